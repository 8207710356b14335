// Stand-in for Mojang's Window.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;
    private int width;
    private int height;
    private int guiScale;

    public Window(long handle, int width, int height, int guiScale) {
        this.handle = handle;
        this.width = width;
        this.height = height;
        this.guiScale = Math.max(1, guiScale);
    }

    public long getWindow() { return handle; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getScreenWidth() { return width; }

    public int getScreenHeight() { return height; }

    public double getGuiScale() { return guiScale; }

    /**
     * The scale is truncated to a whole number of at least 1, unlike the game's Window, which
     * stores the double as given.
     */
    public void setGuiScale(double scale) { this.guiScale = Math.max(1, (int) scale); }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Scaled size rounds up, so a partial scaled pixel still counts. */
    public int getGuiScaledWidth() { return (width + guiScale - 1) / guiScale; }

    public int getGuiScaledHeight() { return (height + guiScale - 1) / guiScale; }
}
