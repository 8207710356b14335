// Stand-in for Minecraft's Options.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    /** 0 means "as large as the window allows". */
    private final OptionInstance<Integer> guiScale;
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public Options(Minecraft minecraft) {
        this.guiScale = new OptionInstance<>("options.guiScale", 0, scale -> {
            if (minecraft.getWindow() != null) minecraft.getWindow().setGuiScale(minecraft.calculateGuiScale(scale));
        });
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }
}
