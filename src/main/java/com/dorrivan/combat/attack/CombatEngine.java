package com.dorrivan.combat.attack;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.KnockbackProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.entity.SlashWave;
import com.dorrivan.combat.fx.Shake;
import com.dorrivan.combat.fx.ShakeKind;
import com.dorrivan.combat.guard.GuardHandler;
import com.dorrivan.combat.item.WeaponTables;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.particle.HitParticles;
import com.dorrivan.combat.particle.SlashParticles;
import com.dorrivan.combat.particle.SlashTiming;
import com.dorrivan.combat.reach.ConeTargets;
import com.dorrivan.combat.reach.Reach;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModDamageTypes;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.Adrenalina;
import com.dorrivan.combat.state.ChargeState;
import com.dorrivan.combat.state.ContragolpeWindow;
import com.dorrivan.combat.state.CorteGemelo;
import com.dorrivan.combat.state.PendingHit;
import com.dorrivan.combat.state.SecondWindWindow;
import com.dorrivan.combat.state.StreakState;
import com.dorrivan.combat.weapon.MaceFall;
import com.dorrivan.combat.weapon.SweepingEdge;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;

import org.slf4j.LoggerFactory;

/**
 * Logica del ataque cuerpo a cuerpo en el servidor. La entrada es
 * {@link #resolveSwing}; el resto son pasos con nombre que se leen de
 * arriba abajo.
 */
public final class CombatEngine {

    /** Marca que {@link #resolveSwing} no resolvio golpe alguno. */
    public static final float NO_SWING = -1f;

    private CombatEngine() {
    }

    /**
     * Resuelve el tajo al soltar el ataque, apunte o no a algo. Sin pulsacion
     * abierta no hay tajo y se devuelve {@link #NO_SWING}.
     *
     * @param targetId id del objetivo elegido en el cliente, 0 si no hay ninguno
     * @return fraccion de carga con que se tajo, o {@link #NO_SWING} sin tajo
     */
    public static float resolveSwing(Player player, int targetId) {
        ChargeState charge = player.getData(ModAttachments.CHARGE);
        if (!charge.holding()) {
            debug(player, "release SIN press abierto: no es un ataque");
            return NO_SWING;
        }
        ItemStack held = player.getMainHandItem();
        WeaponStats stats = WeaponStats.of(held);

        // El cooldown se consume al inicio, se haya acertado o no.
        int interval = AttackCooldown.intervalFor(player);
        // The cooldown is charged even when the swing then misses, is cancelled or goes pending,
        // so every release costs one interval.
        AttackCooldown.consume(player, interval);

        // Cada tajo borra el golpe pendiente, acierte o no.
        player.setData(ModAttachments.PENDING_HIT, PendingHit.NONE);

        float ratio = chargedRatio(charge, stats.charge());
        resolveTarget(player, targetId, stats, ratio);
        fireSweepingWave(player, targetId, stats, ratio);
        return ratio;
    }

    /** Fraccion de carga del tajo, de 0 a 1. */
    private static float chargedRatio(ChargeState charge, ChargeProfile profile) {
        return AttackTiming.chargeRatioFor(
                charge.ticks(), profile.fullChargeTicks(), profile.canCharge());
    }

    /**
     * El blanco del cliente se vuelve a validar aqui con
     * {@link Reach#inCone}. Fuera del cono se abre un golpe pendiente de
     * cinco ticks en vez de pegar.
     */
    private static void resolveTarget(
            Player player, int targetId, WeaponStats stats, float chargeRatio) {
        // 0 means the client picked no target; this early return also skips target validation.
        if (targetId == 0) {
            debug(player, "sin objetivo, whiff");
            swingArm(player);
            playMiss(player, stats);
            return;
        }
        Entity found = player.level().getEntity(targetId);
        if (!(found instanceof LivingEntity target)
                || target == player
                || !target.isAlive()
                || target.isSpectator()
                || target.isRemoved()) {
            debug(player, "objetivo " + targetId + " no valido: "
                    + (found == null ? "no existe"
                            : found.getClass().getSimpleName()
                                    + " vivo=" + (found instanceof LivingEntity l ? l.isAlive() : "n/a")
                                    + " spectator=" + (found instanceof LivingEntity l2 ? l2.isSpectator() : "n/a")));
            swingArm(player);
            playMiss(player, stats);
            return;
        }
        // Outside the cone no hurt, sounds or durability cost happen now; they are left to the
        // pending hit.
        if (!Reach.inCone(player, target, MaceAir.reachFor(stats, player))) {
            // El alcance lo decide MaceAir segun el arma y el jugador.
            debug(player, "objetivo " + targetId + " (" + target.getName().getString()
                    + ") FUERA del cono: coyote 5"
                    + " ticks, alcance=" + stats.reach().distance());
            swingArm(player); // la animacion se ve aunque el golpe quede pendiente
            openPending(player, targetId, chargeRatio);
            return;
        }
        landTheHit(player, target, stats, chargeRatio, true);
    }

