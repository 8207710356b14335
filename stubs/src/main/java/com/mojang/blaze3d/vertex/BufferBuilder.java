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

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        maxZ = Math.max(maxZ, z);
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

    @Override
    public VertexConsumer setUv1(int u, int v) {
        lastOverlay = u | v << 16;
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
    }

    /** E.g. "24 vertices in (-0.5,0.0,-0.5)..(0.5,1.0,0.5) colour #FFFFFFFF overlay 0,10". */
    public String describe() {
        if (vertices == 0) return "0 vertices";
        return String.format(Locale.ROOT, "%d vertices in (%.2f,%.2f,%.2f)..(%.2f,%.2f,%.2f) colour #%08X overlay %d,%d",
                vertices, minX, minY, minZ, maxX, maxY, maxZ, lastColor, lastOverlay & 0xFFFF, lastOverlay >>> 16);
    }
}
