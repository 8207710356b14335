// Stand-in for Minecraft's Gui.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Gui {
    private static final ResourceLocation CROSSHAIR_SPRITE = ResourceLocation.withDefaultNamespace("hud/crosshair");
    private static final ResourceLocation HOTBAR_SPRITE = ResourceLocation.withDefaultNamespace("hud/hotbar");

    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    private GuiLayerManager layers;
    private Component overlayMessage;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.layers = vanillaLayers();
    }

    /** The vanilla HUD, bottom to top; the ones with something to show draw it plainly. */
    public GuiLayerManager vanillaLayers() {
        GuiLayerManager manager = new GuiLayerManager();
        for (ResourceLocation id : VanillaGuiLayers.ALL) {
            manager.add(id, layerFor(id));
        }
        return manager;
    }

    private LayeredDraw.Layer layerFor(ResourceLocation id) {
        if (id.equals(VanillaGuiLayers.CROSSHAIR)) {
            return (g, d) -> {
                if (minecraft.options.hideGui) return;
                // Drawn in every camera view; Minecraft draws the crosshair only in first person,
                // with its attack indicator.
                g.blitSprite(CROSSHAIR_SPRITE, (g.guiWidth() - 15) / 2, (g.guiHeight() - 15) / 2, 15, 15);
            };
        }
        if (id.equals(VanillaGuiLayers.HOTBAR)) {
            return (g, d) -> {
                if (minecraft.options.hideGui || minecraft.player == null) return;
                // Only the bar and nine items; Minecraft also draws the selected-slot frame and
                // the offhand slot.
                g.blitSprite(HOTBAR_SPRITE, g.guiWidth() / 2 - 91, g.guiHeight() - 22, 182, 22);
                for (int slot = 0; slot < 9; slot++) {
                    g.renderItem(minecraft.player.getInventory().items.get(slot), g.guiWidth() / 2 - 88 + slot * 20, g.guiHeight() - 19);
                }
            };
        }
        if (id.equals(VanillaGuiLayers.OVERLAY_MESSAGE)) {
            return (g, d) -> {
                if (overlayMessage != null) {
                    String text = overlayMessage.getString();
                    g.drawString(minecraft.font, text, (g.guiWidth() - minecraft.font.width(text)) / 2, g.guiHeight() - 68, 0xFFFFFFFF);
                }
            };
        }
        return (g, d) -> { };
    }

    public GuiLayerManager getLayers() {
        return layers;
    }

    /** The launcher installs the layers that RegisterGuiLayersEvent ended with. */
    public void setLayers(GuiLayerManager layers) {
        this.layers = layers;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        // animateColor is ignored and the message stays until replaced; Minecraft shows it for a
        // limited number of ticks, fading out, and can cycle its colour.
        this.overlayMessage = message;
    }

    /**
     * Draws every layer in order and returns what each drew: a "layer id" line, then its calls
     * indented.
     */
    public List<String> render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        List<String> out = new ArrayList<>();
        for (GuiLayerManager.NamedLayer layer : layers.layers()) {
            int before = graphics.calls().size();
            layer.layer().render(graphics, deltaTracker);
            List<String> drawn = graphics.calls().subList(before, graphics.calls().size());
            out.add("layer " + layer.name() + (drawn.isEmpty() ? " (nothing)" : ""));
            for (String call : drawn) out.add("  " + call);
        }
        return out;
    }
}