    /**
     * Aplica el golpe al objetivo validado y a los objetivos extra del arma.
     * Respeta la cancelacion del {@code AttackEntityEvent}.
     *
     * @param swingNow si hay que mover el brazo aqui
     */
    static void landTheHit(Player player, LivingEntity target,
            WeaponStats stats, float chargeRatio, boolean swingNow) {
        debug(player, "objetivo " + target.getId() + " (" + target.getName().getString()
                + ") VALIDO, aplicando dano");
        // A cancelled event stops everything, even the arm swing when swingNow is true.
        if (!CommonHooks.onPlayerAttackTarget(player, target)) {
            debug(player, "objetivo " + target.getId() + " cancelado por AttackEntityEvent");
            return;
        }
        if (swingNow) {
            swingArm(player);
        }

        // The base value is read once and reused for the main target, the extra targets and both
        // damage passes, so all of them start from the same number.
        float base = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        StreakState streak = player.getData(ModAttachments.HAMMER_STREAK);
        // Primera pasada sin encantos: solo sirve para saber el tipo de dano
        // con que se calculan los bonus de encantamiento.
        AttackResult firstPass = DamageResolver.resolve(
                base, stats.charge(), stats.profile(), chargeRatio, streak,
                player.fallDistance);
        DamageSource source = damageSource(player, firstPass.kind());
        int density = densityLevel(player);

        // Second pass with the density level and per-target enchantment bonus; its damage and kind
        // are what every cut of this hit uses.
        AttackResult result = DamageResolver.resolve(
                base, stats.charge(), stats.profile(), chargeRatio, streak,
                player.fallDistance, density,
                enchantBonus(player, target, source, base));
        // El estado de la maza se lee antes de pegar.
        MaceSmash.Landing smash = smashLanding(player, stats);
        apply(player, target, stats, result, chargeRatio, smash);

        // Objetivos extra del cono, hasta el tope del pack (max_targets) o del perfil, con sus
        // encantos por objetivo.
        var pack = com.dorrivan.combat.weaponpack.WeaponPackStore.resolve(player.getMainHandItem());
        int cap = pack != null && pack.maxTargets() != null ? pack.maxTargets() : WeaponTables.maxTargets(stats.profile());
        int extra = cap - 1;
        if (extra > 0) {
            // The cone search can return the main target again; it asks for the whole cap and the
            // main target is skipped below, so up to extra others are hit.
            List<LivingEntity> others = ConeTargets.nearestInCone(player.level(), player,
                    MaceAir.reachFor(stats, player), cap);
            int landed = 0;
            for (LivingEntity other : others) {
                if (other == target || landed == extra) {
                    continue;
                }
                // Each extra target goes through the same AttackEntityEvent as the main one.
                if (!CommonHooks.onPlayerAttackTarget(player, other)) {
                    debug(player, "objetivo " + other.getId() + " cancelado por AttackEntityEvent");
                    continue;
                }
                // Each extra target gets its own enchantment bonus from its distance, armour and
                // facing, but reuses the damage source built from the main target's kind.
                AttackResult otherResult = DamageResolver.resolve(
                        base, stats.charge(), stats.profile(), chargeRatio, streak,
                        player.fallDistance, density,
                        enchantBonus(player, other, source, base));
                apply(player, other, stats, otherResult, chargeRatio, smash);
                landed++;
            }
            debug(player, "area: " + landed + "/" + extra
                    + " objetivos extra (tope " + cap + ")");
        }
    }

    /** Mueve el brazo de la mano principal. */
    private static void swingArm(Player player) {
        player.swing(InteractionHand.MAIN_HAND);
    }

    /** Traza de diagnostico del golpe, via {@link CombatTrace}. */
    private static void debug(Player player, String message) {
        CombatTrace.server(player.getName().getString(), message);
    }

