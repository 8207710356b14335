package com.dorrivan.combat.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Un consumidor que no dibuja: solo anota la altura mínima y máxima de los vértices que recibe.
 * Sin vértices, {@link #maxY()} queda por debajo de {@link #minY()}.
 */
public final class VertexBounds implements VertexConsumer {

    /**
     * The bounds start at opposite infinities, so the first vertex sets both of them whatever its
     * y.
     */
    private float minY = Float.POSITIVE_INFINITY;
    private float maxY = Float.NEGATIVE_INFINITY;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (y < minY) minY = y;
        if (y > maxY) maxY = y;
        return this;
    }

    /**
     * Every attribute except the position is dropped. Returning this keeps the caller's chained
     * vertex calls going.
     */
    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    public float minY() {
        return minY;
    }

    public float maxY() {
        return maxY;
    }
}
