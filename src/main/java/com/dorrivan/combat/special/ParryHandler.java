/*
 * Parries hits on a server player during an open parry window. The incoming hit is zeroed, the
 * parry is spent and the client is told, and the same amount is sent back to the attacker.
 * onIncomingDamage makes every check and, when the hit came through the air, adds the Capacitor
 * strike and removes the projectile. It then hands the saved amount to reflect, which deals the
 * returned damage, plays the parry sound, feedback and shake, and applies the Vampírico drain. The
 * amount must be read before it is set to zero, because both the Capacitor strike and the
 * reflection use it.
 */
package com.dorrivan.combat.special;

import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.fx.Shake;
import com.dorrivan.combat.fx.ShakeKind;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.particle.LightningParticles;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.ParryState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.slf4j.LoggerFactory;

/**
 * Parry. Mientras la ventana está abierta, el golpe de un atacante vivo no cae: se anula y la misma
 * cantidad vuelve al que pegó. Si llegó por el aire, el proyectil se descarta y el Capacitor castiga al
 * atacante con un rayo.
 */
public final class ParryHandler {

    private ParryHandler() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players carry the PARRY attachment read below, so any other victim takes
        // damage as usual.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ParryState parry = player.getData(ModAttachments.PARRY);

        if (!parry.isParrying()) {
            return;
        }
        // Sólo cuenta el daño que viene de una entidad viva distinta del propio jugador.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker) || attacker == player) {
            return;
        }
        float rechazado = event.getAmount();
         Entity source = event.getSource().getDirectEntity();
         Vec3 sourcePos = event.getSource().getSourcePosition();
         // A hit counts as through the air when there is a direct entity and it is not the
         // attacker, as with a projectile. A melee hit has the attacker as its own direct entity.
         boolean throughTheAir = ParrySource.cameThroughTheAir(source != null, source == attacker);
         LoggerFactory.getLogger("cortescombat").debug(
                 "[parry] golpe={} atacante={} posicion={} cantidad={} bloqueando={} porElAire={}",
                 event.getSource().getMsgId(), attacker.getName().getString(), sourcePos, rechazado,
                 player.isBlocking(), throughTheAir);
        // The event is not canceled. Its amount becomes zero, so the hit still takes place but
        // does no damage.
        event.setAmount(0f);
        // Se gasta en el instante.
        player.setData(ModAttachments.PARRY, parry.consume());
        ModNetworking.sendParryState(player, false, parry.cooldownTicks());

        if (ParrySource.cameThroughTheAir(source != null, source == attacker)) {
            // Capacitor: sólo contra golpes que llegaron por el aire.
            int capacitor = CombatEnchantments.level(player.level().registryAccess(),
                    player.getMainHandItem(), CombatEnchantments.CAPACITOR);
            if (capacitor > 0 && (Object) attacker instanceof LivingEntity struck) {
                struck.hurt(player.damageSources().playerAttack(player),
                        CombatEnchantRules.capacitorDamage(capacitor) + rechazado);
                struck.setRemainingFireTicks(Math.max(struck.getRemainingFireTicks(), CombatEnchantRules.CAPACITOR_FIRE_TICKS));
                if (player.level() instanceof ServerLevel server) {
                    LightningParticles.zigzag(server, player.getEyePosition(),
                            new Vec3(struck.getX(), struck.getY() + struck.getBbHeight() * 0.6, struck.getZ()));
                }
            }
        }
        // El proyectil parado desaparece.
        if (ParrySource.cameThroughTheAir(source != null, source == attacker)) {
             // source is never null here, because the through-the-air test needs a direct entity.
             source.discard();
        }
        // Runs for melee and air hits alike. reflect clears the attacker's immunity first, so its
        // hit can land even right after the Capacitor strike.
        reflect(player, attacker, rechazado);
    }

    /**
     * Devuelve al atacante el daño anulado y, con Vampírico, le roba vida.
     */
    private static void reflect(ServerPlayer player, LivingEntity attacker, float original) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        // Nada que devolver.
        if (original <= 0f) {
            return;
        }

        DamageSource source = player.damageSources().playerAttack(player);

        // Se le quita la inmunidad al atacante para que el daño devuelto entre.
        attacker.invulnerableTime = 0;
        boolean landed = attacker.hurt(source, original);
        // The 10 ticks of immunity are set only when the returned hit actually dealt damage.
        if (landed) attacker.invulnerableTime = 10;
        CombatSounds.play(level, attacker, WeaponProfile.SABRE, ModSounds.Kind.PARRY);
        ModNetworking.sendFeedback(player, CombatFeedback.GUARDED);

        Shake.to(player, attacker, ShakeKind.PARRY);

        int vampiric = CombatEnchantments.level(player.level().registryAccess(), player.getMainHandItem(), CombatEnchantments.VAMPIRICO);
        if (vampiric > 0) {
            MobEffectInstance vamp = player.getEffect(ModEffects.VAMPIRIC);
            // The effect amplifier is the stolen count minus one. No effect means nothing has been
            // stolen yet.
            int alreadyStolen = vamp == null ? 0 : vamp.getAmplifier() + 1;
            int capped = CombatEnchantRules.vampiricoStolen(alreadyStolen, vampiric);

            if (CombatEnchantRules.canDrain(attacker.getMaxHealth(), 0)) {
                player.addEffect(new MobEffectInstance(ModEffects.VAMPIRIC, 200, capped-1, false, true));
                attacker.addEffect(new MobEffectInstance(ModEffects.DRAINED, 200, 0, false, true));
                int gained = capped - alreadyStolen;
                if (gained > 0) {
                    // Each newly stolen level heals 2 health. Example: alreadyStolen 1 and capped
                    // 2 give gained 1, which heals 2.
                    player.heal(gained * 2);
                }
            }
        }
    }
}
