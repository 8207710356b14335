// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type, and the drawing of an entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context;
    private final PlayerRenderer playerRenderer;
    /** For a living entity whose type has no renderer: a humanoid with the type's texture. */
    private final LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>> livingFallback;
    public Camera camera;

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.context = new EntityRendererProvider.Context(this, minecraft.getModelManager(), minecraft.font);
        this.playerRenderer = new PlayerRenderer(context, false);
        // Minecraft has no such fallback renderer.
        this.livingFallback = new LivingEntityRenderer<>(context, new HumanoidModel<>(HumanoidModel.createRoot()), 0.5F) {
            @Override
            public ResourceLocation getTextureLocation(LivingEntity entity) {
                ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
                return ResourceLocation.fromNamespaceAndPath(type.getNamespace(), "textures/entity/" + type.getPath() + ".png");
            }
        };
    }

    /** Builds a renderer from each provider (what EntityRenderersEvent.RegisterRenderers collected). */
    public void registerRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
        return Collections.unmodifiableMap(renderers);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Every player shares one wide-arm renderer, while Minecraft picks the slim or the wide
        // one by the player's skin.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        EntityRenderer<?> renderer = renderers.get(entity.getType());
        if (renderer == null && entity instanceof LivingEntity) renderer = livingFallback;
        return (EntityRenderer<? super T>) renderer;
    }

    public void prepare(Camera camera) {
        this.camera = camera;
    }

    public Quaternionf cameraOrientation() {
        return camera == null ? new Quaternionf() : new Quaternionf(camera.rotation());
    }

    /** Draws the entity at x, y, z (relative to the camera); false when it has no renderer. */
    public <E extends Entity> boolean render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
                                             PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return false;
        poseStack.pushPose();
        // No render offset is added here, as Minecraft adds for a crouching player, and no shadow
        // or fire is drawn.
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
        return true;
    }
}