    /**
     * Aplica los tajos del golpe a un objetivo y, si alguno entra, sus
     * efectos posteriores.
     */
    private static void apply(
            Player player, Entity target, WeaponStats stats,
            AttackResult result, float chargeRatio, MaceSmash.Landing smash) {
        float healthBefore = target instanceof LivingEntity l ? l.getHealth() : 0f;
        int hits = SlashTiming.hitsAt(stats.profile(), stats.charge(), chargeRatio);
        boolean anyLanded = false;
        int landed = 0;
        for (int i = 0; i < hits; i++) {
            // Sin invulnerabilidad para que cada tajo cuente.
            target.invulnerableTime = 0;
            // Contragolpe: la perforacion de armadura solo dura este tajo.
            LivingEntity armoured = target instanceof LivingEntity wearer ? wearer : null;
            AttributeInstance armour = armoured == null ? null
                    : armoured.getAttribute(Attributes.ARMOR);
            // ripostePierce spends the window when it returns a modifier, so with a multi-hit
            // swing only the first cut that finds the window open gets the pierce.
            AttributeModifier pierced = ripostePierce(player, armour);
            if (pierced != null) {
                armour.addTransientModifier(pierced);
            }
            float beforeThisHit = armoured == null ? 0f : armoured.getHealth();
            DamageSource hitSource = damageSource(player, result.kind());
            boolean hurt;
            // The finally block takes the modifier off even if hurt throws, so the armour
            // reduction never outlives this single cut.
            try {
                hurt = target.hurt(hitSource, result.damage());
            } finally {
                if (pierced != null) {
                    armour.removeModifier(pierced);
                }
            }
            // Ventana corta de invulnerabilidad tras el tajo.
            target.invulnerableTime = AttackTiming.IFRAME_TICKS;
            // El primer tajo rompe la guardia aunque la guardia lo pare.
            if (i == 0 && result.kind().breaksGuard() && target instanceof Player defender) {
                GuardHandler.breakGuard(defender);
            }
            if (hurt) {
                landed++;
                anyLanded = true;
                // La sanguijuela cura en cada tajo que entra.
                float leech = CombatEnchantRules.sanguijuela(CombatEnchantments.level(
                        player.level().registryAccess(), player.getMainHandItem(),
                        CombatEnchantments.SANGUJUELA));
                // leech is a fraction of the cut's damage; for example 6 damage with a 0.25 share
                // heals 1.5, and this happens once per cut that lands.
                if (leech > 0f && hurt) {
                    player.heal(result.damage() * leech);
                }
                // armoured is null when the target is not a LivingEntity; the effects are only
                // applied when it is not.
                applyOnHitEffects(player, armoured, chargeRatio);
                if (armoured != null && player.level() instanceof ServerLevel server) {
                    HitParticles.impact(server, armoured,
                            DamageSplit.of(armoured, hitSource, result.damage(),
                                    beforeThisHit, armoured.getHealth()),
                            chargeRatio >= 1.0f);
                }
                // Durability is spent once per cut that lands, so a 3-cut swing costs 3.
                player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                // Solo el primer tajo aplica los efectos del golpe.
                if (i == 0) {
                    onHit(player, target, stats, result, chargeRatio);
                }
                spawnSlash(player, target, stats, chargeRatio, i == 0);
                // Los tajos siguientes suenan con retardo y un tono mas alto.
                if (i > 0 && anyLanded) {
                    if (player instanceof ServerPlayer me) {
                        ModNetworking.sendDelayedSound(me,
                                ModSounds.of(stats.profile(), chargedKind(stats, chargeRatio)),
                                ModSounds.pitch(stats.profile(), chargedKind(stats, chargeRatio)) * 1.35f,
                                SlashTiming.DOUBLE_GAP_TICKS);
                    }
                }
            }
        }
        // Everything below runs at most once per target, however many cuts landed.
        if (anyLanded) {
            notifyHit(player, target, healthBefore, chargeRatio);
            if (smash != null) {
                smash.onLanding(target);
            }
            if (player.level() instanceof ServerLevel level) {
                EnchantmentHelper.doPostAttackEffects(
                        level, target, damageSource(player, result.kind()));
            }
            // The adrenaline is paid out per target, so with extra targets only the first one that
            // gets a landed cut receives it; cashing it empties the bank.
            cashAdrenalina(player, target);
            // El cierre de la maza va despues de cobrar la adrenalina.
            if (smash != null) {
                smash.afterEffects();
            }
            if (MaceFall.reads(stats.profile())) {
                FallCoyote.landed(player);
            }
        }
        // Registro de los golpes multiples o a plena carga.
        if (hits > 1 || chargeRatio >= 1.0f) {
            LoggerFactory.getLogger("cortescombat").info(
                    "[hit] " + stats.profile() + " cargo=" + chargeRatio
                    + " golpes=" + hits + " aterrizaron=" + landed
                    + " dano=" + result.damage()
                    + " vida=" + healthBefore
                    + " -> " + (target instanceof LivingEntity l ? l.getHealth() : 0f));
        }
    }

    /** El aterrizaje de la maza: solo para su perfil y solo si la caida aplasta. */
    private static MaceSmash.Landing smashLanding(Player player, WeaponStats stats) {
        if (!MaceFall.reads(stats.profile())) {
            return null;
        }
        // Only a ServerPlayer can smash; for any other Player it always returns null.
        return player instanceof ServerPlayer server
                && MaceFall.smashes(server.fallDistance, server.isFallFlying())
                ? new MaceSmash.Landing(server) : null;
    }

    /** El tipo de sonido del tajo segun haya carga o no. */
    private static ModSounds.Kind chargedKind(WeaponStats stats, float chargeRatio) {
        return chargeRatio > 0f ? ModSounds.Kind.CHARGED_HIT : ModSounds.Kind.HIT;
    }

