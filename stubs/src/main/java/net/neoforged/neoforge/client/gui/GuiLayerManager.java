// Stand-in for NeoForge's GuiLayerManager: the HUD's layers in drawing order, each with its id.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class GuiLayerManager {
    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {}

    private final List<NamedLayer> layers = new ArrayList<>();

    public GuiLayerManager add(ResourceLocation name, LayeredDraw.Layer layer) {
        insert(layers.size(), name, layer);
        return this;
    }

    public List<NamedLayer> layers() {
        return Collections.unmodifiableList(layers);
    }

    public int indexOf(ResourceLocation name) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(name)) return i;
        }
        return -1;
    }

    public void insert(int index, ResourceLocation name, LayeredDraw.Layer layer) {
        if (indexOf(name) >= 0) throw new IllegalStateException("GUI layer " + name + " is already registered");
        layers.add(index, new NamedLayer(name, layer));
    }

    public void replace(ResourceLocation name, LayeredDraw.Layer layer) {
        int index = require(name);
        layers.set(index, new NamedLayer(name, layer));
    }

    public int require(ResourceLocation name) {
        int index = indexOf(name);
        if (index < 0) throw new IllegalArgumentException("No GUI layer named " + name);
        return index;
    }
}
