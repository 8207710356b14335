package com.dorrivan.combat.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Pasa cada vértice al consumidor real, pero los que quedan por encima del corte llevan el
 * overlay dado en vez del suyo. Así el destello rojo queda solo de los pies a la altura de la
 * vida que queda: una barra de vida pintada en el cuerpo.
 */
public final class HealthFlashBuffer implements VertexConsumer {

    private final VertexConsumer real;
    private final float cut;
    private final int overlayU;
    private final int overlayV;

    /** Whether the vertex being built lies above the cut. */
    private boolean above;

    public HealthFlashBuffer(VertexConsumer real, float cut, int overlay) {
        this.real = real;
        this.cut = cut;
        // Unpacked the way the overlay coordinates are packed: u in the low 16 bits, v in the
        // high.
        this.overlayU = overlay & 0xFFFF;
        // E.g. an overlay of 0x000A0003 gives u 3 and v 10.
        this.overlayV = (overlay >> 16) & 0xFFFF;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // Strictly above: a vertex exactly on the cut keeps its own overlay. Set per vertex, so
        // setUv1 depends on addVertex coming first.
        above = y > cut;
        real.addVertex(x, y, z);
        // Returns this, not real, so the chained calls for the vertex stay in the wrapper.
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        real.setColor(red, green, blue, alpha);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        real.setUv(u, v);
        return this;
    }

    /** The overlay coordinates: replaced above the cut, kept below it. */
    @Override
    public VertexConsumer setUv1(int u, int v) {
        if (above) {
            real.setUv1(overlayU, overlayV);
        } else {
            real.setUv1(u, v);
        }
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        real.setUv2(u, v);
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        real.setNormal(x, y, z);
        return this;
    }
}