    /** Rastro y sonidos de impacto del primer tajo de un golpe. */
    private static void spawnSlash(
            Player player, Entity target, WeaponStats stats,
            float chargeRatio, boolean firstCut) {
        if (!firstCut) {
            return; // un solo rastro por golpe
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        boolean charged = chargeRatio > 0f;
        if (charged && SlashParticles.chargesToDouble(stats.profile(), stats.charge())) {
            SlashParticles.doubledHit(level, stats.profile(), target, player);
        } else {
            SlashParticles.hit(level, stats.profile(), target, charged);
        }
        CombatSounds.play(level, player, stats.profile(),
                charged ? ModSounds.Kind.CHARGED_HIT : ModSounds.Kind.HIT);
        // Con caida, la maza suena a aplastamiento.
        float fall = MaceFall.progressFor(stats.profile(), player.fallDistance, MaceAir.airborne(player));
        if (fall > 0f) {
            CombatSounds.playMaceSmash(level, target, fall);
        }
        // El nucleo pesado suena mas bajo si coincide con el aplastamiento.
        if (stats.profile() == WeaponProfile.MACE) {
            CombatSounds.playHeavyCore(level, target, fall > 0f ? ModSounds.MACE_CORE_SMASH_PITCH : ModSounds.MACE_CORE_PITCH);
        }
        if (stats.profile() == WeaponProfile.SHOVEL) {
            CombatSounds.playShovelHit(level, target, charged);
        }
    }

    /** Sonido del tajo al aire. */
    static void playMiss(Player player, WeaponStats stats) {
        if (player.level() instanceof ServerLevel level) {
            CombatSounds.play(level, player, stats.profile(), ModSounds.Kind.MISS);
        }
    }

    /** Guarda un golpe pendiente que caduca a los cinco ticks. */
    private static void openPending(Player player, int targetId, float chargeRatio) {
        // The item id is stored so the pending hit can later be matched against what is in the
        // hand.
        String itemId = BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).toString();
        // La carga viaja con el golpe pendiente.
        player.setData(ModAttachments.PENDING_HIT,
                new PendingHit(targetId, chargeRatio, itemId,
                        player.level().getGameTime() + PendingHit.WINDOW_TICKS));
    }

    /**
     * Avisa al atacante del golpe o de la muerte; la muerte se detecta
     * comparando la vida previa con la de despues de {@code hurt}.
     */
    private static void notifyHit(
            Player player, Entity target, float healthBefore, float chargeRatio) {
        if (player instanceof ServerPlayer server && target instanceof LivingEntity living) {
            // healthBefore > 0 keeps a target that was already dead from counting as a new kill.
            boolean killed = healthBefore > 0f && living.getHealth() <= 0f;
            ModNetworking.sendFeedback(server, killed
                    ? CombatFeedback.KILL
                    : CombatFeedback.HIT);
            if (killed) {
                Shake.to(server, living, ShakeKind.KILL);
            }
            // A full-charge killing blow sends both shakes, kill first.
            if (chargeRatio >= 1.0f) {
                Shake.to(server, living, ShakeKind.CHARGED_HIT);
            }
        }
    }

    private static void onHit(
            Player player, Entity target, WeaponStats stats,
            AttackResult result, float chargeRatio) {
        // La racha del martillo sube con cada golpe que entra.
        if (stats.profile() == WeaponProfile.WARHAMMER) {
            // The RHYTHM_OF_IRON level sets how long the streak window stays open.
            int window = CombatEnchantRules.streakWindow(CombatEnchantments.level(
                    player.level().registryAccess(), player.getMainHandItem(),
                    CombatEnchantments.RHYTHM_OF_IRON));
            // The streak is stored before Inercia and Sentencia read it below, so both see the hit
            // that is landing now.
            StreakState streak = player.getData(ModAttachments.HAMMER_STREAK).onHit(window);
            player.setData(ModAttachments.HAMMER_STREAK, streak);
            // Una nota que sube con la pila.
            if (player instanceof ServerPlayer server) {
                CombatSounds.playStackStep(
                        server, target, streak.stackPitch());
            }
        }
        // A plena carga, las armas con tiron acercan al objetivo en vez de
        // empujarlo.
        float pull = WeaponTables.pullFor(stats.profile());
        // Pull replaces all push, lift and enchantment knockback; at less than full charge these
        // weapons fall back to the normal branch.
        if (pull > 0f && chargeRatio >= 1.0f) {
            Knockback.pull(player, target, pull);
        } else {
            // Inercia: el martillo levanta segun la racha.
            float lift = 0f;
            if (stats.profile() == WeaponProfile.WARHAMMER) {
                lift = CombatEnchantRules.inerciaLift(CombatEnchantments.level(
                        player.level().registryAccess(), player.getMainHandItem(),
                        CombatEnchantments.INERCIA),
                        player.getData(ModAttachments.HAMMER_STREAK).hits());
            }
            // Lift and enchantment push are exclusive: with a positive lift, enchantPush is never
            // called, so the Second Wind window is not spent on that hit.
            if (lift > 0f) {
                Knockback.applyLift(target, stats.knockback(),
                        DamageResolver.knockbackFor(chargeRatio), lift);
            } else {
                Knockback.apply(player, target, stats.knockback(),
                        DamageResolver.knockbackFor(chargeRatio),
                        enchantPush(player, target, result));
            }
        }
        ensarte(player, target, stats, result);
        weaponEnchantsOnHit(player, target, stats, result, chargeRatio);
    }

