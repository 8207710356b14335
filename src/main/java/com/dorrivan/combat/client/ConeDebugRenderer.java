package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.MaceAir;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.reach.ConeMath;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Dibuja en el mundo el cono de ataque ({@link ConeMath} da los números); solo cuando
 * {@link ClientDebugFlags} lo ha encendido.
 *
 * <p>Dibuja a la vez:
 * <ul>
 *   <li>Las <strong>curvas del límite</strong> del cono.</li>
 *   <li>La <strong>pirámide</strong> con la punta en el ojo y la tapa a la distancia de alcance.</li>
 *   <li>A cada <strong>entidad viva</strong> cercana, su caja en verde (dentro del cono)
 *       o en rojo (fuera).</li>
 * </ul>
 */
public final class ConeDebugRenderer
{
	/**
	 * Las curvas del límite se dibujan apenas metidas hacia dentro, para no coincidir en
	 * píxeles con las aristas de la pirámide.
	 */
	private static final double LIMIT_INSET = 0.995;

	/** No instanciable: solo listener de render. */
	private ConeDebugRenderer() {}

	@SubscribeEvent
	public static void onRenderStage(final RenderLevelStageEvent event)
	{
		// Checked first, so with the cone off this handler does no work on any stage.
		if (!ClientDebugFlags.coneVisible())
			return; // Por defecto se queda aquí: cero coste con el toggle apagado.

		// Después de los bloques translúcidos.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
				|| event.getPoseStack() == null)
			return;

		final LocalPlayer player = Minecraft.getInstance().player;
		if (player == null || player.isSpectator())
			return;

		final PoseStack pose = event.getPoseStack();

		final Camera camera = event.getCamera();
		if (camera == null)
			return;

		final WeaponStats stats = WeaponStats.of(player.getMainHandItem());
		final ReachProfile reach = MaceAir.displayedFor(stats, player,
				CombatEnchantments.barredorLevel(player));

		final Vec3 eye = player.getEyePosition();
		final Vec3 look = player.getLookAngle();

		// Coordenadas del mundo, relativas a la cámara.
		pose.pushPose();
		// Lines are given in world coordinates; moving the pose by minus the camera position turns
		// them into camera-relative ones, because the renderer draws this stage relative to the
		// camera.
		pose.translate(-camera.getPosition().x, -camera.getPosition().y, -camera.getPosition().z);

		renderCone(pose, eye, look, reach, player.level().getEntitiesOfClass(
				LivingEntity.class, player.getBoundingBox().inflate(reach.distance() + 2.0)
		));

