// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.main.GameLog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns;
    protected int attackStrengthTicker;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    @Nullable
    public Vec3 currentImpulseImpactPos;
    private boolean ignoreFallDamageFromCurrentImpulse;
    private int currentImpulseContextResetGraceTime;

    public Player(Level level, BlockPos pos, float yRot, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.cooldowns = createItemCooldowns();
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public Player(Level level, String name) {
        this(level, BlockPos.ZERO, 0.0F, name);
    }

    protected ItemCooldowns createItemCooldowns() {
        return new ItemCooldowns();
    }

    @Override
    protected double getDefaultAttributeValue(Holder<Attribute> attribute) {
        if (isAttribute(attribute, Attributes.ATTACK_DAMAGE)) return 1.0;
        if (isAttribute(attribute, Attributes.MOVEMENT_SPEED)) return 0.1;
        return super.getDefaultAttributeValue(attribute);
    }

    // ---------------------------------------------------------------- identity

    public String getPlayerName() { return name; }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public String getScoreboardName() { return name; }

    @Override
    public String logName() { return "player#" + getId(); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public FoodData getFoodData() { return foodData; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public boolean isCreative() { return abilities.instabuild; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /** Whether breaking the block with the held stack yields its drops. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /**
     * Always false here; in Minecraft it follows the player's game mode.
     */
    @Override
    public boolean isSpectator() { return false; }

    @Override
    public HumanoidArm getMainArm() { return mainArm; }

    public void setMainArm(HumanoidArm arm) { this.mainArm = arm; }

    /** A chat line (or the action bar) shown to this player. */
    public void displayClientMessage(Component message, boolean actionBar) {
        GameLog.record((actionBar ? "actionbar " : "chat ") + logName() + ": " + message.getString());
    }

    // ---------------------------------------------------------------- equipment

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            case BODY -> { }
        }
    }

    /** Drops a stack in front of the player. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        // throwRandomly is ignored and the throw has no random spread or pitch-based lift;
        // Minecraft throws in a random direction when it is set and otherwise adds small random
        // offsets to the look direction.
        Vec3 look = getLookAngle().scale(0.3);
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack, look.x, 0.1, look.z);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    // ---------------------------------------------------------------- ticking

    /** PlayerTickEvent.Pre, the living tick, food (server), cooldowns and the attack timer, PlayerTickEvent.Post. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (!level().isClientSide()) {
            foodData.tick(this);
        }
        cooldowns.tick();
        ++attackStrengthTicker;
        if (currentImpulseContextResetGraceTime > 0) --currentImpulseContextResetGraceTime;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    protected void tickDeath() {
        ++deathTime;
    }

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0);
    }

    /** How far the attack has recharged, 0 to 1. */
    public float getAttackStrengthScale(float adjustTicks) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        causeFoodExhaustion(isSprinting() ? 0.2F : 0.05F);
    }

    // ---------------------------------------------------------------- damage

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (abilities.invulnerable && !bypassesInvulnerability(source)) return false;
        if (isDeadOrDying()) return false;
        if (source.scalesWithDifficulty()) {
            Difficulty difficulty = level().getDifficulty();
            if (difficulty == Difficulty.PEACEFUL) amount = 0.0F;
            if (difficulty == Difficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            if (difficulty == Difficulty.HARD) amount = amount * 3.0F / 2.0F;
        }
        return amount != 0.0F && super.hurt(source, amount);
    }

    @Override
    protected void actuallyHurt(DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        causeFoodExhaustion(source.getFoodExhaustion());
    }

    @Override
    protected void hurtCurrentlyUsedShield(float damage) {
        // Any item in use takes the damage here; Minecraft damages it only when that item can
        // block like a shield.
        if (damage >= 3.0F && !useItem.isEmpty()) {
            EquipmentSlot slot = getUsedItemHand() == net.minecraft.world.InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            useItem.hurtAndBreak(1 + (int) Math.floor(damage), this, slot);
        }
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) {
            foodData.addExhaustion(exhaustion);
        }
    }

    public boolean isHurt() { return getHealth() > 0.0F && getHealth() < getMaxHealth(); }

    public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || foodData.needsFood(); }

    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        foodData.eat(properties);
        return super.eat(level, food, properties);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        if (abilities.mayfly) return false;
        float distance = fallDistance;
        if (ignoreFallDamageFromCurrentImpulse && currentImpulseImpactPos != null) {
            distance = Math.min(fallDistance, (float) (currentImpulseImpactPos.y - getY()));
            if (distance <= 0.0F) {
                resetCurrentImpulseContext();
            } else {
                tryResetCurrentImpulseContext();
            }
        }
        if (distance > 0.0F && super.causeFallDamage(distance, multiplier, source)) {
            resetCurrentImpulseContext();
            return true;
        }
        return false;
    }

    public void setIgnoreFallDamageFromCurrentImpulse(boolean ignore) {
        this.ignoreFallDamageFromCurrentImpulse = ignore;
        this.currentImpulseContextResetGraceTime = ignore ? 40 : 0;
    }

    public boolean isIgnoringFallDamageFromCurrentImpulse() { return ignoreFallDamageFromCurrentImpulse; }

    public void tryResetCurrentImpulseContext() {
        if (currentImpulseContextResetGraceTime == 0) resetCurrentImpulseContext();
    }

    public void resetCurrentImpulseContext() {
        currentImpulseContextResetGraceTime = 0;
        ignoreFallDamageFromCurrentImpulse = false;
        currentImpulseImpactPos = null;
    }

    // ---------------------------------------------------------------- experience

    @Override
    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) {
        // The keepInventory game rule is not checked here; in Minecraft a player drops no
        // experience while it is on.
        return isSpectator() ? 0 : Math.min(experienceLevel * 7, 100);
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int amount) {
        experienceProgress += (float) amount / (float) getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0.0F) {
            float progress = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + progress / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
        if (!level().isClientSide() && amount != 0) {
            GameLog.record("xp " + logName() + " +" + amount + " total " + totalExperience);
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
        // Here reaching level 0 by any path clears progress and total experience; Minecraft clears
        // them only when the sum goes below zero.
        if (experienceLevel == 0) {
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    // ---------------------------------------------------------------- saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The inventory contents are not saved here, only the selected slot; Minecraft also writes
        // every stack under Inventory.
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
        foodData.addAdditionalSaveData(tag);
        abilities.addSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}
