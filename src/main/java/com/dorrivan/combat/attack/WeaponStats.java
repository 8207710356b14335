package com.dorrivan.combat.attack;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.KnockbackProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.item.WeaponProfileTags;
import com.dorrivan.combat.item.WeaponTables;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModComponents;
import com.dorrivan.combat.state.ChargeState;
import com.dorrivan.combat.state.CooldownState;
import com.dorrivan.combat.state.GuardState;
import com.dorrivan.combat.state.ParryState;
import com.dorrivan.combat.state.StreakState;
import com.dorrivan.combat.weaponpack.ResolvedWeapon;
import com.dorrivan.combat.weaponpack.WeaponPackStore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Fachada de las propiedades de combate de una herramienta.
 *
 * <p>Resolución de cada componente, en orden:
 * <ol>
 *   <li><b>declarado</b>: si el ítem ya lleva el componente, gana ese</li>
 *   <li><b>pack</b>: si una weapon pack resolvió el ítem, rellena lo que falte</li>
 *   <li><b>tabla del mod</b>: perfil por tag y valores por tablas ({@link WeaponTables})</li>
 * </ol></p>
 */
public final class WeaponStats {

    /**
     * Null only when built by bareHands; shotReach() and hasOwnShotCone() treat null and NONE
     * alike as no own shot cone.
     */
    private final WeaponProfile profile;
    private final ReachProfile reach;
    private final ChargeProfile charge;
    private final SpecialType special;
    private final KnockbackProfile knockback;
    private final ReachProfile shotReach;

    private WeaponStats(WeaponProfile profile,
                        ReachProfile reach,
                        ChargeProfile charge,
                        SpecialType special,
                        KnockbackProfile knockback,
                        ReachProfile shotReach) {
        this.profile = profile;
        this.reach = reach;
        this.charge = charge;
        this.special = special;
        this.knockback = knockback;
        this.shotReach = shotReach;
    }

    public WeaponProfile profile() {
        return profile;
    }

    /**
     * Cono de impacto del arma cuerpo a cuerpo.
     */
    public ReachProfile reach() {
        return reach;
    }

    public ChargeProfile charge() {
        return charge;
    }

    public SpecialType special() {
        return special;
    }

    /**
     * Cuánto lanza a quien golpea.
     */
    public KnockbackProfile knockback() {
        return knockback;
    }

    /**
     * Cono del disparo de un proyectil ({@link SpecialType#RANGED} / {@link SpecialType#CHARGED_RANGED}).
     * Si el arma no declaró otro, vale el {@link #reach() cono de cuerpo a cuerpo}.
     */
    public ReachProfile shotReach() {
        // Falls back to the melee cone, so this never returns null or NONE unless reach itself is
        // NONE.
        return shotReach != null && !shotReach.isNone() ? shotReach : reach;
    }

    /**
     * ¿El disparo tiene su propio cono, distinto del de cuerpo a cuerpo?
     */
    public boolean hasOwnShotCone() {
        return shotReach != null && !shotReach.isNone();
    }

    /**
     * El cono que se muestra: el del disparo si el arma declara uno propio, si no el de cuerpo a cuerpo.
     */
    public ReachProfile displayedReach() {
        return hasOwnShotCone() ? shotReach : reach;
    }

