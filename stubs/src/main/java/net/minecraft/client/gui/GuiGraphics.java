// Stand-in for Minecraft's GuiGraphics: every draw call is recorded, in order, as one line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

/**
 * Nothing reaches the screen: each call is kept as one text line, with its points run through the
 * pose, where Minecraft's GuiGraphics renders through buffers.
 */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<String> calls = new ArrayList<>();
    private final float[] color = {1F, 1F, 1F, 1F};

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public GuiGraphics(Minecraft minecraft) {
        this(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public PoseStack pose() { return pose; }

    /** Every call drawn so far. */
    public List<String> calls() { return calls; }

    public void setColor(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        if (minX > maxX) { int t = minX; minX = maxX; maxX = t; }
        if (minY > maxY) { int t = minY; minY = maxY; maxY = t; }
        record(String.format(Locale.ROOT, "fill %s..%s #%08X", at(minX, minY), at(maxX, maxY), color));
    }

    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record(String.format(Locale.ROOT, "blit %s at %s size %dx%d uv %s,%s %dx%d of %dx%d%s", atlas, at(x, y), width, height,
                num(uOffset), num(vOffset), uWidth, vHeight, textureWidth, textureHeight, tint()));
    }

    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(atlas, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record(String.format(Locale.ROOT, "sprite %s at %s size %dx%d%s", sprite, at(x, y), width, height, tint()));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        record(String.format(Locale.ROOT, "text \"%s\" at %s #%08X", text, at(x, y), color));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    /** An item as the GUI draws it: its inventory model, its overrides resolved for the stack, turned to the GUI context (the model may hand it to another). */
    public void renderItem(net.minecraft.world.item.ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
        net.minecraft.client.resources.model.BakedModel model = Minecraft.getInstance().getModelManager()
                .getModel(net.minecraft.client.resources.model.ModelResourceLocation.inventory(id));
        model = model.getOverrides().resolve(model, stack, Minecraft.getInstance().level, Minecraft.getInstance().player, 0);
        pose.pushPose();
        model = model.applyTransform(net.minecraft.world.item.ItemDisplayContext.GUI, pose, false);
        pose.popPose();
        // Records the id, place and resolved model's source; Minecraft renders the model's quads
        // instead.
        record(String.format(Locale.ROOT, "item %s at %s model %s", id, at(x, y), model.source()));
    }

    private void record(String call) {
        calls.add(call);
    }

    /** A GUI point after the pose, e.g. "240,135". */
    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0F, new Vector3f());
        return num(p.x()) + "," + num(p.y());
    }

    private String tint() {
        if (color[0] == 1F && color[1] == 1F && color[2] == 1F && color[3] == 1F) return "";
        return " tint " + num(color[0]) + "," + num(color[1]) + "," + num(color[2]) + "," + num(color[3]);
    }

    private static String num(float v) {
        return v == Math.rint(v) ? Integer.toString((int) v) : String.format(Locale.ROOT, "%.2f", v);
    }
}
