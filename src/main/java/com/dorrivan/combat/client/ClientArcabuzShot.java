package com.dorrivan.combat.client;

import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.particle.SlashParticleOptions;
import com.dorrivan.combat.special.ArcabuzMuzzle;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/**
 * Efectos locales del disparo del arcabuz.
 *
 * <p>Lo que llega no se dibuja en el acto: los ids impactados se <em>amartillan</em>
 * ({@link #arm}) y las partículas salen cuando se llama a {@link #drawIfArmed}.
 */
public final class ClientArcabuzShot
{
	/** Ids de los impactados y todavía no disparados. Vacía si no hay disparo pendiente. */
	private static List<Integer> pending = List.of();

	/**
	 * Hay un disparo pendiente <em>aunque no haya ningún impactado</em>.
	 *
	 * <p>{@link #pending} vacía significa "nada que dibujar", no "nada amartillado": el tiro
	 * al aire llega con la lista vacía y, sin esta marca, el destello no saldría nunca.
	 */
	private static boolean armedForNothing;

	/** Si la mecha ardía la vez anterior: para sorprender el instante en que prende, no el estado. */
	private static boolean wasLit;

	private ClientArcabuzShot() {}

	/**
	 * Amartilla un disparo con los entes impactados. Sustituye al anterior por completo: la
	 * detonación no es una cola de disparos.
	 */
	public static void arm(final List<Integer> impactedIds)
	{
		// A null list counts as a shot with no hits, so the flash still draws; the copy keeps
		// later changes to the caller's list from reaching the pending shot.
		final List<Integer> copy = impactedIds == null ? List.of() : List.copyOf(impactedIds);
		pending = copy;
		// A fresh arm replaces any earlier shot, so a non-empty list also clears a previous
		// empty-shot mark.
		armedForNothing = copy.isEmpty();
	}

	/** Si hay un disparo esperando a dibujarse, haya o no impactados. */
	public static boolean isArmed()
	{
		// An empty list alone cannot tell "nothing armed" from "armed with no hits", which is why
		// the flag is checked too.
		return !pending.isEmpty() || armedForNothing;
	}

	/**
	 * Marca un disparo sin impactados: la detonación que no alcanza a nadie. Sin esto, esos
	 * tiros no dibujarían el destello.
	 */
	public static void armEmpty()
	{
		pending = List.of();
		armedForNothing = true;
	}

	/**
	 * Dibuja los efectos de un disparo amartillado; no hace nada si no hay ninguno esperándose.
	 * Devuelve si se dibujó algo.
	 */
	public static boolean drawIfArmed()
	{
		if (!isArmed())
			return false;

		// The shot is consumed before the level check, so a shot armed with no level or player is
		// dropped rather than drawn later.
		pending = List.of();
		armedForNothing = false;

		final Minecraft mc = Minecraft.getInstance();
		final ClientLevel level = mc.level;
		if (level == null || mc.player == null)
			return false;

		final Vec3 muzzle = muzzle(mc);
		final double[] direction = direction(mc);
		// Index 0 of the result feeds the flash and index 1 the smoke.
		final ArcabuzMuzzle.Burst[] bursts = ArcabuzMuzzle.bursts(direction);

		// Destello y humo, los dos en la boca del cañón.
		spawnBurst(level, new SlashParticleOptions("arcabuz_shot"), muzzle, bursts[0]);
		spawnBurst(level, ParticleTypes.LARGE_SMOKE, muzzle, bursts[1]);

		return true;
	}

	/** Materializa uno de los grupos de {@link ArcabuzMuzzle}: una ráfaga alrededor de un punto. */
	private static void spawnBurst(final ClientLevel level, final ParticleOptions type,
			final Vec3 muzzle, final ArcabuzMuzzle.Burst burst)
	{
		// Each particle picks its own random direction, used both to offset it from the muzzle by
		// the spread and to give it speed, so particles fly outward from their offset.
		for (int i = 0; i < burst.count(); i++)
		{
			final double[] direction = ArcabuzMuzzle.randomDirection();
			level.addParticle(type,
					muzzle.x + direction[0] * burst.spread(),
					muzzle.y + direction[1] * burst.spread(),
					muzzle.z + direction[2] * burst.spread(),
					direction[0] * burst.speed(),
					direction[1] * burst.speed(),
					direction[2] * burst.speed());
		}
	}

	/**
	 * Dónde nace el fogonazo: la punta del cañón del arcabuz. Se mide hacia delante desde la
	 * mirada, un poco a la derecha y hacia abajo.
	 */
	public static Vec3 muzzle(final Minecraft mc)
	{
		// Forward 1.05, right 0.30 and up -0.18, in blocks from the eye along the camera axes.
		return inViewSpace(mc, 1.05, 0.30, -0.18);
	}

