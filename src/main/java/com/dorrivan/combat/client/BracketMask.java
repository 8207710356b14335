package com.dorrivan.combat.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/// Los dos corchetes del indicador de cooldown, leidos como mascara desde el PNG.
final class BracketMask {

    /// Tramo horizontal opaco de una fila en la mitad izquierda; rightX es su espejo.
    record Run(int leftX, int rightX, int y, int width, int alpha) {}

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "cortescombat", "textures/gui/sprites/hud/cooldown_corchetes.png");

    /// Alfa minimo para que un pixel cuente como tinta.
    private static final int ALPHA_FLOOR = 16;

    private record Sprite(List<Run> runs, int width, int height, int peak) {
        static final Sprite MISSING = new Sprite(List.of(), 0, 0, 0);
    }

    /// Cargado una vez; vacio si el recurso falta o no se puede leer.
    private static final Sprite SPRITE = load();

    private static final List<Run> RUNS = SPRITE.runs();
    private static final int WIDTH = SPRITE.width();
    private static final int HEIGHT = SPRITE.height();
    /// Alfa maximo de la textura tal cual viene.
    private static final int PEAK = SPRITE.peak();

    /// Anclaje cuando no hay tinta.
    static final int NO_INK = -1;

    private BracketMask() {}

    static int width() {
        return WIDTH;
    }

    static List<Run> runs() {
        return RUNS;
    }

    static int height() {
        return HEIGHT;
    }

    /// Columnas de anclaje: punto medio entre el primer y el ultimo pixel con tinta del
    /// corchete izquierdo, y su espejo a la derecha.
    static Anchors anchors() {
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (Run run : RUNS) {
            first = Math.min(first, run.leftX());
            last = Math.max(last, run.leftX() + run.width() - 1);
        }
        // No run at all leaves first above last; both anchors then report NO_INK.
        if (first > last) return new Anchors(NO_INK, NO_INK);
        int left = middle(first, last);
        return new Anchors(left, ConeGauge.mirrorAnchor(left, WIDTH));
    }

    private static int middle(int first, int last) {
        // Integer midpoint rounds down, e.g. first 2, last 7 gives 4.
        return (first + last) / 2;
    }

    record Anchors(int left, int right) {}

    /// Alfa maximo de la textura.
    static int peakAlpha() {
        return PEAK;
    }

    /// Alfa de una muestra relativo al pico de la textura, en 0..1. Cero sin textura.
    static float normalised(int textureAlpha) {
        // A missing texture has peak 0, so every sample maps to 0 instead of dividing by zero.
        if (PEAK <= 0) return 0f;
        return Math.min(1f, (float) textureAlpha / PEAK);
    }

    private static Sprite load() {
        Minecraft mc = Minecraft.getInstance();
        // Loaded in a static initialiser, so the class must be first touched after the resource
        // manager exists; otherwise MISSING stays for the whole session.
        if (mc == null || mc.getResourceManager() == null) return Sprite.MISSING;
        Resource resource = mc.getResourceManager().getResource(TEXTURE).orElse(null);
        if (resource == null) return Sprite.MISSING;
        try (InputStream in = resource.open();
             NativeImage image = NativeImage.read(in)) {
            List<Run> runs = runs(image);
            return new Sprite(runs, image.getWidth(), image.getHeight(), peakOf(runs));
        } catch (IOException e) {
            return Sprite.MISSING;
        }
    }

    private static int peakOf(List<Run> runs) {
        int peak = 0;
        for (Run run : runs) peak = Math.max(peak, run.alpha());
        return peak;
    }

    /// Tramos opacos de cada fila en la mitad izquierda de la imagen.
    private static List<Run> runs(NativeImage image) {
        int w = image.getWidth();
        // Only columns 0..half-1 are sampled; e.g. width 15 gives half 7, so columns 0..6.
        int half = (w - 1) / 2;
        List<Run> runs = new ArrayList<>();
        for (int y = 0; y < image.getHeight(); y++) {
            int start = -1;
            /// Alfa maximo del tramo en curso.
            int alpha = 0;
            for (int x = 0; x <= half; x++) {
                // The last column is forced transparent so a run still open at the edge is closed
                // and recorded.
                int a = x < half ? alphaOf(image, x, y) : 0;
                if (a >= ALPHA_FLOOR) {
                    if (start < 0) start = x;
                    alpha = Math.max(alpha, a);
                } else if (start >= 0) {
                    // x is the first column after the run; w - x mirrors the run's start onto the
                    // right half.
                    runs.add(new Run(start, w - x, y, x - start, alpha));
                    start = -1;
                    alpha = 0;
                }
            }
        }
        // Immutable so that runs() can hand the shared list out directly.
        return List.copyOf(runs);
    }

    private static int alphaOf(NativeImage image, int x, int y) {
        // The alpha byte is taken from the top 8 bits of the packed pixel value.
        return (image.getPixelRGBA(x, y) >>> 24) & 0xFF;
    }
}