		// Must pair with pushPose, or the offset would carry into later renderers.
		pose.popPose();
	}

	/** Dibuja todas las líneas del cono + las cajas de los blancos cercanos. */
	private static void renderCone(
			final PoseStack pose,
			final Vec3 eye,

			final Vec3 look,
			final ReachProfile reach,

			final List<LivingEntity> nearby
	)
	{
		// The lines buffer is shared; endBatch at the end flushes only this render type.
		final VertexConsumer lines = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lines());

		// Marco de la mirada: adelante, derecha y arriba.
		final ConeMath.Frame frame = ConeMath.frame(look.x, look.y, look.z);
		final Vec3 forward = new Vec3(frame.fx(), frame.fy(), frame.fz());
		final Vec3 right = new Vec3(frame.rx(), frame.ry(), frame.rz());
		final Vec3 up = new Vec3(frame.ux(), frame.uy(), frame.uz());

		// The angles are treated as half-widths from the centre: the cap reaches out by distance ×
		// tan(angle) on each side.
		final double hRad = Math.toRadians(reach.horizontalAngle());
		final double vRad = Math.toRadians(reach.verticalAngle());
		final double distance = reach.distance();

		// FORWARD (cyan)
		line(lines, pose, eye, eye.add(forward.scale(distance)), 0.0F, 0.9F, 0.9F, 1.0F);

		// Curvas del límite (naranja): una por cada franja, horizontal y vertical.
		limitCurve(lines, pose, eye, forward, right, up, hRad, vRad, distance, true);
		limitCurve(lines, pose, eye, forward, right, up, hRad, vRad, distance, false);

		// Tapa de la pirámide: el rectángulo a la distancia de alcance.
		final double halfWidth = distance * Math.tan(hRad);
		// For example distance 3 and 45° make a half-height of 3 × tan(45°) = 3 blocks.
		final double halfHeight = distance * Math.tan(vRad);

		final double[][] corners = {
				{ -halfWidth, -halfHeight }, { halfWidth, -halfHeight },
				{ halfWidth, halfHeight }, { -halfWidth, halfHeight }
		};

		final Vec3 capCentre = eye.add(forward.scale(distance));
		for (int i = 0; i < corners.length; i++) {
			// Wraps from index 3 back to 0 to close the rectangle.
			final double[] here = corners[i], next = corners[(i + 1) % corners.length];

			final Vec3 a = capCentre.add(right.scale(here[0])).add(up.scale(here[1]));
			final Vec3 b = capCentre.add(right.scale(next[0])).add(up.scale(next[1]));

			// Azul: borde de la tapa.
            line(lines, pose, a, b, 0.2F, 0.4F, 1.0F, 0.8F);

			// Cyan tenue: arista del ojo a la esquina de la tapa.
            line(lines, pose, eye, a, 0.0F, 0.7F, 0.7F, 0.5F);
		}

		// Por cada candidato: su caja coloreada según esté o no dentro del cono.
		for (final LivingEntity target : nearby)
		{
			// Entities that are dying are skipped because they are still returned but can no
			// longer be hit.
			if (target == null || target.isDeadOrDying() || !target.isAlive())
				continue;

			final boolean hittable = ConeMath.inCone(
					eye.x,
					eye.y,
					eye.z,
					look.x,
					look.y,
					look.z,

					nearestX(eye, target),
					nearestY(eye, target),

					nearestZ(eye, target),

					reach.distance(),
					reach.horizontalAngle(),
					reach.verticalAngle()
			);

			final AABB box = target.getBoundingBox();
            if (hittable)
            // verde: dentro del cono
                boxOutline(lines, pose, box, 0.2F, 1.0F, 0.3F, 1.0F);
			else
			// rojo: fuera del cono de ataque
                boxOutline(lines, pose, box, 1.0F, 0.2F, 0.2F, 0.6F);
		}

		// Vacía las líneas acumuladas.
		Minecraft.getInstance().renderBuffers().bufferSource().endBatch(RenderType.lines());
	}

	/**
	 * Una curva del límite del cono, proyectada a la distancia de alcance y metida un poco
	 * hacia dentro (LIMIT_INSET). {@code horizontalBand} decide si recorre el borde
	 * lateral (horizontal) o el superior (vertical).
	 */
	private static void limitCurve(
			final VertexConsumer lines,

			final PoseStack pose,
			final Vec3 eye,

			final Vec3 forward,
			final Vec3 right,

			final Vec3 up,

			final double hRad,
			final double vRad,

			final double distance,
			final boolean horizontalBand
	)
	{
		// 32 segments means 33 points, from -span to +span.
		final int steps = 32;
		final double across = horizontalBand ? vRad : hRad;
		// The edge sits on the plane at tan(angle) from the axis; LIMIT_INSET draws it 0.5%
		// further inside.
		final double limit = Math.tan(horizontalBand ? hRad : vRad) * LIMIT_INSET;

		final double span = Math.tan(across) * LIMIT_INSET;

		Vec3 previous = null;
		for (int i = 0; i <= steps; i++) {
			// Steps evenly across the other axis, e.g. span 1 gives -1, -0.9375, ... 1.
			final double a = -span + (2.0 * span * i) / steps;

			// La dirección que pasa por el punto (limit, a) del plano; normalizada y
			// llevada a la distancia de alcance.
			final Vec3 direction = horizontalBand
					? forward.add(right.scale(limit)).add(up.scale(a))
					: forward.add(right.scale(a)).add(up.scale(limit));

			// After normalizing and scaling every point lies at the reach distance, so the curve
			// bends on the sphere instead of lying flat on the cap.
			final Vec3 scaled = direction.normalize().scale(distance);

			// The first point has nothing before it, so it draws no line.
			if (previous != null)
				line(lines, pose, eye.add(previous), eye.add(scaled), 0.9F, 0.6F, 0.1F, 0.9F); // naranja

			// The saved point is relative to the eye; eye is added back only when drawing.
			previous = scaled;
		}
	}

	/// Coordenada X del punto de la caja del blanco más cercano al ojo.
	private static double nearestX(final Vec3 eye, final Entity target)
	{
		final AABB b = target.getBoundingBox();
		return ConeMath.closestOnAxis(eye.x, b.minX, b.maxX);
	}

	/// Coordenada Y del punto de la caja del blanco más cercano al ojo.
	private static double nearestY(final Vec3 eye, final Entity target)
	{
		final AABB b = target.getBoundingBox();
		return ConeMath.closestOnAxis(eye.y, b.minY, b.maxY);
	}

	/// Coordenada Z del punto de la caja del blanco más cercano al ojo.
	private static double nearestZ(final Vec3 eye, final Entity target)
	{
		final AABB b = target.getBoundingBox();
		return ConeMath.closestOnAxis(eye.z, b.minZ, b.maxZ);
	}

	/**
	 * Aristas (12 líneas) de la caja de colisión de la entidad.
	 */
	private static void boxOutline(
			final VertexConsumer lines,
			final PoseStack pose,

			final AABB box,

			final float r,
			final float g,
			final float b,
			final float a
	)
	{
		// 12 aristas de la caja (pares de esquinas)
		final Vec3 c = box.getCenter();
		final double hx = box.getXsize() / 2.0;

		final double hy = box.getYsize() / 2.0;
		final double hz = box.getZsize() / 2.0;

		// The corners are rebuilt from the box centre and half-sizes: 0–3 are the bottom face, 4–7
		// the top, and each top corner is i+4 of the bottom corner below it.
		final Vec3[] corners = new Vec3[]{ new Vec3(c.x - hx, c.y - hy, c.z - hz), new Vec3(c.x + hx, c.y - hy, c.z - hz), new Vec3(c.x + hx, c.y - hy, c.z + hz), new Vec3(c.x - hx, c.y - hy, c.z + hz), new Vec3(c.x - hx, c.y + hy, c.z - hz), new Vec3(c.x + hx, c.y + hy, c.z - hz), new Vec3(c.x + hx, c.y + hy, c.z + hz), new Vec3(c.x - hx, c.y + hy, c.z + hz) };

		// Bottom: 0,1,2,3; top: 4,5,6,7; cada esquina de abajo a arriba
		final int[][] edges = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 4 }, { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };

		for (final int[] e : edges)
			line(lines, pose, corners[e[0]], corners[e[1]], r, g, b, a);
	}

	/**
	 * Una línea en el mundo: dos vértices con la normal puesta según la dirección, que el
	 * render type de líneas necesita.
	 */
	private static void line(
			final VertexConsumer lines,
			final PoseStack pose,

			final Vec3 from,
			final Vec3 to,

			final float r,
			final float g,
			final float b,
			final float a
	)
	{
		Vec3 delta = to.subtract(from);
		// A zero-length line would give a NaN normal when normalized, so it gets straight up
		// instead.
		final Vec3 dir = delta.lengthSqr() < 1.0E-9 ? new Vec3(0.0, 1.0, 0.0) : delta.normalize();

		lines.addVertex(pose.last().pose(), (float) from.x, (float) from.y, (float) from.z).setColor(r, g, b, a).setNormal(pose.last(), (float) dir.x, (float) dir.y, (float) dir.z);
		lines.addVertex(pose.last().pose(), (float) to.x, (float) to.y, (float) to.z).setColor(r, g, b, a).setNormal(pose.last(), (float) dir.x, (float) dir.y, (float) dir.z);
	}
}