    /**
     * Ensarte de alabarda y tridente: el golpe atraviesa al primer blanco
     * que este justo detras del objetivo, con una parte del dano.
     */
    private static void ensarte(
            Player player, Entity target, WeaponStats stats, AttackResult result) {
        if (stats.profile() != WeaponProfile.HALBERD
                && stats.profile() != WeaponProfile.TRIDENT) {
            return;
        }
        if (!(target instanceof LivingEntity first)) {
            return;
        }
        float share = CombatEnchantRules.ensarteShare(CombatEnchantments.level(
                player.level().registryAccess(), player.getMainHandItem(),
                CombatEnchantments.ENSARTE));
        if (share <= 0f) {
            return;
        }
        Vec3 line = first.position().subtract(player.position());
        // The target sits at the player's position, so the strike line has no direction and is not
        // normalized.
        if (line.lengthSqr() < 1.0e-6) {
            return;
        }
        Vec3 unit = line.normalize();
        // Se busca en una caja justo detras del blanco, en la linea del golpe.
        Vec3 beyond = first.position().add(unit.scale(1.2));
        AABB box = new AABB(beyond, beyond).inflate(1.0, 1.0, 1.0);
        for (LivingEntity other : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (other == player || other == first || !other.isAlive()
                    || other.isSpectator() || other.isRemoved()) {
                continue;
            }
            Vec3 toOther = other.position().subtract(first.position());
            if (toOther.dot(unit) <= 0) {
                continue; // del lado del jugador, no del golpe
            }
            if (perpendicular(toOther, unit) > 0.9) {
                continue; // fuera de la recta del golpe
            }
            // Un solo cruce: el primer blanco que entre en la recta.
            other.invulnerableTime = 0;
            if (other.hurt(player.damageSources().playerAttack(player),
                    result.damage() * share)) {
                other.invulnerableTime = AttackTiming.IFRAME_TICKS;
                if (player.level() instanceof ServerLevel level) {
                    SlashParticles.hit(level, stats.profile(), other, false);
                }
            }
            // The loop stops after the first candidate that passes the checks, whether the hurt
            // took effect or not; the order comes from getEntitiesOfClass, not from distance.
            break;
        }
    }

    /** Distancia del punto a la recta de direccion {@code unit} que pasa por el origen. */
    private static double perpendicular(Vec3 point, Vec3 unit) {
        double along = point.dot(unit);
        // The point minus its projection on the line; unit must be normalised or along is scaled
        // wrong.
        return point.subtract(unit.scale(along)).length();
    }

