// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.main.GameLog;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: it falls, and a player standing by picks it up once its delay is over. */
public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int DEFAULT_PICKUP_DELAY = 10;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    @Nullable
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, 0.0, 0.2, 0.0);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    public int getAge() { return age; }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    public void setDefaultPickUpDelay() { this.pickupDelay = DEFAULT_PICKUP_DELAY; }

    public void setNoPickUpDelay() { this.pickupDelay = 0; }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    public void setTarget(@Nullable UUID target) { this.target = target; }

    @Override
    protected double getDefaultGravity() { return 0.04; }

    @Override
    public Component getName() { return item.getHoverName(); }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0) --pickupDelay;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.6 here; Minecraft uses the friction of the block
        // underneath, so items slide further on ice.
        double friction = onGround() ? 0.6 * 0.98 : 0.98;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
        if (level().isClientSide()) return;
        // Nearby stacks of the same item are never merged here, unlike Minecraft, which combines
        // them while they lie on the ground.
        ++age;
        if (age >= LIFETIME) {
            discard();
            return;
        }
        // The item looks for players itself here; in Minecraft the player's own tick touches the
        // entities around it and so calls playerTouch.
        if (pickupDelay == 0) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                playerTouch(player);
                if (isRemoved()) break;
            }
        }
    }

    /** The player takes what fits of the stack. */
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || !player.isAlive()) return;
        if (target != null && !target.equals(player.getUUID())) return;
        int before = item.getCount();
        Item kind = item.getItem();
        if (player.getInventory().add(item)) {
            GameLog.record("pickup " + (before - item.getCount()) + " " + BuiltInRegistries.ITEM.getKey(kind) + " by "
                    + player.logName());
        }
        if (item.isEmpty()) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only age, pickup delay, item id and count are saved here, under other keys; Minecraft
        // stores the whole stack and the owner.
        tag.putInt("Age", age);
        tag.putInt("PickupDelay", pickupDelay);
        if (!item.isEmpty()) {
            tag.putString("ItemId", String.valueOf(BuiltInRegistries.ITEM.getKey(item.getItem())));
            tag.putInt("ItemCount", item.getCount());
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getInt("Age");
        pickupDelay = tag.getInt("PickupDelay");
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("ItemId"));
        Item kind = id == null ? null : BuiltInRegistries.ITEM.get(id);
        setItem(kind == null ? ItemStack.EMPTY : new ItemStack(kind, tag.getInt("ItemCount")));
    }
}
