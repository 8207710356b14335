/*
 * Applies the gold enchantments from server-side NeoForge events and takes its numbers and rolls
 * from GoldEnchantRules. Listeners read enchantment levels from the player's main-hand item or the
 * breaking tool through the key-matching level helper. Random outcomes come from a
 * java.util.Random seeded by the server level's random source. Block breaks grow the Miner's
 * Frenzy count in the FRENZY attachment, and the per-tick listener turns that count into a
 * break-speed modifier, alongside movement and attack-speed modifiers. Kill drops gain Midas loot,
 * block drops pass through one gold-tool branch, and incoming damage handles Death Mark and Life
 * Steal.
 */
package com.dorrivan.combat.enchant;

import com.dorrivan.combat.CortesCombat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Event listeners for the gold enchantments: Midas Touch kill loot, Miner's Frenzy, the
 * gold tool drop enchants, Life Steal with Gold Echo's Death Mark, and the held-item
 * attribute modifiers. The numbers live in {@link GoldEnchantRules}.
 */
public final class GoldEnchantmentHandler {

    /**
     * Deferred register for the mod's mob effects. DEATH_MARKED resolves only after this register
     * has run its registration.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "cortescombat");

    /** A gold-orange colour. */
    public static final DeferredHolder<MobEffect, MobEffect> DEATH_MARKED = EFFECTS.register(
            "death_marked",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFFC94A) {});

    /** 5s, in ticks. */
    private static final int MARK_TICKS = 100;

    /** Ore drops the Midas tool may turn into gold ingots. */
    private static final java.util.Set<net.minecraft.world.item.Item> ORES = java.util.Set.of(
            net.minecraft.world.item.Items.COAL,
            net.minecraft.world.item.Items.RAW_IRON,
            net.minecraft.world.item.Items.RAW_GOLD,
            net.minecraft.world.item.Items.RAW_COPPER,
            net.minecraft.world.item.Items.DIAMOND,
            net.minecraft.world.item.Items.EMERALD,
            net.minecraft.world.item.Items.LAPIS_LAZULI,
            net.minecraft.world.item.Items.REDSTONE,
            net.minecraft.world.item.Items.QUARTZ);

    private GoldEnchantmentHandler() {}

    /**
     * Matches by resource key instead of holder identity, by walking every enchantment on the
     * stack and comparing unwrapped keys. It returns 0 when the deferred holder has no key yet or
     * the stack lacks the enchantment.
     */
    private static int level(ItemStack stack,
            net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.item.enchantment.Enchantment,
                    net.minecraft.world.item.enchantment.Enchantment> enchantment) {
        net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key = enchantment.unwrapKey().orElse(null);
        if (key == null) {
            return 0;
        }
        for (net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> held
                : stack.getEnchantments().keySet()) {
            if (held.unwrapKey().filter(key::equals).isPresent()) {
                return stack.getEnchantments().getLevel(held);
            }
        }
        return 0;
    }

    /** A fresh {@link java.util.Random} seeded from the level's random source. */
    private static java.util.Random roll(net.minecraft.server.level.ServerLevel level) {
        // Each call draws a new long from the level's random source, so every call gets an
        // independent sequence.
        return new java.util.Random(level.random.nextLong());
    }

    // ------------------------------------------------- Midas Touch kill loot at I-III.

    @SubscribeEvent
    public static void onLivingDrops(net.neoforged.neoforge.event.entity.living.LivingDropsEvent event) {
        // A null entity ends the handler here, since instanceof is false for null. A client-side
        // level ends it one check later.
        if (!((Object) event.getEntity() instanceof net.minecraft.world.entity.LivingEntity victim)) {
            return;
        }
        if (!(victim.level() instanceof net.minecraft.server.level.ServerLevel level)) {
            return;
        }
        // Only kills credited to a player continue. The weapon read next is whatever the player
        // holds when drops are gathered.
        var killer = victim.getKillCredit();
        if (!(killer instanceof net.minecraft.world.entity.player.Player player)) {
            return;
        }

        ItemStack weapon = player.getMainHandItem();
        int midas = level(weapon, ModEnchantments.MIDAS_TOUCH);
        if (midas <= 0) {
            return;
        }
        // One Random serves the whole kill, so the five rolls in add() draw from one sequence in a
        // fixed order.
        java.util.Random random = roll(level);
        add(event.getDrops(), victim, midas, random);
    }

    /**
     * Rolls in the same order as GoldEnchantRules.midasWeaponTable: nuggets, ingots, apple,
     * carrots, enchanted apple. The same seed therefore produces the same table in both.
     */
    private static void add(java.util.Collection<net.minecraft.world.entity.item.ItemEntity> drops,
            net.minecraft.world.entity.LivingEntity victim, int level, java.util.Random random) {
        int nuggets = GoldEnchantRules.midasNuggets(level, random);
        if (nuggets > 0) {
            addStack(drops, victim, new ItemStack(net.minecraft.world.item.Items.GOLD_NUGGET, nuggets));
        }
        int ingots = GoldEnchantRules.midasIngots(level, random);
        if (ingots > 0) {
            addStack(drops, victim, new ItemStack(net.minecraft.world.item.Items.GOLD_INGOT, ingots));
        }
        if (GoldEnchantRules.midasGoldenApple(level, random)) {
            addStack(drops, victim, new ItemStack(net.minecraft.world.item.Items.GOLDEN_APPLE));
        }
        int carrots = GoldEnchantRules.midasGoldenCarrots(level, random);
        if (carrots > 0) {
            addStack(drops, victim, new ItemStack(net.minecraft.world.item.Items.GOLDEN_CARROT, carrots));
        }
        if (GoldEnchantRules.midasEnchantedApple(level, random)) {
            addStack(drops, victim, new ItemStack(net.minecraft.world.item.Items.ENCHANTED_GOLDEN_APPLE));
        }
    }

    private static void addStack(java.util.Collection<net.minecraft.world.entity.item.ItemEntity> drops,
            net.minecraft.world.entity.LivingEntity victim, ItemStack stack) {
        // Each stack goes into the event's drop collection at the victim's position, so it is
        // dropped along with the regular loot rather than spawned separately.
        drops.add(new net.minecraft.world.entity.item.ItemEntity(victim.level(),
                victim.getX(), victim.getY(), victim.getZ(), stack));
    }

    // ------------------------------------------------- Miner's Frenzy trance at I-III.

    @SubscribeEvent
    public static void onBreakBlock(net.neoforged.neoforge.event.level.BlockEvent.BreakEvent event) {
        if (!((Object) event.getPlayer() instanceof net.minecraft.world.entity.player.Player player)) {
            return;
        }
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel level)) {
            return;
        }
        // Only a main-hand Miner's Frenzy item grows the count. Breaking with any other item
        // leaves the stored state untouched.
        int frenzy = level(player.getMainHandItem(), ModEnchantments.MINER_FRENZY);
        if (frenzy <= 0) {
            return;
        }

        // Game time is truncated to int to match FrenzyState.lastTick.
        int now = (int) level.getGameTime();
        int ceiling = GoldEnchantRules.frenzyMaxStacks(frenzy);
        // asOf runs before broken, so a lapsed count restarts instead of growing. With 7 stacks
        // last grown at tick 1000, a break at 1100 gives 8 (a gap of 100 is not over the window),
        // while a break at 1101 gives 1.
        FrenzyState current = player.getData(com.dorrivan.combat.registry.ModAttachments.FRENZY)
                .asOf(now);
        FrenzyState grown = current.broken(now, ceiling);
        player.setData(com.dorrivan.combat.registry.ModAttachments.FRENZY, grown);

        // Throttled: only log on growth, every FRENZY_LOG_EVERY stacks.
        if (grown.stacks() > current.stacks() && grown.stacks() % GoldEnchantRules.FRENZY_LOG_EVERY == 0) {
            CortesCombat.LOGGER.info("[frenzy] stacks={} bonus={}%", grown.stacks(),
                    Math.round(GoldEnchantRules.frenzyBonus(frenzy, grown.stacks()) * 100));
        }
    }

    // ------------------------------------ Gold tool block drops.

    @SubscribeEvent
    public static void onBlockDrops(net.neoforged.neoforge.event.level.BlockDropsEvent event) {
        // The branches run in a fixed order: Golden Hands, Golden Harvest, Phantom double drop,
        // then Midas tool. The first branch that acts returns, so at most one of them changes a
        // block's drops.
        if (!(event.getBreaker() instanceof net.minecraft.world.entity.player.Player player)) {
            return;
        }
        ItemStack tool = event.getTool();
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = event.getDrops();

        // Golden Hands moves every drop into the inventory and cancels the event so the drops are
        // not also spawned. The later branches never see these drops.
        int goldenHands = level(tool, ModEnchantments.GOLDEN_HANDS);
        if (goldenHands > 0) {
            for (net.minecraft.world.entity.item.ItemEntity entity : drops) {
                player.getInventory().placeItemBackInInventory(entity.getItem());
            }
            event.setCanceled(true);
            return;
        }

        int harvest = level(tool, ModEnchantments.GOLDEN_HARVEST);
        if (harvest > 0 && event.getState().getBlock() instanceof net.minecraft.world.level.block.CropBlock) {
            // Replanting starts at level I. The hasProperty check guards setValue, which rejects a
            // property the state does not have.
            if (GoldEnchantRules.harvestReplants(harvest)
                    && event.getState().hasProperty(net.minecraft.world.level.block.CropBlock.AGE)) {
                // UPDATE_ALL sends the change to clients and updates neighbours; resetting AGE to 0
                // leaves a fresh crop in place.
                event.getLevel().setBlock(event.getPos(), event.getState()
                        .setValue(net.minecraft.world.level.block.CropBlock.AGE, 0),
                        net.minecraft.world.level.block.Block.UPDATE_ALL);
            }
            if (GoldEnchantRules.harvestDoubles(harvest)) {
                doubleUp(drops);
                return;
            }
        }

        // toolDropsTwice clamps the level to 1, so any Phantom level gives the same 10% roll. A
        // hit doubles the drops and skips Midas.
        if (GoldEnchantRules.toolDropsTwice(level(tool, ModEnchantments.PHANTOM_BLOCK), roll(event.getLevel()))) {
            doubleUp(drops);
            return;
        }

        int midas = level(tool, ModEnchantments.MIDAS_TOOL);
        if (midas <= 0) {
            return;
        }
        java.util.Random random = roll(event.getLevel());
        // One roll covers the whole block, not each drop. At level II, half of all breaks attempt
        // a conversion.
        if (!GoldEnchantRules.toolMidasTurned(midas, random)) {
            return;
        }

        int bonus = GoldEnchantRules.toolMidasBonusNuggets(midas);
        // Only the first ore stack is converted, and its count is kept, so 3 raw iron becomes 3
        // gold ingots. Returning right after the nugget is added also ends the loop before it
        // iterates past the list it just grew.
        for (net.minecraft.world.entity.item.ItemEntity entity : drops) {
            ItemStack stack = entity.getItem();
            if (!ORES.contains(stack.getItem())) {
                continue;
            }
            entity.setItem(new ItemStack(net.minecraft.world.item.Items.GOLD_INGOT, stack.getCount()));
            if (bonus > 0) {
                drops.add(new net.minecraft.world.entity.item.ItemEntity(event.getLevel(), entity.getX(), entity.getY(), entity.getZ(),
                    new ItemStack(net.minecraft.world.item.Items.GOLD_NUGGET, bonus)));
            }
            return;
        }
    }

    /**
     * The size is captured before the loop so appended copies are not copied again: 2 drops become
     * 4. copy() keeps the twins from sharing one ItemStack.
     */
    private static void doubleUp(java.util.List<net.minecraft.world.entity.item.ItemEntity> drops) {
        int size = drops.size();
        for (int i = 0; i < size; i++) {
            net.minecraft.world.entity.item.ItemEntity original = drops.get(i);
            drops.add(new net.minecraft.world.entity.item.ItemEntity(original.level(), original.getX(), original.getY(), original.getZ(),
                    original.getItem().copy()));
        }
    }

    // ------------------------------------------------- Life Steal and Gold Echo (I-III).

    @SubscribeEvent
    public static void onIncomingDamage(
            net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Server side only.
        if (!(event.getEntity().level() instanceof net.minecraft.server.level.ServerLevel)) {
            return;
        }
        // The receiving side first: a mark LANDED earlier amplifies THIS hit.
        net.minecraft.world.entity.LivingEntity victim = event.getEntity();
        // The mark is checked before Life Steal, so healing uses the amplified amount. The
        // multiplier is fixed whatever the effect amplifier. For example, 10 damage on a marked
        // target becomes 12.
        if (victim.hasEffect(DEATH_MARKED)) {
            event.setAmount(event.getAmount() * GoldEnchantRules.DEATH_MARK_MULTIPLIER);
        }

        // getEntity on the source gives the attacker responsible for the damage, which may differ
        // from the direct hitting entity.
        if (!(event.getSource().getEntity() instanceof net.minecraft.world.entity.player.Player player)) {
            return;
        }
        ItemStack weapon = player.getMainHandItem();
        int steal = level(weapon, ModEnchantments.LIFE_STEAL);
        // The handler returns only when neither Life Steal nor Gold Echo is present. Gold Echo
        // alone still proceeds, with a heal of 0.
        if (steal <= 0 && level(weapon, ModEnchantments.GOLD_ECHO) <= 0) {
            return;
        }
        // Worked heal: 12 damage at Life Steal III gives 12 × 0.05 × 3 = 1.8 HP.
        float heal = GoldEnchantRules.lifeStealHeal(event.getAmount(), steal);
        if (heal > 0f) {
            player.heal(heal);
        }

        // Gold Echo marks the target; the amplifier follows the enchant level.
        int echo = level(weapon, ModEnchantments.GOLD_ECHO);
        if (echo > 0) {
            victim.addEffect(new MobEffectInstance(
                    DEATH_MARKED, MARK_TICKS, echo - 1, false, true, true));
        }
    }

    // ------------------------------------------------- Wind Walker, Miner's Frenzy and Feather Weight, while held.

    @SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        if (!((Object) event.getEntity() instanceof net.minecraft.world.entity.player.Player player)) {
            return;
        }
        // Modifiers are only maintained on the server.
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel)) {
            return;
        }

        ItemStack weapon = player.getMainHandItem();

        // Modifiers follow the main-hand item every tick.
        float wind = GoldEnchantRules.windMovementBonus(level(weapon, ModEnchantments.WIND_WALKER));
        // Wind Walker V gives 0.25. ADD_MULTIPLIED_TOTAL then scales the final movement speed by
        // 1.25.
        apply(player, net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED,
                "cortescombat:wind_walker",
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                wind);

        // asOf makes lapsed stacks count as zero without clearing the attachment. The bonus uses
        // the currently held item's level, so switching items drops the bonus while the stored
        // count remains.
        FrenzyState frenzy = player.getData(com.dorrivan.combat.registry.ModAttachments.FRENZY)
                .asOf((int) player.level().getGameTime());
        int frenzyLevel = level(weapon, ModEnchantments.MINER_FRENZY);
        float digBonus = GoldEnchantRules.frenzyBonus(frenzyLevel, frenzy.stacks());
        
        // Use a dedicated modifier id so it and Wind-Walker never overwrite one another.
        apply(player, net.minecraft.world.entity.ai.attributes.Attributes.BLOCK_BREAK_SPEED,
                "cortescombat:miner_frenzy",
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                digBonus);

        // Feather Weight: an attack speed offset.
        apply(player, net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED,
                "cortescombat:feather_weight",
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE,
                GoldEnchantRules.featherAttackSpeedOffset(
                        level(weapon, ModEnchantments.FEATHER_WEIGHT)));
    }

    /** Replaces the modifier by id; skips an attribute the player does not have, and
     *  leaves none behind for a zero amount. */
    private static void apply(net.minecraft.world.entity.player.Player player,
            net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute,
            String name, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation op,
            double amount) {
        // The modifier is removed by id and re-added each tick, so a changed amount replaces the
        // old one instead of stacking.
        net.minecraft.world.entity.ai.attributes.AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // Removal runs before the zero check, so switching to an item without the enchantment
        // clears the previous bonus.
        instance.removeModifier(ResourceLocation.parse(name));
        if (amount == 0.0) {
            return;
        }
        // A permanent modifier is kept with the player's saved data, and the tick listener
        // rewrites it on every tick.
        instance.addPermanentModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                ResourceLocation.parse(name), amount, op));
    }
}
