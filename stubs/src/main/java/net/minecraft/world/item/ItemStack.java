// Stand-in for Minecraft's ItemStack: an item, a count and the stack's own components over the item's.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemEnchantments;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    /** An item id that is not air. */
    public static final Codec<Holder<Item>> ITEM_NON_AIR_CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> {
                Optional<Holder.Reference<Item>> holder = BuiltInRegistries.ITEM.getHolder(id);
                if (holder.isEmpty()) return DataResult.error(() -> "Unknown item: " + id);
                if (holder.get().value() == Items.AIR) return DataResult.error(() -> "Item must not be minecraft:air");
                return DataResult.success((Holder<Item>) holder.get());
            },
            holder -> BuiltInRegistries.ITEM.getKey(holder.value()));

    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItemHolder),
            Codec.intRange(1, 99).fieldOf("count").orElse(1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, ItemStack::new));

    /** The same, and the stack must be valid. */
    public static final Codec<ItemStack> STRICT_CODEC = CODEC.validate(ItemStack::validateStrict);

    /** An empty stack is written as nothing. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.<Optional<ItemStack>>of(
            new com.mojang.serialization.Encoder<>() {
                @Override public <T> DataResult<T> encode(Optional<ItemStack> input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
                    return input.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : CODEC.encode(input.get(), ops, prefix);
                }
            },
            new com.mojang.serialization.Decoder<>() {
                @Override public <T> DataResult<com.mojang.datafixers.util.Pair<Optional<ItemStack>, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
                    DataResult<Map<String, T>> map = ops.getMapValues(input);
                    if (map.isSuccess() && map.getOrThrow().isEmpty()) return DataResult.success(com.mojang.datafixers.util.Pair.of(Optional.empty(), input));
                    return CODEC.decode(ops, input).map(p -> p.mapFirst(Optional::of));
                }
            })
            .xmap(o -> o.orElse(EMPTY), s -> s.isEmpty() ? Optional.empty() : Optional.of(s));

    /** Count, then (if not empty) the item id and the stack's own networked components. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            ItemStack::writeTo, ItemStack::readFrom);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                writeTo(buf, stack);
            },
            buf -> {
                ItemStack stack = readFrom(buf);
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                return stack;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
    private Entity entityRepresentation;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch patch) {
        this(item.value(), count);
        applyComponents(patch);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    private ItemStack(Void unused) {
        this.item = null;
        this.count = 0;
    }

    private static DataResult<ItemStack> validateStrict(ItemStack stack) {
        if (stack.getCount() > stack.getMaxStackSize()) {
            return DataResult.error(() -> "Item stack with stack size of " + stack.getCount() + " was larger than maximum: " + stack.getMaxStackSize());
        }
        return DataResult.success(stack);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void writeTo(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        buf.writeVarInt(stack.getCount());
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        Map<DataComponentType<?>, Optional<?>> sent = new LinkedHashMap<>();
        stack.patch.forEach((type, value) -> {
            if (value.isEmpty() || type.streamCodec() != null) sent.put(type, value);
        });
        buf.writeVarInt(sent.size());
        sent.forEach((type, value) -> {
            buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
        });
    }

    private static ItemStack readFrom(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf()));
        ItemStack stack = new ItemStack(item, count);
        int entries = buf.readVarInt();
        for (int n = 0; n < entries; n++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buf.readUtf()));
            if (buf.readBoolean()) {
                stack.patch.put(type, Optional.of(type.streamCodec().decode(buf)));
            } else {
                stack.patch.put(type, Optional.empty());
            }
        }
        return stack;
    }

    // --- saving

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        // The registries argument is ignored and plain NbtOps is used, here and in the next save
        // and in parse. Minecraft encodes and decodes through the registries' serialization
        // context. Minecraft's parse also logs a failed parse, where this one only gives an empty
        // Optional.
        return CODEC.encode(this, NbtOps.INSTANCE, prefix).getOrThrow();
    }

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    // --- item and count

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public boolean is(Predicate<Holder<Item>> predicate) { return predicate.test(getItemHolder()); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) count = max;
    }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild) shrink(amount);
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.patch.putAll(patch);
        return out;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        out.setCount(count);
        return out;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        setCount(0);
        return out;
    }

    public Entity getEntityRepresentation() { return entityRepresentation; }

    public void setEntityRepresentation(Entity entity) { this.entityRepresentation = entity; }

    // --- components

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> own = patch.get(type);
        if (own != null) return (T) own.orElse(null);
        return isEmpty() ? null : item.components().get(type);
    }

    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) {
        return getOrDefault(type.get(), fallback);
    }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    public boolean has(Supplier<? extends DataComponentType<?>> type) { return has(type.get()); }

    /** Sets the stack's own value (null removes it); returns the value before. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T before = (T) get(type);
        if (value == null) {
            remove(type);
            return before;
        }
        if (!isEmpty() && value.equals(item.components().get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return before;
    }

    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        T before = (T) get(type);
        if (!isEmpty() && item.components().has(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return before;
    }

    public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) { return remove(type.get()); }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public DataComponentMap getComponents() {
        DataComponentMap.Builder out = DataComponentMap.builder();
        if (!isEmpty()) out.addAll(item.components());
        patch.forEach((type, value) -> setOrRemove(out, type, value));
        return out.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setOrRemove(DataComponentMap.Builder out, DataComponentType type, Optional<?> value) {
        out.set(type, value.orElse(null));
    }

    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder out = DataComponentPatch.builder();
        patch.forEach((type, value) -> patchEntry(out, type, value));
        return out.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void patchEntry(DataComponentPatch.Builder out, DataComponentType type, Optional<?> value) {
        if (value.isPresent()) out.set(type, value.get()); else out.remove(type);
    }

    public void applyComponents(DataComponentPatch other) {
        // Entries are copied as given. So a value equal to the item's default, or a removal of a
        // component the item lacks, stays in the patch and shows in getComponentsPatch and on the
        // wire. Minecraft drops such entries when it applies a patch.
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : other.entrySet()) patch.put(e.getKey(), e.getValue());
    }

    // --- damage

    public boolean isDamageableItem() {
        // An unbreakable stack still counts as damageable here. Minecraft also requires the
        // UNBREAKABLE component to be absent.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() {
        int damage = getOrDefault(DataComponents.DAMAGE, 0);
        return Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Wears the stack by amount on the server side; when it breaks, it shrinks and the entity is told. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unbreaking and other enchantment effects on wear are not applied, and the slot argument
        // is unused. On breaking, the stub plays the break sound itself. Minecraft instead calls
        // the entity's onEquippedItemBroken for the slot, which also brings the break particles
        // and the broken-item stat.
        if (!isDamageableItem() || entity.level().isClientSide()) return;
        if (entity instanceof Player player && player.getAbilities().instabuild) return;
        if (amount <= 0) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
            entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.ITEM_BREAK,
                    entity instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE, 0.8F, 1.0F);
        }
    }

    // --- enchantments

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public ItemEnchantments getTagEnchantments() { return getEnchantments(); }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return getEnchantments().getLevel(enchantment);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getEnchantments());
        mutable.upgrade(enchantment, level);
        set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }

    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }

    public boolean isEnchantable() { return getItem().isEnchantable(this) && !isEnchanted(); }

    public int getEnchantmentValue() { return getItem().getEnchantmentValue(); }

    // --- attributes

    /** The item's modifiers after ItemAttributeModifierEvent. */
    public ItemAttributeModifiers getAttributeModifiers() {
        ItemAttributeModifiers defaults = getItem().getDefaultAttributeModifiers(this);
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, defaults);
        NeoForge.EVENT_BUS.post(event);
        return event.build();
    }

    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        getAttributeModifiers().forEach(slot, action);
    }

    // --- names

    public String getDescriptionId() { return getItem().getDescriptionId(this); }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public boolean hasCustomHoverName() { return has(DataComponents.CUSTOM_NAME); }

    // --- use, fighting, mining (the item decides)

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public void onUseTick(Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    public boolean useOnRelease() { return getItem().useOnRelease(this); }

    public boolean hurtEnemy(LivingEntity target, Player attacker) {
        return getItem().hurtEnemy(this, target, attacker);
    }

    public void postHurtEnemy(LivingEntity target, Player attacker) {
        getItem().postHurtEnemy(this, target, attacker);
    }

    public boolean canDisableShield(ItemStack shield, LivingEntity entity, LivingEntity attacker) {
        return getItem().canDisableShield(this, shield, entity, attacker);
    }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        getItem().mineBlock(this, level, state, pos, player);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        getItem().inventoryTick(this, level, entity, slot, selected);
    }

    // --- comparisons

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.getComponents().equals(b.getComponents());
    }

    @Override public String toString() {
        return getCount() + " " + getItem();
    }
}
