// Stand-in for Minecraft's GameRenderer: a frame is worked out and what each part drew is written down.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private float fovModifier = 1.0F;
    private int renderTick;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** The player's FOV multiplier: 1, then whatever ComputeFovModifierEvent makes of it. */
    public float computeFovModifier(Player player) {
        // The event starts from 1 here, where Minecraft starts it from the player's own modifier
        // for speed, flying or a drawn bow, so in this stub only listeners change it.
        ComputeFovModifierEvent event = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.0F));
        this.fovModifier = event.getNewFovModifier();
        return fovModifier;
    }

    /** Degrees: the FOV option (or 70) times the player's modifier. */
    public double getFov(Camera camera, float partialTick, boolean useFovSetting) {
        double fov = useFovSetting ? minecraft.options.fov().get() : 70.0;
        // Multiplied straight by this frame's modifier, unlike Minecraft, which eases the modifier
        // over ticks and then posts ViewportEvent.ComputeFov; this stub posts no FOV event.
        if (minecraft.player != null) fov *= computeFovModifier(minecraft.player);
        return fov;
    }

    /**
     * One frame: camera angles, FOV, the level stages (entities and particles drawn at theirs), then
     * the GUI layers. Returns one line per thing drawn.
     */
    public List<String> render(DeltaTracker deltaTracker) {
        List<String> out = new ArrayList<>();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        if (minecraft.level != null && minecraft.player != null) {
            renderLevel(deltaTracker, partialTick, out);
        }
        GuiGraphics graphics = new GuiGraphics(minecraft);
        for (String line : minecraft.gui.render(graphics, deltaTracker)) out.add("gui " + line);
        renderTick++;
        return out;
    }

    private void renderLevel(DeltaTracker deltaTracker, float partialTick, List<String> out) {
        Camera camera = mainCamera;
        camera.setup(minecraft.player, partialTick);
        // The third-person camera is moved the full four blocks with no check against blocks, and
        // the mirrored view is not turned to face the player, unlike Minecraft, which pulls the
        // camera in before it clips and turns it round.
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        // Behind the player (or in front, mirrored), four blocks along the look.
        if (!firstPerson) camera.setPosition(camera.getPosition().add(minecraft.player.getLookAngle()
                .scale(minecraft.options.getCameraType().isMirrored() ? 4.0 : -4.0)));
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                this, camera, partialTick, camera.getYRot(), camera.getXRot(), 0.0F));
        camera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        Vec3 eye = camera.getPosition();
        out.add(String.format(Locale.ROOT, "camera at %.2f,%.2f,%.2f yaw %.2f pitch %.2f roll %.2f",
                eye.x, eye.y, eye.z, camera.getYRot(), camera.getXRot(), camera.getRoll()));

        double fov = getFov(camera, partialTick, true);
        out.add(String.format(Locale.ROOT, "fov %.2f (option %d, modifier %.3f)", fov, minecraft.options.fov().get(), fovModifier));

        float aspect = (float) minecraft.getWindow().getWidth() / minecraft.getWindow().getHeight();
        // A fixed far plane of 1024, where Minecraft derives the far plane from the render
        // distance.
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(fov), aspect, 0.05F, 1024.0F);
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        buffers.endBatch();
        buffers.takeDrawn();
        minecraft.getEntityRenderDispatcher().prepare(camera);

        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(camera, partialTick, poseStack, buffers, out);
            if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                BufferBuilder particles = new BufferBuilder();
                int count = minecraft.particleEngine.render(particles, camera, partialTick);
                if (count > 0) out.add("particles " + count + ": " + particles.describe());
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, projection, renderTick, deltaTracker, camera));
            buffers.endBatch();
            for (String line : buffers.takeDrawn()) out.add("stage " + stage + " " + line);
        }
        if (firstPerson) renderItemInHand(partialTick, buffers, out);
    }

    /** The first-person hands after the level, on one pose stack (see ItemInHandRenderer). */
    private void renderItemInHand(float partialTick, MultiBufferSource.BufferSource buffers, List<String> out) {
        // Full light for the hands, where Minecraft takes the light at the player's position.
        out.addAll(itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), buffers, minecraft.player, 0xF000F0));
    }

    /** A model part's rotation in degrees, e.g. "-30.0,0.0,0.0". */
    private static String angles(net.minecraft.client.model.geom.ModelPart part) {
        return String.format(Locale.ROOT, "%.1f,%.1f,%.1f", Math.toDegrees(part.xRot), Math.toDegrees(part.yRot), Math.toDegrees(part.zRot));
    }

    /** Each entity but the camera's own, relative to the camera; living ones in front. */
    private void renderEntities(Camera camera, float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffers, List<String> out) {
        Vec3 cam = camera.getPosition();
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == camera.getEntity() && minecraft.options.getCameraType().isFirstPerson()) continue;
            // Every entity gets full light and no frustum check, unlike Minecraft, which uses each
            // entity's own light and skips those that shouldRender rejects.
            boolean drawn = minecraft.getEntityRenderDispatcher().render(entity, entity.getX() - cam.x, entity.getY() - cam.y,
                    entity.getZ() - cam.z, entity.getYRot(), partialTick, poseStack, buffers, 0xF000F0);
            buffers.endBatch();
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + "#" + entity.getId();
            List<String> lines = buffers.takeDrawn();
            if (!drawn) continue;
            if (lines.isEmpty()) out.add("entity " + name + (entity instanceof LivingEntity ? " living" : "") + ": nothing");
            for (String line : lines) out.add("entity " + name + " " + line);
            if (minecraft.getEntityRenderDispatcher().getRenderer(entity) instanceof net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?> r
                    && r.getModel() instanceof net.minecraft.client.model.HumanoidModel<?> m) {
                out.add("entity " + name + " pose " + String.format(Locale.ROOT, "right arm %s left arm %s body %s",
                        angles(m.rightArm), angles(m.leftArm), angles(m.body)));
            }
        }
    }
}
