// Stand-in for NeoForge's RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final GuiLayerManager layers;

    /** Starts from the given layers (the vanilla ones) and changes them in place. */
    public RegisterGuiLayersEvent(GuiLayerManager layers) {
        this.layers = layers;
    }

    public GuiLayerManager getLayers() {
        return layers;
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.insert(0, id, layer);
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        layers.insert(layers.require(other), id, layer);
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        layers.insert(layers.require(other) + 1, id, layer);
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.add(id, layer);
    }

    public void replaceLayer(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.replace(id, layer);
    }
}