    /**
     * Lee el perfil de combate de la herramienta. Un stack nulo o vacío da el perfil de la mano vacía.
     */
    public static WeaponStats of(ItemStack stack) {
        // Null and empty stacks skip pack lookup and tags entirely and get fixed UNARMED values.
        if (stack == null || stack.isEmpty()) {
            return bareHands();
        }

        // May be null when no pack matched the item; every later step checks for that before
        // reading pack fields.
        ResolvedWeapon pack = WeaponPackStore.resolve(stack);

        // The profile is settled first because every table fallback below is keyed by it.
        WeaponProfile profile = readProfile(stack, pack);

        // A component declared on the item wins whole: no pack or table value is merged into it.
        ChargeProfile charge = readOr(stack, ModComponents.CHARGE_PROFILE, null);
        if (charge == null) {
            charge = WeaponTables.charge(profile);
            // Each pack field replaces only its own table value, so a pack giving just chargeBonus
            // keeps the table's canCharge and fullChargeTicks.
            if (pack != null) {
                charge = new ChargeProfile(
                        pack.canCharge() != null ? pack.canCharge() : charge.canCharge(),
                        pack.chargeBonus() != null ? pack.chargeBonus() : charge.bonus(),
                        pack.fullChargeTicks() != null ? pack.fullChargeTicks() : charge.fullChargeTicks());
            }
        }

        ReachProfile reach = readOr(stack, ModComponents.REACH_PROFILE, null);
        if (reach == null) {
            ReachProfile base = WeaponTables.reach(profile);
            // Se mezclan campo a campo para dejar tocar de a una sola dimensión del cono sin
            // tener que volver a escribir los otros dos en cada definición.
            reach = new ReachProfile(
                    pack != null && pack.reachDistance() != null
                            ? pack.reachDistance() : base.distance(),
                    pack != null && pack.cone() != null && pack.cone().horizontal() != null
                            ? pack.cone().horizontal() : base.horizontalAngle(),
                    pack != null && pack.cone() != null && pack.cone().vertical() != null
                            ? pack.cone().vertical() : base.verticalAngle());
        }

        SpecialType special = readOr(stack, ModComponents.SPECIAL, null);
        if (special == null) {
            // Unlike the other parts, special is taken whole, either from the pack or from the
            // table.
            special = pack != null && pack.special() != null
                    ? pack.special() : WeaponTables.special(profile);
        }

        KnockbackProfile knockback = readOr(stack, ModComponents.KNOCKBACK_PROFILE, null);
        if (knockback == null) {
            KnockbackProfile base = WeaponTables.knockback(profile);
            if (pack != null && pack.knockback() != null) {
                // Horizontal and vertical fall back independently, so a pack that gives only
                // vertical keeps the table's horizontal.
                float horizontal = pack.knockback().horizontal() != null
                        ? pack.knockback().horizontal() : base.horizontal();
                float vertical = pack.knockback().vertical() != null
                        ? pack.knockback().vertical() : base.vertical();
                // Lo que declara el pack se acota a los límites del mod.
                knockback = new KnockbackProfile(
                        Mth.clamp(horizontal, 0f, KnockbackProfile.MAX_HORIZONTAL),
                        Mth.clamp(vertical, 0f, KnockbackProfile.MAX_VERTICAL));
            } else {
                knockback = base;
            }
        }

        ReachProfile shotReach = readOr(stack, ModComponents.SHOT_REACH, null);
        if (shotReach == null) {
            // El pack puede declarar el cono del disparo; cada campo que no traiga cae en
            // la tabla.
            var declared = pack == null ? null : pack.shot();
            // With no pack shot block, the table's shot cone is used as is, and it may be NONE, in
            // which case shotReach() falls back to the melee reach.
            shotReach = declared != null
                    ? new ReachProfile(
                            declared.distance() != null ? declared.distance()
                                    : WeaponTables.shotReach(profile).distance(),
                            declared.horizontal() != null ? declared.horizontal()
                                    : WeaponTables.shotReach(profile).horizontalAngle(),
                            declared.vertical() != null ? declared.vertical()
                                    : WeaponTables.shotReach(profile).verticalAngle())
                    : WeaponTables.shotReach(profile);
        }

        return new WeaponStats(profile, reach, charge, special, knockback, shotReach);
    }

    /**
     * Estadísticas de la mano vacía, sacadas de las tablas del perfil {@link WeaponProfile#UNARMED}.
     */
    private static WeaponStats bareHands() {
        // The shot reach here is NONE, so shotReach() and displayedReach() both give the melee
        // reach for bare hands.
        return new WeaponStats(
                WeaponProfile.UNARMED,
                WeaponTables.reach(WeaponProfile.UNARMED),
                WeaponTables.charge(WeaponProfile.UNARMED),
                SpecialType.NONE,
                WeaponTables.knockback(WeaponProfile.UNARMED),
                ReachProfile.NONE);
    }

    /**
     * Identifica la herramienta: declarada → pack → reconocimiento por tags.
     */
    private static WeaponProfile readProfile(ItemStack stack, ResolvedWeapon pack) {
        // A declared profile wins even when a pack also names one.
        WeaponProfile explicit = stack.get(ModComponents.WEAPON_PROFILE);
        if (explicit != null) {
            return explicit;
        }
        if (pack != null && pack.profile() != null) {
            return pack.profile();
        }
        // Only reached when neither the item nor the pack names a profile; the result may be NONE.
        return deriveProfile(stack);
    }

    private static WeaponProfile deriveProfile(ItemStack stack) {
        // Mod tags are checked before vanilla ones, so an item tagged both ways takes the mod
        // profile.
        for (Map.Entry<TagKey<Item>, WeaponProfile> entry : CORTES_PROFILE_TAGS.entrySet()) {
            if (stack.is(entry.getKey())) {
                return entry.getValue();
            }
        }
        // VANILLA_TAGS is a HashMap, so if an item sits in two of these tags, which profile wins
        // is not fixed.
        for (Map.Entry<TagKey<Item>, WeaponProfile> entry : VANILLA_TAGS.entrySet()) {
            if (stack.is(entry.getKey())) {
                return entry.getValue();
            }
        }
        return WeaponProfile.NONE;
    }

