package com.dorrivan.combat.client;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;

/// Icono plano del arcabuz en el inventario: en la GUI se dibuja el modelo independiente
/// `cortescombat:arcabuz_icon` ([ArcabuzModelProperties#ICON_MODEL]); en la mano, en el suelo
/// y en los marcos, el modelo de siempre.
public final class FlatInventoryIcon {

    private FlatInventoryIcon() {}

    /**
     * The standalone icon is only baked if registered here; otherwise it is missing from the
     * baking result.
     */
    public static void onRegisterAdditional(ModelEvent.RegisterAdditional event) {
        event.register(ArcabuzModelProperties.ICON_MODEL);
    }

    /**
     * Replaces the arcabuz's baked item model with a wrapper that hands the GUI context to the
     * icon. Both models are taken from the same result, so a resource reload rebuilds the pair.
     */
    public static void onBakingResult(ModelEvent.ModifyBakingResult event) {
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        // The inventory variant of the arcabuz is the key its item model is looked up under.
        ModelResourceLocation arcabuz = ModelResourceLocation.inventory(ModItems.ARCABUZ.getId());
        BakedModel held = models.get(arcabuz);
        BakedModel icon = models.get(ArcabuzModelProperties.ICON_MODEL);
        // Without either model there is nothing to pair; the arcabuz keeps its own model.
        if (held == null || icon == null) {
            // A warning, not an exception, so a missing model costs only the flat icon.
            CortesCombat.LOGGER.warn("[icono] arcabuz={} icono={}: el inventario usa el modelo normal",
                    held != null, icon != null);
            return;
        }
        // Replaces the entry in place; the wrapper keeps the held model in every context except
        // GUI.
        models.put(arcabuz, new GuiIcon(held, icon));
    }

    /** El modelo del arcabuz, salvo en la GUI, donde contesta el icono; también los de sus overrides (cargado, mecha). */
    private static final class GuiIcon extends BakedModelWrapper<BakedModel> {
        private final BakedModel icon;
        private final ItemOverrides overrides;

        GuiIcon(BakedModel held, BakedModel icon) {
            super(held);
            this.icon = icon;
            // The held model's overrides are captured once; they choose the variants such as
            // loaded or lit.
            ItemOverrides heldOverrides = held.getOverrides();
            // Uno por modelo resuelto, no uno por frame.
            Map<BakedModel, BakedModel> wrapped = new IdentityHashMap<>();
            this.overrides = new ItemOverrides() {
                @Override
                public BakedModel resolve(BakedModel model, ItemStack stack, @Nullable ClientLevel level,
                                          @Nullable LivingEntity entity, int seed) {
                    // Choosing the variant stays with the held model's overrides; only the result
                    // is wrapped.
                    BakedModel resolved = heldOverrides.resolve(model, stack, level, entity, seed);
                    // Without a matching override the game keeps this wrapper; any other model is wrapped too.
                    return resolved == null || resolved == model ? resolved
                            : wrapped.computeIfAbsent(resolved, m -> new GuiIcon(m, icon));
                }
            };
        }

        @Override
        public ItemOverrides getOverrides() {
            // Returned instead of the held overrides, so a resolved variant still shows the icon
            // in the GUI.
            return overrides;
        }

        @Override
        public BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack,
                                         boolean applyLeftHandTransform) {
            // The icon applies its own GUI transform, so it is drawn as its model declares it.
            if (context == ItemDisplayContext.GUI) {
                return icon.applyTransform(context, poseStack, applyLeftHandTransform);
            }
            // Every other context keeps the held model and its own transform.
            return super.applyTransform(context, poseStack, applyLeftHandTransform);
        }
    }
}
