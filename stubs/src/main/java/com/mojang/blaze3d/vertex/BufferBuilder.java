// Stand-in for Mojang's BufferBuilder: keeps no vertex data, only how many vertices came and where they lie.
package com.mojang.blaze3d.vertex;

import java.util.Locale;

public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY, minZ = Float.POSITIVE_INFINITY;
    private float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY, maxZ = Float.NEGATIVE_INFINITY;
    private int lastColor = -1;
    private int lastOverlay;
    private int lastLight;
    private float lastY;
    /** Per overlay: vertex count and the Y range of those vertices, so a model drawn in two overlays shows where they meet. */
    private final java.util.Map<Integer, float[]> overlays = new java.util.LinkedHashMap<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        maxZ = Math.max(maxZ, z);
        lastY = y;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        lastColor = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    /**
     * Unlike the game's builder, which writes the overlay into the current vertex, this only
     * tallies it against the Y of the latest addVertex, so it must follow that call.
     */
    @Override
    public VertexConsumer setUv1(int u, int v) {
        lastOverlay = u | v << 16;
        float[] o = overlays.computeIfAbsent(lastOverlay, k -> new float[] {0, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY});
        o[0]++;
        o[1] = Math.min(o[1], lastY);
        o[2] = Math.max(o[2], lastY);
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        lastLight = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    public int vertexCount() { return vertices; }

    public int lastColor() { return lastColor; }

    public int lastOverlay() { return lastOverlay; }

    public int lastLight() { return lastLight; }

    public float minY() { return minY; }

    public float maxY() { return maxY; }

    public void clear() {
        vertices = 0;
        minX = minY = minZ = Float.POSITIVE_INFINITY;
        maxX = maxY = maxZ = Float.NEGATIVE_INFINITY;
        overlays.clear();
    }

    /** E.g. "24 vertices in (-0.5,0.0,-0.5)..(0.5,1.0,0.5) colour #FFFFFFFF overlay 0,10". */
    public String describe() {
        if (vertices == 0) return "0 vertices";
        return String.format(Locale.ROOT, "%d vertices in (%.2f,%.2f,%.2f)..(%.2f,%.2f,%.2f) colour #%08X overlay %d,%d",
                vertices, minX, minY, minZ, maxX, maxY, maxZ, lastColor, lastOverlay & 0xFFFF, lastOverlay >>> 16)
                + (overlays.size() < 2 ? "" : overlaysByHeight());
    }

    /** E.g. " (overlay 0,4: 96 vertices y -1.62..-0.40; overlay 0,10: 72 vertices y -0.40..0.41)". */
    private String overlaysByHeight() {
        StringBuilder out = new StringBuilder();
        overlays.forEach((overlay, o) -> out.append(out.length() == 0 ? " (" : "; ").append(String.format(Locale.ROOT,
                "overlay %d,%d: %d vertices y %.2f..%.2f", overlay & 0xFFFF, overlay >>> 16, (int) o[0], o[1], o[2])));
        return out.append(')').toString();
    }
}