    /** Efectos de encantamiento propios de cada arma, tras el golpe comun. */
    private static void weaponEnchantsOnHit(
            Player player, Entity target, WeaponStats stats,
            AttackResult result, float chargeRatio) {
        if (!(target instanceof LivingEntity living)) {
            return;
        }
        long now = player.level().getGameTime();
        RegistryAccess access = player.level().registryAccess();
        ItemStack held = player.getMainHandItem();
        boolean charged = chargeRatio >= 1f;

        // Martillo: la Sentencia se dispara con una racha de cinco golpes.
        if (stats.profile() == WeaponProfile.WARHAMMER) {
            int level = CombatEnchantments.level(access, held, CombatEnchantments.SENTENCIA);
            int streak = player.getData(ModAttachments.HAMMER_STREAK).hits();
            // The streak is the value after this hit, so the fifth hit in a window and every hit
            // after it trigger Sentencia again.
            if (level > 0 && streak >= CombatEnchantRules.SENTENCIA_STREAK) {
                sentencia(player, living, level);
            }
        }

        // Pala: Paliza levanta al objetivo cuando la serie supera su umbral
        // con un golpe a plena carga, y reinicia la cuenta.
        if (stats.profile() == WeaponProfile.SHOVEL) {
            int streak = CombatEnchantRules.palizaStreak(CombatEnchantments.level(
                    access, held, CombatEnchantments.PALIZA));
            if (streak > 0) {
                StreakState series = player.getData(
                        ModAttachments.PALIZA_STREAK).onHit(CombatEnchantRules.PALIZA_WINDOW_TICKS);
                // Strictly greater: with a threshold of 3, the fourth hit in the series, landed at
                // full charge, is the one that lifts; then the count starts from empty.
                if (charged && series.hits() > streak) {
                    Knockback.applyLift(living,
                            new KnockbackProfile(CombatEnchantRules.PALIZA_HORIZONTAL, CombatEnchantRules.PALIZA_VERTICAL),
                            DamageResolver.knockbackFor(chargeRatio), CombatEnchantRules.PALIZA_LIFT_SHARE);
                    series = StreakState.EMPTY;
                }
                player.setData(ModAttachments.PALIZA_STREAK, series);
            }
        }

        // Daga: la Gripa apila el efecto hasta su maximo.
        if (stats.profile() == WeaponProfile.DAGGER) {
            int max = CombatEnchantRules.gripaMaxStacks(CombatEnchantments.level(
                    access, held, CombatEnchantments.GRIPA));
            if (max > 0) {
                MobEffectInstance current = living.getEffect(ModEffects.MOCO);
                // Amplifier n means n+1 stacks; each hit adds one up to max and refreshes the
                // 80-tick duration.
                int stacks = current == null ? 1
                        : Math.min(max, current.getAmplifier() + 2);
                living.addEffect(new MobEffectInstance(
                        ModEffects.MOCO, CombatEnchantRules.GRIPA_TICKS, stacks - 1, false, false, false));
            }
        }

        // Trabazon: solo a plena carga.
        if (stats.profile() == WeaponProfile.WARHAMMER && charged) {
            int level = CombatEnchantments.level(access, held, CombatEnchantments.TRABAZON);
            if (level > 0) {
                living.addEffect(new MobEffectInstance(
                        ModEffects.TRABAZON, CombatEnchantRules.TRABAZON_TICKS, level - 1, false, false, false));
            }
        }

        // Sable: el Corte Gemelo da un segundo corte a media dano cuando su
        // ventana esta lista.
        if (stats.profile() == WeaponProfile.SABRE) {
            int interval = CombatEnchantRules.corteGemeloInterval(CombatEnchantments.level(
                    access, held, CombatEnchantments.CORTE_GEMELO));
            CorteGemelo gemelo = player.getData(ModAttachments.CORTE_GEMELO);
            // A negative interval means there is no CORTE_GEMELO level; 0 is accepted.
            if (interval >= 0 && gemelo.isReady(now)) {
                living.invulnerableTime = 0;
                // The twin cut uses the plain player attack source, not the kind of the main hit,
                // and its result does not affect spending the window.
                living.hurt(player.damageSources().playerAttack(player),
                        result.damage() * CombatEnchantRules.CORTE_GEMELO_SHARE);
                living.invulnerableTime = AttackTiming.IFRAME_TICKS;
                player.setData(ModAttachments.CORTE_GEMELO,
                        gemelo.spent(now, interval));
            }
        }
    }

    /**
     * Sentencia: dano al objetivo, salpicadura a los cercanos y, desde el
     * nivel dos, media carga en cadena a los que rodean a cada uno de ellos.
     */
    private static void sentencia(Player player, LivingEntity body, int level) {
        float damage = CombatEnchantRules.sentenciaDamage(level);
        float splash = CombatEnchantRules.sentenciaSplash(level);
        body.hurt(player.damageSources().playerAttack(player), damage);
        if (player.level() instanceof ServerLevel server) {
            SlashParticles.hit(server, WeaponProfile.WARHAMMER, body, true);
        }
        AABB box = body.getBoundingBox().inflate(CombatEnchantRules.SENTENCIA_RADIUS);
        for (LivingEntity other : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            // Unlike the main target, splash targets are not filtered for spectators or removed
            // entities.
            if (other == player || other == body || !other.isAlive()) {
                continue;
            }
            other.hurt(player.damageSources().playerAttack(player), splash);
            if (level >= 2) {
                // Chained damage is half the main Sentencia damage, not half the splash; for
                // example 8 main gives 4 chained.
                float chained = damage * CombatEnchantRules.SENTENCIA_CHAIN_SHARE; // media carga al siguiente cerco
                AABB inner = other.getBoundingBox().inflate(CombatEnchantRules.SENTENCIA_RADIUS);
                for (LivingEntity third
                        : player.level().getEntitiesOfClass(LivingEntity.class, inner)) {
                    // The chain box around each splash target also takes in body and other splash
                    // targets, so one entity can be hit several times in one Sentencia.
                    if (third != player && third != other && third.isAlive()) {
                        third.hurt(player.damageSources().playerAttack(player), chained);
                    }
                }
            }
        }
    }

