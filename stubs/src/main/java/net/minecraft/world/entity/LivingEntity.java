// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.main.GameLog;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.ArmorHurtEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private static final net.minecraft.resources.ResourceLocation SPRINTING_MODIFIER_ID =
            net.minecraft.resources.ResourceLocation.withDefaultNamespace("sprinting");
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    /** Damage types whose hits armour does not soften (the game's bypasses_armor tag). */
    private static final List<ResourceKey<DamageType>> ARMOUR_BYPASSING = List.of(
            DamageTypes.ON_FIRE, DamageTypes.IN_WALL, DamageTypes.CRAMMING, DamageTypes.DROWN,
            DamageTypes.FLY_INTO_WALL, DamageTypes.GENERIC, DamageTypes.WITHER, DamageTypes.DRAGON_BREATH,
            DamageTypes.STARVE, DamageTypes.FALL, DamageTypes.FREEZE, DamageTypes.STALAGMITE, DamageTypes.MAGIC,
            DamageTypes.INDIRECT_MAGIC, DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL,
            DamageTypes.SONIC_BOOM, DamageTypes.OUTSIDE_BORDER);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    protected boolean dead;
    protected float lastHurt;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private int noJumpDelay;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public float attackAnim;
    public float oAttackAnim;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    private DamageSource lastDamageSource;
    @Nullable
    private List<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Base values come from getDefaultAttributeValue; Minecraft builds the map from the
        // attribute supplier registered for the entity type.
        this.attributes = new AttributeMap(this::getDefaultAttributeValue, this::onAttributeUpdated);
        this.health = getMaxHealth();
        this.yRotO = getYRot();
    }

    /** The base value this kind of entity has for an attribute; kinds override what differs. */
    protected double getDefaultAttributeValue(Holder<Attribute> attribute) {
        if (isAttribute(attribute, Attributes.MOVEMENT_SPEED)) return 0.1;
        return attribute.value().getDefaultValue();
    }

    protected static boolean isAttribute(Holder<Attribute> attribute, Holder<Attribute> other) {
        return attribute.value() == other.value();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // ---------------------------------------------------------------- attributes

    public AttributeMap getAttributes() { return attributes; }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (isAttribute(instance.getAttribute(), Attributes.MAX_HEALTH) && attributes != null) {
            float max = getMaxHealth();
            if (health > max) health = max;
        }
    }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    // ---------------------------------------------------------------- health

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public float getAbsorptionAmount() { return absorptionAmount; }

    /**
     * Only negatives are cut; Minecraft also caps absorption at the max-absorption attribute.
     */
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    /** Heals through LivingHealEvent: listeners may change or cancel the amount. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled()) return;
        float healed = event.getAmount();
        if (healed <= 0.0F) return;
        float before = getHealth();
        if (before > 0.0F) {
            setHealth(before + healed);
            if (!level().isClientSide() && getHealth() != before) {
                GameLog.record("heal " + logName() + " " + fmt(getHealth() - before) + " hp " + fmt(getHealth()) + "/"
                        + fmt(getMaxHealth()));
            }
        }
    }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    // ---------------------------------------------------------------- ticking

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        updateSwingTime();
        if (!level().isClientSide()) {
            detectEquipmentUpdates();
        }
        aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        yBodyRot = getYRot();
        yHeadRot = getYRot();
    }

    @Override
    public void baseTick() {
        oAttackAnim = attackAnim;
        // No suffocation, drowning or air-supply handling follows, though Minecraft's baseTick
        // does them.
        super.baseTick();
        if (hurtTime > 0) --hurtTime;
        if (invulnerableTime > 0) --invulnerableTime;
        if (isDeadOrDying()) tickDeath();
        // lastHurtByMob is never cleared here; Minecraft drops it once that mob dies or 100 ticks
        // pass without a hit.
        if (lastHurtByPlayerTime > 0) {
            --lastHurtByPlayerTime;
        } else {
            lastHurtByPlayer = null;
        }
        tickEffects();
    }

    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    /** Jumps when asked to, then moves under the input with plain gravity and drag. */
    public void aiStep() {
        if (noJumpDelay > 0) --noJumpDelay;
        Vec3 v = getDeltaMovement();
        double x = Math.abs(v.x) < 0.003 ? 0.0 : v.x;
        double y = Math.abs(v.y) < 0.003 ? 0.0 : v.y;
        double z = Math.abs(v.z) < 0.003 ? 0.0 : v.z;
        setDeltaMovement(x, y, z);
        if (isDeadOrDying()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        }
        if (jumping && onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        if (isControlledByLocalInstance()) {
            travel(new Vec3(xxa, yya, zza));
        }
    }

    public void travel(Vec3 input) {
        // Ground friction is fixed at 0.6; Minecraft reads it from the block underfoot, so ice and
        // slime blocks slide differently.
        float friction = onGround() ? 0.6F : 1.0F;
        float speed = onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F;
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double vy = v.y;
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        if (levitation != null) {
            vy += (0.05 * (levitation.getAmplifier() + 1) - vy) * 0.2;
        } else if (!onGround() || vy > 0.0) {
            vy -= getGravity();
        }
        float drag = friction * 0.91F;
        setDeltaMovement(v.x * drag, vy * 0.98, v.z * drag);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(getYRot() * (Math.PI / 180.0));
        double cos = Math.cos(getYRot() * (Math.PI / 180.0));
        setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
    }

    @Override
    protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    protected float getJumpPower() {
        return (float) getAttributeValue(Attributes.JUMP_STRENGTH) + getJumpBoostPower();
    }

    public float getJumpBoostPower() {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        return jump == null ? 0.0F : 0.1F * (jump.getAmplifier() + 1.0F);
    }

    /** Leaves the ground (a sprint jump also pushes forward) and posts LivingJumpEvent. */
    public void jumpFromGround() {
        float power = getJumpPower();
        if (power <= 1.0E-5F) return;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(power, v.y), v.z);
        if (isSprinting()) {
            double yaw = getYRot() * (Math.PI / 180.0);
            addDeltaMovement(new Vec3(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
        hasImpulse = true;
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override
    public void setSprinting(boolean sprinting) {
        super.setSprinting(sprinting);
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        speed.removeModifier(SPRINTING_MODIFIER_ID);
        if (sprinting) {
            speed.addTransientModifier(new AttributeModifier(SPRINTING_MODIFIER_ID, 0.3,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    // ---------------------------------------------------------------- swinging

    public void swing(InteractionHand hand) { swing(hand, false); }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // updateSelf is ignored and no swing packet goes to watching players, which Minecraft
        // sends from a server level.
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    /**
     * Fixed at six ticks; Minecraft shortens it with Haste and lengthens it with Mining Fatigue.
     */
    protected int getCurrentSwingDuration() { return 6; }

    protected void updateSwingTime() {
        int duration = getCurrentSwingDuration();
        if (swinging) {
            ++swingTime;
            if (swingTime >= duration) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
        attackAnim = (float) swingTime / (float) duration;
    }

    public float getAttackAnim(float partialTick) {
        float delta = attackAnim - oAttackAnim;
        if (delta < 0.0F) delta += 1.0F;
        return oAttackAnim + delta * partialTick;
    }

    // ---------------------------------------------------------------- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean isHolding(Item item) { return isHolding(stack -> stack.is(item)); }

    public boolean isHolding(Predicate<ItemStack> test) {
        return test.test(getMainHandItem()) || test.test(getOffhandItem());
    }

    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot slot : ARMOR_SLOTS) out.add(getItemBySlot(slot));
        return out;
    }

    public Iterable<ItemStack> getHandSlots() { return List.of(getMainHandItem(), getOffhandItem()); }

    public Iterable<ItemStack> getAllSlots() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) out.add(getItemBySlot(slot));
        return out;
    }

    @Override
    public ItemStack getWeaponItem() { return getMainHandItem(); }

    /**
     * Always the right arm; Minecraft leaves this to each kind, for example mobs that are
     * left-handed and the player's own setting.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    /** Swaps the attribute modifiers of any slot whose stack changed since the last look. */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            // No LivingEquipmentChangeEvent is posted and nothing is sent to clients, though
            // NeoForge posts that event for each changed slot.
            if (ItemStack.matches(previous, current)) continue;
            if (!previous.isEmpty()) {
                previous.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = getAttribute(attribute);
                    if (instance != null) instance.removeModifier(modifier.id());
                });
            }
            if (!current.isEmpty()) {
                current.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = getAttribute(attribute);
                    if (instance != null) instance.addOrUpdateTransientModifier(modifier);
                });
            }
            lastEquipment.put(slot, current.copy());
        }
    }

    // ---------------------------------------------------------------- using items

    public boolean isUsingItem() { return !useItem.isEmpty() && useItemRemaining > 0; }

    public ItemStack getUseItem() { return useItem; }

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    public InteractionHand getUsedItemHand() { return usedItemHand; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int duration = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this))).getDuration();
        if (duration <= 0) return;
        useItem = stack;
        useItemRemaining = duration;
        usedItemHand = hand;
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(usedItemHand);
        if (!ItemStack.isSameItem(inHand, useItem)) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        // No LivingEntityUseItemEvent.Tick is posted, unlike NeoForge, which posts it each tick
        // and lets listeners change the remaining ticks.
        useItem.onUseTick(level(), this, useItemRemaining);
        // Items used on release are completed here too; Minecraft only completes items whose
        // useOnRelease is false.
        if (--useItemRemaining == 0 && !level().isClientSide()) {
            completeUsingItem();
        }
    }

    protected void completeUsingItem() {
        if (useItem.isEmpty() || !isUsingItem() && useItemRemaining > 0) return;
        InteractionHand hand = usedItemHand;
        ItemStack used = useItem;
        // No LivingEntityUseItemEvent.Finish is posted, so listeners cannot swap the result stack
        // as NeoForge allows.
        ItemStack result = used.finishUsingItem(level(), this);
        if (result != used) setItemInHand(hand, result);
        stopUsingItem();
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) {
            // No LivingEntityUseItemEvent.Stop is posted; NeoForge posts it first, and a cancel
            // keeps the item from being released.
            useItem.releaseUsing(level(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isBlocking() {
        return isUsingItem() && !useItem.isEmpty() && useItem.getUseAnimation() == UseAnim.BLOCK
                && useItem.getUseDuration(this) - useItemRemaining >= 5;
    }

    /**
     * Always false here; Minecraft reads the shared flag set while gliding with an elytra.
     */
    public boolean isFallFlying() { return false; }

    /** Eats: the food's effects, the stack shrinks (not for a creative player). */
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        if (!level.isClientSide()) {
            for (FoodProperties.PossibleEffect possible : properties.effects()) {
                if (level.getRandom().nextFloat() < possible.probability()) addEffect(possible.effect());
            }
        }
        if (!(this instanceof Player player && player.getAbilities().instabuild)) {
            food.shrink(1);
        }
        return food;
    }

    // ---------------------------------------------------------------- effects

    private static Holder<MobEffect> key(Holder<MobEffect> effect) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(key(effect)); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(key(effect)); }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Asks MobEffectEvent.Applicable, then adds the effect or merges it into the one running. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance, source));
        if (!event.getApplicationResult(canBeAffected(instance))) return false;
        Holder<MobEffect> id = key(instance.getEffect());
        // No MobEffectEvent.Added is posted, which NeoForge sends before the effect is stored or
        // merged.
        MobEffectInstance old = activeEffects.get(id);
        boolean changed = false;
        if (old == null) {
            activeEffects.put(id, instance);
            onEffectAdded(instance, source);
            instance.onEffectAdded(this);
            changed = true;
        } else if (old.update(instance)) {
            onEffectUpdated(old, true, source);
            changed = true;
        }
        instance.onEffectStarted(this);
        if (changed && !level().isClientSide()) {
            GameLog.record("effect " + logName() + " +" + instance.getEffect().getRegisteredName() + " "
                    + (old == null ? instance : old).getDuration() + "t amp " + (old == null ? instance : old).getAmplifier());
        }
        return changed;
    }

    public void forceAddEffect(MobEffectInstance instance, @Nullable Entity source) {
        Holder<MobEffect> id = key(instance.getEffect());
        MobEffectInstance old = activeEffects.put(id, instance);
        if (old == null) {
            onEffectAdded(instance, source);
        } else {
            onEffectUpdated(instance, true, source);
        }
    }

    /**
     * Always true here; Minecraft refuses some effects by entity type tag, such as poison and
     * regeneration for types that ignore them.
     */
    public boolean canBeAffected(MobEffectInstance instance) { return true; }

    public boolean removeEffect(Holder<MobEffect> effect) {
        // No cancellable MobEffectEvent.Remove is posted first, as NeoForge does.
        MobEffectInstance removed = activeEffects.remove(key(effect));
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }

    public boolean removeAllEffects() {
        if (level().isClientSide() || activeEffects.isEmpty()) return false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            removeEffect(instance.getEffect());
        }
        return true;
    }

    protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
        if (!level().isClientSide()) {
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
        }
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        if (reapply && !level().isClientSide()) {
            MobEffect effect = instance.getEffect().value();
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!level().isClientSide()) {
            instance.getEffect().value().removeAttributeModifiers(attributes);
            GameLog.record("effect " + logName() + " -" + instance.getEffect().getRegisteredName());
        }
    }

    /** Each effect acts and ticks down; ended effects come off with their modifiers. */
    protected void tickEffects() {
        if (activeEffects.isEmpty()) return;
        for (Holder<MobEffect> id : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(id);
            if (instance == null) continue;
            if (!instance.tick(this, () -> onEffectUpdated(instance, true, null))) {
                if (!level().isClientSide() && activeEffects.get(id) == instance) {
                    // No MobEffectEvent.Expired is posted when an effect runs out, unlike
                    // NeoForge.
                    activeEffects.remove(id);
                    onEffectRemoved(instance);
                }
            }
        }
    }

    // ---------------------------------------------------------------- damage

    @Nullable
    public DamageSource getLastDamageSource() { return lastDamageSource; }

    @Nullable
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) { this.lastHurtByMob = mob; }

    public void setLastHurtByPlayer(@Nullable Player player) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerTime = player == null ? 0 : 100;
    }

    @Nullable
    public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    protected static boolean bypassesArmour(DamageSource source) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return true;
        for (ResourceKey<DamageType> key : ARMOUR_BYPASSING) if (source.is(key)) return true;
        return false;
    }

    /**
     * The game's hit: LivingIncomingDamageEvent, then the shield (LivingShieldBlockEvent), the
     * invulnerability frames, armour (ArmorHurtEvent), LivingDamageEvent.Pre/Post, knockback and
     * death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide()) return false;
        if (isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;

        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = Math.max(0.0F, incoming.getAmount());

        boolean fullyBlocked = false;
        if (amount > 0.0F) {
            LivingShieldBlockEvent shield = NeoForge.EVENT_BUS.post(
                    new LivingShieldBlockEvent(this, source, amount, isDamageSourceBlocked(source)));
            if (!shield.isCanceled() && shield.getBlocked()) {
                if (shield.shieldDamage() > 0.0F) hurtCurrentlyUsedShield(shield.shieldDamage());
                float blocked = shield.getBlockedDamage();
                amount -= blocked;
                GameLog.record("blocked " + logName() + " " + fmt(blocked) + " (" + damageName(source) + ")");
                if (!source.is(DamageTypeTags.IS_PROJECTILE) && source.getDirectEntity() instanceof LivingEntity attacker) {
                    blockUsingShield(attacker);
                }
                fullyBlocked = amount <= 0.0F;
                amount = Math.max(0.0F, amount);
            }
        }

        // Minecraft here also wears the helmet and cuts damage by a quarter for types in the
        // damages_helmet tag; this stub does not.
        boolean freshHit = true;
        // The cooldown check is not skipped for the bypasses_cooldown damage tag, as it is in
        // Minecraft.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            freshHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }

        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && attacker != this) {
            setLastHurtByMob(living);
        }
        if (attacker instanceof Player player) {
            setLastHurtByPlayer(player);
        }

        if (freshHit) {
            if (!fullyBlocked || amount > 0.0F) markHurt();
            Vec3 from = source.getSourcePosition();
            // Only explosions skip knockback here; Minecraft skips the damage types in the
            // no_knockback tag.
            if (from != null && !source.is(DamageTypeTags.IS_EXPLOSION)) {
                knockback(0.4, from.x - getX(), from.z - getZ());
            }
        }

        // No Totem of Undying check comes first; Minecraft lets a held totem cancel the death.
        if (isDeadOrDying()) {
            die(source);
        }
        boolean landed = !fullyBlocked || amount > 0.0F;
        if (landed) lastDamageSource = source;
        return landed;
    }

    /** The client's side of a hit: the red flash runs for hurtDuration ticks. */
    public void animateHurt(float yaw) {
        hurtDuration = 10;
        hurtTime = hurtDuration;
    }

    /** Whether a raised shield faces the hit. */
    public boolean isDamageSourceBlocked(DamageSource source) {
        if (source.is(DamageTypeTags.BYPASSES_SHIELD) || !isBlocking()) return false;
        Vec3 from = source.getSourcePosition();
        if (from == null) return false;
        Vec3 look = calculateViewVector(0.0F, getYHeadRot());
        Vec3 to = from.vectorTo(position());
        to = new Vec3(to.x, 0.0, to.z).normalize();
        return to.dot(look) < 0.0;
    }

    protected void hurtCurrentlyUsedShield(float damage) {
    }

    protected void blockUsingShield(LivingEntity attacker) {
        attacker.knockback(0.5, attacker.getX() - getX(), attacker.getZ() - getZ());
    }

    /** Armour, resistance, absorption and LivingDamageEvent.Pre, then the health change and Post. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        float afterArmour = getDamageAfterArmorAbsorb(source, amount);
        float afterMagic = getDamageAfterMagicAbsorb(source, afterArmour);
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, afterMagic));
        float damage = Math.max(0.0F, pre.getNewDamage());
        float absorbed = Math.min(damage, getAbsorptionAmount());
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        damage -= absorbed;
        if (damage != 0.0F) {
            setHealth(getHealth() - damage);
            GameLog.record("hurt " + logName() + " " + fmt(damage) + " (" + damageName(source) + ") hp "
                    + fmt(getHealth()) + "/" + fmt(getMaxHealth()));
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, damage));
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (!bypassesArmour(source)) {
            hurtArmor(source, damage);
            damage = CombatRules.getDamageAfterAbsorb(this, damage, source, (float) getArmorValue(),
                    (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        }
        return damage;
    }

    /**
     * No Protection-enchantment reduction is applied here, which Minecraft adds after resistance.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) {
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL)) {
            int cut = (resistance.getAmplifier() + 1) * 5;
            damage = Math.max(damage * (25 - cut) / 25.0F, 0.0F);
        }
        return damage;
    }

    protected void hurtArmor(DamageSource source, float damage) {
        doHurtEquipment(source, damage, ARMOR_SLOTS);
    }

    /** Each armour piece in the slots loses max(1, damage / 4) durability, as ArmorHurtEvent leaves it. */
    protected void doHurtEquipment(DamageSource source, float damage, EquipmentSlot... slots) {
        if (damage <= 0.0F) return;
        float wear = (float) (int) Math.max(1.0F, damage / 4.0F);
        EnumMap<EquipmentSlot, ArmorHurtEvent.ArmorEntry> pieces = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : slots) {
            ItemStack stack = getItemBySlot(slot);
            // Every armour item is worn; Minecraft skips stacks the source cannot hurt, such as
            // fire-resistant items hit by fire.
            if (stack.getItem() instanceof ArmorItem) {
                pieces.put(slot, new ArmorHurtEvent.ArmorEntry(stack, wear));
            }
        }
        if (pieces.isEmpty()) return;
        ArmorHurtEvent event = NeoForge.EVENT_BUS.post(new ArmorHurtEvent(pieces, this, source));
        if (event.isCanceled()) return;
        for (Map.Entry<EquipmentSlot, ArmorHurtEvent.ArmorEntry> entry : pieces.entrySet()) {
            ArmorHurtEvent.ArmorEntry piece = entry.getValue();
            if (piece.newDamage > 0.0F) {
                piece.armorItemStack.hurtAndBreak((int) piece.newDamage, this, entry.getKey());
            }
        }
    }

    /** Pushed away from (x, z) by the strength, less knockback resistance. */
    public void knockback(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted, so listeners cannot change or cancel the push as
        // NeoForge allows.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        while (x * x + z * z < 1.0E-5) {
            x = (Math.random() - Math.random()) * 0.01;
            z = (Math.random() - Math.random()) * 0.01;
        }
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // No LivingFallEvent is posted and no landing sound plays; NeoForge lets that event cancel
        // or scale the fall.
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage > 0) {
            hurt(source, (float) damage);
            return true;
        }
        return false;
    }

    protected int calculateFallDamage(float fallDistance, float multiplier) {
        // Minecraft returns 0 for types in the fall_damage_immune tag; this stub does not check
        // it.
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return (int) Math.ceil((fallDistance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    // ---------------------------------------------------------------- death and drops

    /** LivingDeathEvent (cancellable), then the drops (LivingDropsEvent) and experience (LivingExperienceDropEvent). */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        if (isRemoved() || dead) return;
        dead = true;
        Entity killer = source.getEntity();
        GameLog.record("killed " + logName() + " (" + damageName(source) + ")"
                + (killer != null ? " by " + killer.logName() : ""));
        // Kill score for the killer, its killedEntity hook, wither roses and the death pose, all
        // added here in Minecraft, are left out.
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        capturedDrops = new ArrayList<>();
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        // No loot table is rolled and the doMobLoot game rule is not checked, both of which
        // Minecraft does before these calls.
        dropCustomDeathLoot(level, source, recentlyHit);
        dropEquipment();
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) {
            for (ItemEntity drop : drops) {
                level.addFreshEntity(drop);
                GameLog.record("drop " + drop.getItem().getCount() + " "
                        + BuiltInRegistries.ITEM.getKey(drop.getItem().getItem()) + " from " + logName());
            }
        }
        dropExperience(level, source.getEntity());
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    protected void dropExperience(ServerLevel level, @Nullable Entity killer) {
        if (!(isAlwaysExperienceDropper() || lastHurtByPlayerTime > 0 && shouldDropExperience())) return;
        int original = getExperienceReward(level, killer);
        LivingExperienceDropEvent event = NeoForge.EVENT_BUS.post(
                new LivingExperienceDropEvent(this, lastHurtByPlayer, original));
        if (event.isCanceled()) return;
        int amount = event.getDroppedExperience();
        if (amount > 0) {
            ExperienceOrb.award(level, position(), amount);
        }
    }

    /**
     * Zero and overridable here; Minecraft computes it from the base reward and the killer's
     * enchantments.
     */
    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return 0; }

    protected boolean isAlwaysExperienceDropper() { return false; }

    public boolean shouldDropExperience() { return true; }

    /** An item dropped at the entity's feet; while dying it joins the drops the event sees. */
    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        // No pickup delay is set, though Minecraft gives dropped items a default delay before they
        // can be collected.
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        if (capturedDrops != null) {
            capturedDrops.add(item);
        } else {
            level().addFreshEntity(item);
        }
        return item;
    }

    @Nullable
    public java.util.Collection<ItemEntity> captureDrops() { return capturedDrops; }

    // ---------------------------------------------------------------- saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.putInt("HurtTime", hurtTime);
        tag.putInt("DeathTime", deathTime);
        // Effects go in a compound keyed by index, and attributes are not saved; Minecraft writes
        // active_effects as a list and saves an attributes list.
        CompoundTag effects = new CompoundTag();
        int i = 0;
        for (MobEffectInstance instance : activeEffects.values()) {
            effects.put(Integer.toString(i++), instance.save());
        }
        tag.put("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        CompoundTag effects = tag.getCompound("active_effects");
        for (String k : effects.getAllKeys()) {
            MobEffectInstance instance = MobEffectInstance.load(effects.getCompound(k));
            if (instance != null) {
                activeEffects.put(key(instance.getEffect()), instance);
                instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            }
        }
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getInt("HurtTime");
        deathTime = tag.getInt("DeathTime");
    }

    // ---------------------------------------------------------------- record helpers

    protected static String damageName(DamageSource source) {
        return source.typeHolder().unwrapKey()
                .map(k -> "minecraft".equals(k.location().getNamespace()) ? k.location().getPath() : k.location().toString())
                .orElse(source.getMsgId());
    }

    protected static String fmt(float value) {
        return Float.toString(Math.round(value * 100.0F) / 100.0F);
    }
}
