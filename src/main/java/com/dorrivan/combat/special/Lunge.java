package com.dorrivan.combat.special;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.attack.CombatEngine;
import com.dorrivan.combat.attack.Knockback;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.particle.SlashParticles;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.LungeState;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ejecuta el especial de la {@link WeaponProfile#ROPERA Ropera}: una embestida hacia adelante que, tick
 * a tick, golpea a todo lo vivo que encuentra alrededor del jugador, del más cercano al más lejano y a
 * cada uno una sola vez por embestida. Cada blanco siguiente recibe más daño (ver
 * {@link LungeDamage#multiplierFor}).
 *
 * <p>La embestida se corta al chocar contra una pared, al superar el techo de distancia, al quedarse
 * quieto o al terminar su ventana.
 */
public final class Lunge {

    /** Inmunidad que le queda al blanco tras un golpe que entró. */
    private static final int IFRAME_TICKS = 10;

    /** Inmunidad del jugador renovada en cada tick de la embestida. */
    private static final int LUNGE_IFRAME_TICKS = 12;

    /**
     * The named logger carries the end-of-lunge info lines and is shared by all lunges.
     */
    private static final Logger LOG = LoggerFactory.getLogger("cortescombat");

    /** Traza por tick: distancia recorrida, velocidad y posiciones. */
    private static void trace(LungeState lunge, ServerPlayer player, double x, double z) {
        // The trace is built with String.format every tick, so the check comes first to skip the
        // formatting cost when tracing is off.
        if (!CombatTrace.isEnabled()) {
            return;
        }
        CombatTrace.server(player.getName().getString(), String.format(Locale.ROOT,
                "[lunge] t=%02d fase=%d dist=%.2f vel=%.2f s_x=%.2f s_z=%.2f x=%.2f z=%.2f",
                lunge.tick(), lunge.running() ? 0 : 1,
                lunge.travelled(x, z),
                Math.hypot(player.getDeltaMovement().x, player.getDeltaMovement().z),
                lunge.startX(), lunge.startZ(), x, z));
    }

    private Lunge() {}

    // --- arranque ---

    /**
     * Arranca la embestida: guarda el punto de partida y le da al jugador inmunidad y el efecto de
     * embestida.
     *
     * @param materialRank rango del material del arma, que alarga el techo de distancia.
     */
    public static void begin(ServerPlayer player, int materialRank) {
        // The start and the last position both begin at the current X/Z, so the first tick
        // measures a step of 0 from the start.
        player.setData(ModAttachments.LUNGE, new LungeState(0, player.getX(), player.getZ(),
                player.getX(), player.getZ(), materialRank));
        // Six ticks of immunity at the start; from the first active tick onward it is refreshed to
        // LUNGE_IFRAME_TICKS.
        player.invulnerableTime = LungeDamage.INVULNERABLE_TICKS;
        // A 20 tick effect with hidden particles and icon. While it is present, LungeImmunity
        // cancels all incoming damage, so clear() must remove it.
        player.addEffect(new MobEffectInstance(ModEffects.LUNGE, LungeDamage.WINDOW_TICKS, 0, false, false, false));
    }

    // --- por tick ---

    /** Un paso de la embestida: comprueba si sigue y golpea a los blancos nuevos. */
    public static void tick(ServerPlayer player) {
        // A state that is not running but also not IDLE is left over and is cleared here, which
        // also drops the hit set and the effect.
        LungeState lunge = player.getData(ModAttachments.LUNGE);
        if (!lunge.running()) {
            if (!lunge.equals(LungeState.IDLE)) {
                clear(player);
            }
            return;
        }
        // Only a server level can be queried for entities and sent particles.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        double x = player.getX();
        double z = player.getZ();
        trace(lunge, player, x, z);
        // The step since the previous tick, used for the stopped check. The distance from the
        // start is used for the ceiling.
        double moved = LungeDamage.travelled(lunge.lastX(), lunge.lastZ(), x, z);

        // Chocó contra una pared: se corta.
        if (player.horizontalCollision) {
            // The checks run in a fixed order: wall, then ceiling, then stopped. Each one clears
            // and returns before any hits happen on this tick.
            LOG.info("[lunge] rank={} movido={} ticks={} fin=pared",
                    lunge.materialRank(), fmt(lunge.travelled(x, z)), lunge.tick());
            clear(player);
            return;
        }

        // Recorrió más que el techo permitido: se corta.
        if (!lunge.legal(lunge.travelled(x, z))) {
            // The ceiling is three times the estimated distance for the rank, e.g. rank 0 gives
            // 1.0 * 6.0 * 3.0 = 18 blocks.
            LOG.info("[lunge] rank={} movido={} techo={} ticks={} fin=ilegal",
                    lunge.materialRank(), fmt(lunge.travelled(x, z)), fmt(LungeDamage.ceilingFor(lunge.materialRank())), lunge.tick());
            clear(player);
            return;
        }
        // On the first tick the last position equals the start. A player who has not moved yet,
        // below 0.02, ends the lunge at once.
        if (LungeDamage.stopped(moved)) {
            LOG.info("[lunge] rank={} movido={} ticks={} fin=detenido",
                    lunge.materialRank(), fmt(lunge.travelled(x, z)), lunge.tick());
            clear(player);
            return;
        }

        // --- golpes de este tick ---
        player.invulnerableTime = LUNGE_IFRAME_TICKS;

        // Stats are taken from the item currently in the main hand, so swapping items mid-lunge
        // changes reach and knockback.
        WeaponStats stats = WeaponStats.of(player.getMainHandItem());
        // The batch is ordered nearest first and already excludes targets struck earlier in this
        // lunge.
        Set<LivingEntity> batch = sweep(level, player, lunge, x, z, stats);
        Set<LivingEntity> hits = wasHit(player);
        // The index of each target in the row, counting those struck on earlier ticks of this
        // lunge. It grows with every target in the batch whether or not the hit landed.
        int index = hits.size();
        for (LivingEntity target : batch) {
            // Attack damage is read once per target, with the multiplier of its place in the row.
            float damage = LungeDamage.damageFor((float) player.getAttributeValue(Attributes.ATTACK_DAMAGE), index);

            Knockback.apply(player, target, stats.knockback(), 0f);
            target.invulnerableTime = 0; // que el golpe entre aunque el blanco siga inmune
            AttributeInstance armor = target.getAttribute(Attributes.ARMOR);
            // The armour modifier is only transient and is removed in finally, so a throwing hurt
            // call cannot leave it on the target.
            AttributeModifier pierce = CombatEngine.lungePierce(player, target);
            if (pierce != null) {
                armor.addTransientModifier(pierce);
            }
            boolean landed;
            try {
                landed = target.hurt(player.damageSources().playerAttack(player), damage);
            } finally {
                if (pierce != null) {
                    armor.removeModifier(pierce);
                }
            }
            if (landed) {
                target.invulnerableTime = IFRAME_TICKS;
                SlashParticles.hit(level, stats.profile(), target, false);
                // Volume drops by 0.06 for each earlier target, e.g. the fifth target plays at
                // 0.76.
                CombatSounds.play(level, target, WeaponProfile.ROPERA, ModSounds.Kind.HIT, 1f - index * 0.06f);
            }
            // Targets are added even when the hit did not land, so a blocked target is not tried
            // again in the same lunge.
            hits.add(target); // ya fue alcanzado: no vuelve a recibir golpe en esta embestida
            index++;
        }

        // Avanza el estado para el próximo tick y decide si sigue.
        LungeState next = lunge.advance(x, z);

        // Feedback and crit particles go out once per tick that had any target, not once per
        // target.
        if (!batch.isEmpty()) {
            ModNetworking.sendFeedback(player, CombatFeedback.HIT);
            level.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY() + 0.9, player.getZ(), 12, 0.3, 0.3,
                    0.3, 0.05);
        }
        if (next.running()) {
            player.setData(ModAttachments.LUNGE, next);
        } else {
            // The tick count logged here is WINDOW_TICKS, and batch.size() only counts this last
            // tick.
            LOG.info("[lunge] rank={} movido={} techo={} ticks={} golpes={}",
                    lunge.materialRank(), fmt(lunge.travelled(x, z)), fmt(LungeDamage.ceilingFor(lunge.materialRank())), LungeDamage.WINDOW_TICKS, batch.size());
            clear(player);
        }
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /**
     * Todo lo vivo dentro del cubo alrededor del jugador que todavía no fue alcanzado, del más cercano
     * al más lejano.
     */
    private static Set<LivingEntity> sweep(ServerLevel level, ServerPlayer player, LungeState lunge, double x, double z, WeaponStats stats) {
        // The cube is centred 0.9 above the feet, with a half side of half the weapon reach.
        double[] cube = LungeDamage.cube(x, player.getY(), z, stats.reach().distance());
        AABB box = new AABB(cube[0], cube[1], cube[2], cube[3], cube[4], cube[5]);

        Set<LivingEntity> out = new LinkedHashSet<>();
        Set<LivingEntity> hits = wasHit(player);
        // getEntities already leaves out the player. The intersects test recomputes the box
        // overlap.
        for (Entity candidate : level.getEntities(player, box)) {
            if (candidate instanceof LivingEntity living
                    && candidate != player
                    && candidate.isAlive()
                    && !candidate.isSpectator()
                    && !candidate.isRemoved()
                    && !hits.contains(living) // ya golpeado en esta embestida
                    && box.intersects(candidate.getBoundingBox())) {
                out.add(living);
            }
        }
        // Del más cercano al más lejano: el daño se reparte por ese orden.
        List<LivingEntity> order = new ArrayList<>(out);
        // Distance is measured from the player's current position. The LinkedHashSet keeps this
        // order when iterating.
        order.sort((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)));
        return new LinkedHashSet<>(order);
    }

    /** Los ya alcanzados por esta embestida. Si no hay embestida activa, el conjunto se vacía. */
    private static Set<LivingEntity> wasHit(ServerPlayer player) {
        // The same mutable set is returned and changed in place; callers add to it directly.
        Set<LivingEntity> hits = player.getData(ModAttachments.LUNGE_HITS);
        // Hits left over from a lunge that is no longer running are dropped the first time the set
        // is read.
        if (!active(player)) {
            hits.clear();
        }
        return hits;
    }

    /** Marca a un blanco como ya alcanzado, para que la embestida no lo vuelva a golpear. */
    public static void prehit(ServerPlayer player, LivingEntity entity) {
        // Calling this while no lunge is running clears the set first, so a prehit only lasts once
        // a lunge is active.
        wasHit(player).add(entity);
    }

    /* ---------- Acceso ---------- */

    /** ¿Está embistiendo? */
    public static boolean active(ServerPlayer player) {
        return player.getData(ModAttachments.LUNGE).running();
    }

    /** Corta la embestida y olvida a los alcanzados. */
    public static void clear(ServerPlayer player) {
        // The order is state, then hit set, then effect. Removing the effect is what ends the
        // blanket damage immunity.
        player.setData(ModAttachments.LUNGE, LungeState.IDLE);
        player.getData(ModAttachments.LUNGE_HITS).clear();
        player.removeEffect(ModEffects.LUNGE);
    }
}