    /** Efectos de estado de los encantamientos al golpear. */
    private static void applyOnHitEffects(Player player, LivingEntity target, float chargeRatio) {
        RegistryAccess access = player.level().registryAccess();
        ItemStack weapon = player.getMainHandItem();
        int bruiser = CombatEnchantments.level(access, weapon, CombatEnchantments.CICATRIZADOR);
        if (bruiser > 0) {
            target.addEffect(new MobEffectInstance(ModEffects.ANTI_HEALING, CombatEnchantRules.CICATRIZADOR_TICKS,
                    CombatEnchantRules.amplifierFor(bruiser), false, true));
        }
        int gut = CombatEnchantments.level(access, weapon, CombatEnchantments.DESTRIPAMIENTO);
        if (gut > 0 && chargeRatio >= 1f) {
            target.addEffect(new MobEffectInstance(ModEffects.BLEEDING,
                    CombatEnchantRules.sangradoTicks(gut),
                    CombatEnchantRules.amplifierFor(gut), false, true));
        }
        int sunder = CombatEnchantments.level(access, weapon, CombatEnchantments.QUEBRANTO);
        if (sunder > 0) {
            MobEffectInstance current = target.getEffect(ModEffects.QUEBRANTO);
            // Each hit adds a stack up to 3 and refreshes the duration to 80 ticks.
            int stacks = current == null ? 1
                    : Math.min(CombatEnchantRules.QUEBRANTO_MAX_STACKS, current.getAmplifier() + 2); // amp 0..2 = 1..3 stacks
            target.addEffect(new MobEffectInstance(ModEffects.QUEBRANTO,
                    CombatEnchantRules.QUEBRANTO_TICKS, stacks - 1, false, true));
        }
    }

    /**
     * Dano extra de los encantamientos: el de vanilla mas los bonus por
     * objetivo, nunca negativo.
     */
    private static float enchantBonus(Player player, Entity target,
            DamageSource source, float base) {
        if (!(player.level() instanceof ServerLevel level)) {
            return 0f;
        }
        ItemStack weapon = player.getWeaponItem();
        // Only the vanilla extra is kept: modifyDamage returns the full damage, so base is taken
        // off.
        float enchanted = EnchantmentHelper.modifyDamage(level, weapon, target, source, base) - base;
        // The clamp keeps negative per-target rules from lowering damage below the value with no
        // enchantments.
        return Math.max(0f, enchanted + perTargetBonus(player, weapon, target, base));
    }

    /** Bonus por objetivo, como fraccion del dano base. */
    private static float perTargetBonus(Player player, ItemStack weapon, Entity target, float base) {
        if (!(target instanceof LivingEntity body)) {
            return 0f;
        }
        RegistryAccess access = player.level().registryAccess();
        float rule = 0f;
        // Punta fina: depende de la distancia al objetivo.
        rule += CombatEnchantRules.puntaFina(CombatEnchantments.level(access, weapon, CombatEnchantments.PUNTA_FINA), player.distanceTo(target));
        // Filo astillado: depende de las piezas de armadura que lleva.
        int pieces = 0;
        for (ItemStack slot : body.getArmorSlots()) {
            if (!slot.isEmpty()) {
                pieces++;
            }
        }
        rule += CombatEnchantRules.filoAstillado(CombatEnchantments.level(access, weapon, CombatEnchantments.FILO_ASTILLADO), pieces);
        // Apunalar: segun se golpee por la espalda.
        rule += CombatEnchantRules.apunalar(CombatEnchantments.level(access, weapon, CombatEnchantments.APUNALAR),
                CombatEnchantRules.fromBehind(body.getYRot(), player.getX() - body.getX(), player.getZ() - body.getZ()));
        // Segundo aliento: solo con su ventana abierta.
        SecondWindWindow wind = player.getData(ModAttachments.SECOND_WINDOW);
        // Here the window is only read; it is spent in enchantPush, which runs later on the same
        // hit.
        if (wind.isOpen(player.level().getGameTime())) {
            rule += CombatEnchantRules.segundoAliento(CombatEnchantments.level(access, weapon, CombatEnchantments.SEGUNDO_ALIENTO));
        }
        // rule is a fraction of base: with base 8 and rule 0.25 the bonus is 2.
        return base * rule;
    }

    /** Onda de Filo Arrasador: solo espada a plena carga. */
    private static void fireSweepingWave(Player player, int aimedId, WeaponStats stats, float chargeRatio) {
        if (stats.profile() != WeaponProfile.SWORD || chargeRatio < 1f
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        int enchant = sweepingEdgeLevel(level, player.getWeaponItem());
        if (!SweepingEdge.fires(enchant)) {
            return;
        }
        float base = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        StreakState streak = player.getData(ModAttachments.HAMMER_STREAK);
        // The wave uses the first-pass damage with no density or enchantment bonus, so its value
        // does not depend on any target.
        float charged = DamageResolver.resolve(
                base, stats.charge(), stats.profile(), chargeRatio, streak,
                player.fallDistance).damage();
        float waveDamage = charged * SweepingEdge.share(enchant);
        // aimedId lets the wave handle the already struck target on its own side.
        SlashWave.fire(level, player, player.getEyePosition(), player.getLookAngle(), enchant, waveDamage, aimedId);
        level.playSound(null, player, CombatSounds.event("cortescombat:sweeping_edge"), SoundSource.PLAYERS, 1.0f,
                1.0f);
        debug(player, "onda de filo nivel " + enchant + " dano=" + waveDamage);
    }

    private static int sweepingEdgeLevel(ServerLevel level, ItemStack weapon) {
        Holder<Enchantment> sweeping = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.SWEEPING_EDGE);
        return weapon.getEnchantmentLevel(sweeping);
    }