	/**
	 * Un punto expresado en el sistema de la cámara —delante, a la derecha y arriba, medidos
	 * desde los ojos y girando con la mirada— traducido a coordenadas del mundo.
	 */
	public static Vec3 inViewSpace(final Minecraft mc, final double forward, final double right, final double up)
	{
		final Camera camera = mc.gameRenderer.getMainCamera();
		final Vec3 eye = camera.getPosition();
		final Vector3f raw = camera.getLookVector();
		// The camera look vector is normalized again so forward distances are in blocks.
		final Vec3 dir = new Vec3(raw.x(), raw.y(), raw.z()).normalize();
		final Vec3 upRef = new Vec3(0, 1, 0);
		// The right axis comes from look × world up; it only holds the sign convention used here
		// while world up stays (0, 1, 0).
		Vec3 rightDir = dir.cross(upRef);
		// Mirando en vertical el producto se anula: se toma un eje fijo.
		if (rightDir.lengthSqr() < 1.0e-8)
			rightDir = new Vec3(1, 0, 0);
		// The cross product shrinks as the look tilts toward vertical, so it is normalized;
		// otherwise "right" would get shorter near the poles.
		rightDir = rightDir.normalize();
		// Camera up is right × look, so it is perpendicular to both and tilts with the view; it is
		// not world up.
		final Vec3 upDir = rightDir.cross(dir).normalize();

		return eye.add(dir.scale(forward))
				.add(rightDir.scale(right))
				.add(upDir.scale(up));
	}

	private static double[] direction(final Minecraft mc)
	{
		final Vector3f raw = mc.gameRenderer.getMainCamera().getLookVector();
		final Vec3 look = new Vec3(raw.x(), raw.y(), raw.z()).normalize();
		return new double[]{ look.x, look.y, look.z };
	}

	/** Entes del cliente para los ids recibidos; los que ya no existan quedan fuera. */
	public static List<Entity> resolve(final Minecraft mc, final List<Integer> ids)
	{
		// With no level loaded there are no client entities to look up.
		if (mc.level == null || ids.isEmpty())
			return List.of();

		return ids.stream()
				.map(mc.level::getEntity)
				.filter(Objects::nonNull)
				.toList();
	}

	/** Punta de la mecha, en coordenadas del mundo. De aquí sale el humo. */
	public static Vec3 fuseTip(final Minecraft mc)
	{
		// Forward 0.8, right 0.26 and up -0.10 from the eye; closer in than the muzzle.
		return inViewSpace(mc, 0.8, 0.26, -0.10);
	}

	/**
	 * Pinta el humo si la mecha <em>acaba de prenderse</em>.
	 *
	 * <p>Se mira el cambio, no el estado: humear mientras permanece encendida llenaría la
	 * vista de humo.
	 */
	public static void sparkIfTheFuseWasJustLit(final Minecraft mc)
	{
		if (!ServerConfig.particles())
		{
			// Sin partículas solo se sigue el estado, para que al activarlas no salga humo
			// por un cambio antiguo.
			wasLit = ArcabuzFuseState.isBurning();
			return;
		}

		final boolean lit = ArcabuzFuseState.isBurning();
		// Only a change in state goes past this point; a fuse that stays lit or stays out does
		// nothing.
		if (lit == wasLit)
			return;
		// The state is saved before the level check, so a lighting seen with no level is used up
		// and makes no smoke later.
		wasLit = lit;
		// Putting the fuse out also updates the state but makes no smoke.
		if (!lit || mc == null || mc.level == null)
			return;

		final Vec3 tip = fuseTip(mc);
		spawnBurst(mc.level, ParticleTypes.SMOKE, tip, ArcabuzMuzzle.fuseSmoke()[0]);

		// Traza de depuración: dónde sale el humo y la matriz del último fotograma dibujado
		// del arma (ver ItemViewModel.drawnFrameIsValid).
		final Matrix4f matrix = ItemViewModel.drawnFrame();
		final double eyeDistance = tip.distanceTo(mc.gameRenderer.getMainCamera().getPosition());
		LoggerFactory.getLogger("cortescombat").debug("[arcabuz/mecha] fumo en {} (matriz={}"
				+ " traslacion=({}, {}, {}) distOjo={})", tip, ItemViewModel.drawnFrameIsValid(),
				String.format("%.3f", matrix.m30()), String.format("%.3f", matrix.m31()),
				String.format("%.3f", matrix.m32()), String.format("%.3f", eyeDistance));
	}

	/** Olvida el disparo pendiente, el estado de la mecha y el último fotograma del arma. */
	public static void clear()
	{
		// Starts as "out", so a fuse already burning after the reset gives smoke on the next call.
		wasLit = false;
		armedForNothing = false;
		pending = List.of();
		// The saved weapon frame also belongs to the session, so it is cleared here along with the
		// rest.
		ItemViewModel.forgetDrawnFrame();
	}
}