    /**
     * Tags de perfil del mod, consultados primero, y tags de herramientas de vanilla.
     */
    private static final Map<TagKey<Item>, WeaponProfile> CORTES_PROFILE_TAGS = new LinkedHashMap<>();
    /**
     * This must be declared before the static block that fills it, because static initializers run
     * in the order they appear.
     */
    private static final Map<TagKey<Item>, WeaponProfile> VANILLA_TAGS = new HashMap<>();

    static {
        for (WeaponProfile profile : WeaponProfile.values()) {
            // Insertion follows WeaponProfile declaration order, and LinkedHashMap keeps it, so
            // the earlier enum constant wins when an item carries several mod profile tags.
            CORTES_PROFILE_TAGS.put(WeaponProfileTags.profileTag(profile), profile);
        }

        VANILLA_TAGS.put(itemTag("swords"), WeaponProfile.SWORD);
        VANILLA_TAGS.put(itemTag("axes"), WeaponProfile.AXE);
        VANILLA_TAGS.put(itemTag("pickaxes"), WeaponProfile.PICKAXE);
        VANILLA_TAGS.put(itemTag("shovels"), WeaponProfile.SHOVEL);
        VANILLA_TAGS.put(itemTag("enchantable/mace"), WeaponProfile.MACE);
        VANILLA_TAGS.put(itemTag("enchantable/trident"), WeaponProfile.TRIDENT);
        VANILLA_TAGS.put(itemTag("hoes"), WeaponProfile.HOE);
    }

    private static TagKey<Item> itemTag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(path));
    }

    private static <T> T readOr(ItemStack stack, DeferredHolder<DataComponentType<?>, DataComponentType<T>> type,
                                T fallback) {
        T value = stack.get(type.get());
        return value == null ? fallback : value;
    }

    /**
     * Intervalo de ataque del atacante, calculado a partir de su atributo {@code attack_speed} y del
     * tempo del perfil del arma que lleva en la mano principal.
     */
    public static int attackInterval(LivingEntity holder) {
        // Resolves the full stats only to get the profile; the other attackInterval avoids that
        // when the profile is already known.
        return attackInterval(holder, of(holder.getMainHandItem()).profile());
    }

    public static float tempoFor(WeaponProfile profile) {
        return TEMPO.getOrDefault(profile, 1.0f);
    }

    public static int attackInterval(LivingEntity holder, WeaponProfile profile) {
        double base = holder.getAttributeValue(Attributes.ATTACK_SPEED);
        // For example, UNARMED scales by 1.25 and AXE by 0.85; profiles not in the map use 1.0.
        return AttackTiming.scaleFor(base, TEMPO.getOrDefault(profile, 1.0f));
    }

    /**
     * Tempo propio de cada perfil, que escala el intervalo que da la velocidad de ataque.
     * Los perfiles que no figuran usan 1.0.
     */
    private static final Map<WeaponProfile, Float> TEMPO = new HashMap<>();

    static {
        TEMPO.put(WeaponProfile.UNARMED, 1.25f);
        TEMPO.put(WeaponProfile.AXE, 0.85f);
    }

    /**
     * ¿Puede cargar el ataque? Delega al perfil de carga.
     */
    public static boolean canCharge(ItemStack stack) {
        return of(stack).charge().canCharge();
    }

    /** Cooldown de ataque del jugador. */
    public static CooldownState cooldownOf(Player player) {
        // Each getData call returns the player's attachment of that type, so changes made to the
        // result are kept on the player.
        return player.getData(ModAttachments.COOLDOWN.get());
    }

    /** Carga de disparo del jugador. */
    public static ChargeState chargeOf(Player player) {
        return player.getData(ModAttachments.CHARGE.get());
    }

    /** Estamina de guardia del jugador. */
    public static GuardState guardOf(Player player) {
        return player.getData(ModAttachments.GUARD_STAMINA.get());
    }

    /** Racha de martillo del jugador. */
    public static StreakState streakOf(Player player) {
        return player.getData(ModAttachments.HAMMER_STREAK.get());
    }

    /** Estado de parry del jugador. */
    public static ParryState parryOf(Player player) {
        return player.getData(ModAttachments.PARRY.get());
    }

    /** La tabla de alcances por perfil. */
    public static Map<WeaponProfile, ReachProfile> defaultReach() {
        return WeaponTables.reachTable();
    }
}