    private static int densityLevel(Player player) {
        if (player.level() instanceof ServerLevel level) {
            Holder<Enchantment> density = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                    .getHolderOrThrow(Enchantments.DENSITY);
            return player.getWeaponItem().getEnchantmentLevel(density);
        }
        return 0;
    }

    /** Cobra de una vez la adrenalina acumulada como dano extra al objetivo. */
    private static void cashAdrenalina(Player player, Entity target) {
        Adrenalina state = player.getData(ModAttachments.ADRENALINA);
        if (state.banked() <= 0f) {
            return;
        }
        player.setData(ModAttachments.ADRENALINA, state.cashed());
        if (target instanceof LivingEntity living) {
            living.invulnerableTime = 0;
            living.hurt(player.damageSources().playerAttack(player), state.banked());
            living.invulnerableTime = AttackTiming.IFRAME_TICKS;
        }
    }

    /**
     * Contragolpe: con su ventana abierta, el tajo ignora parte de la
     * armadura y gasta la ventana.
     */
    private static AttributeModifier ripostePierce(Player attacker, AttributeInstance armour) {
        if (armour == null) {
            return null;
        }
        long now = attacker.level().getGameTime();
        ContragolpeWindow window = attacker.getData(ModAttachments.CONTRAGOLPE);
        if (!window.isOpen(now)) {
            return null;
        }
        float ignored = CombatEnchantRules.riposteArmourIgnored(CombatEnchantments.level(
                attacker.level().registryAccess(), attacker.getMainHandItem(), CombatEnchantments.RIPOSTE));
        if (ignored <= 0f) {
            return null;
        }
        attacker.setData(ModAttachments.CONTRAGOLPE, window.spent());
        // ADD_MULTIPLIED_TOTAL with -ignored scales armour by (1 - ignored); 0.3 leaves 70% of it.
        return new AttributeModifier(RIPOSTE_MODIFIER_ID, -ignored, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /** Estocada: la parte de armadura que ignora la embestida, o null si no aplica. */
    public static AttributeModifier lungePierce(Player player, LivingEntity target) {
        AttributeInstance armour = target == null ? null : target.getAttribute(Attributes.ARMOR);
        if (armour == null) {
            return null;
        }
        float ignored = CombatEnchantRules.estocada(CombatEnchantments.level(player.level().registryAccess(),
                player.getMainHandItem(), CombatEnchantments.ESTOCADA));
        if (ignored <= 0f) {
            return null;
        }
        // The window is not spent here; each call with a positive level returns a new modifier.
        return new AttributeModifier(ESTOCADA_MODIFIER_ID, -ignored, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static final ResourceLocation ESTOCADA_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("cortescombat",
            "estocada_pierce");
    private static final ResourceLocation RIPOSTE_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("cortescombat",
            "contragolpe");
    private static final float ENCHANT_KNOCKBACK_SCALE = 0.5f;
    private static final float NO_WEAPON_KNOCKBACK = 0.0f;

    /** Empuje extra de encantamientos, culata del arcabuz y segundo aliento. */
    private static float enchantPush(Player player, Entity target, AttackResult result) {
        if (!(player.level() instanceof ServerLevel level)) {
            return 0f;
        }
        ItemStack weapon = player.getWeaponItem();
        float strength = EnchantmentHelper.modifyKnockback(level, weapon, target,
                damageSource(player, result.kind()), NO_WEAPON_KNOCKBACK);
        // Vanilla knockback enchantments start from 0 and are halved; the arcabuz and Second Wind
        // bonuses come from weapon table values.
        float push = ENCHANT_KNOCKBACK_SCALE * Math.max(0f, strength);
        if (WeaponStats.of(weapon).profile() == WeaponProfile.ARCABUZ) {
            float culata = CombatEnchantRules.culata(CombatEnchantments.level(player.level().registryAccess(),
                    weapon, CombatEnchantments.CULATA));
            push += culata * WeaponTables.knockback(WeaponProfile.ARCABUZ).horizontal();
        }
        // Segundo aliento: empuje extra y la ventana se gasta.
        SecondWindWindow wind = player.getData(ModAttachments.SECOND_WINDOW);
        if (wind.isOpen(player.level().getGameTime())) {
            push += CombatEnchantRules.SEGUNDO_ALIENTO_PUSH * WeaponTables.knockback(WeaponStats.of(weapon).profile()).horizontal();
            // Spent even if this push is later overridden, as long as enchantPush was called.
            player.setData(ModAttachments.SECOND_WINDOW, wind.spent());
        }
        return push;
    }

    private static DamageSource damageSource(Player player, DamageKind kind) {
        // The switch covers every DamageKind, so adding a kind means adding a case here.
        return switch (kind) {
            case PURE -> ModDamageTypes.warhammerIgnoredArmour(player);
            case AXE_CHARGED -> ModDamageTypes.axeCharged(player);
            case NORMAL -> player.damageSources().playerAttack(player);
        };
    }
}
