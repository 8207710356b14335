// Stand-in for Minecraft's Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private static final float DEG = (float) (Math.PI / 180.0);

    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private float roll;
    private final Vector3f forwards = new Vector3f(0F, 0F, 1F);
    private final Vector3f up = new Vector3f(0F, 1F, 0F);
    private final Vector3f left = new Vector3f(1F, 0F, 0F);
    private final Quaternionf rotation = new Quaternionf();
    private boolean initialized;

    /** Puts the camera in the entity's eyes, looking where it looks. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        this.initialized = entity != null;
        if (entity == null) return;
        // Takes the entity's current eye position and angles and ignores partialTick; Minecraft
        // interpolates both from the previous tick and, in third person, moves the camera back
        // from the eyes.
        setPosition(entity.getEyePosition());
        setRotation(entity.getYRot(), entity.getXRot(), 0F);
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Yaw and pitch in degrees, as the game's; yaw 0 looks toward +Z, pitch 90 straight down. */
    public void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
        rotation.rotationYXZ((float) Math.PI - yRot * DEG, -xRot * DEG, -roll * DEG);
        rotation.transform(forwards.set(0F, 0F, -1F));
        rotation.transform(up.set(0F, 1F, 0F));
        rotation.transform(left.set(-1F, 0F, 0F));
    }

    public Vec3 getPosition() { return position; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }

    public float getRoll() { return roll; }

    public Quaternionf rotation() { return rotation; }

    public Vector3f getLookVector() { return forwards; }

    public Vector3f getUpVector() { return up; }

    public Vector3f getLeftVector() { return left; }

    public Entity getEntity() { return entity; }

    public boolean isInitialized() { return initialized; }
}
