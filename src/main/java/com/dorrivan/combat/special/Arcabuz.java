package com.dorrivan.combat.special;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.attack.Knockback;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.core.weapon.AmmoProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.entity.MungusShell;
import com.dorrivan.combat.fx.Shake;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.reach.Reach;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModComponents;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.ArcabuzState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * El arcabuz, en el servidor: prende la mecha con el arma cargada, dispara
 * cuando la mecha se consume y lleva la recarga mientras el botón siga
 * sostenido.
 */
public final class Arcabuz {

    private Arcabuz() {
    }

    /** Pulsación del arma: cargada, prende la mecha; si no, intenta empezar la recarga. */
    public static void resolve(ServerPlayer player, ServerLevel level, WeaponStats stats) {
        ItemStack gun = player.getMainHandItem();
        ArcabuzState state = state(gun);
        long now = level.getGameTime();

        // Anything but a loaded, idle gun takes the reload path; a press while burning or
        // reloading falls through to the rejection log below, because canReload() is expected to
        // be false there.
        if (!state.loaded() || state.isBurning() || state.isReloading()) {
            boolean creative = player.isCreative();
            // Creative skips the ammo check here, matching load(), which also lets creative finish
            // a reload with no ammo.
            if (state.canReload() && !creative && ammoSlot(player, player.getMainHandItem()) < 0) {
                LOG.info("[arcabuz] press RECHAZADO: sin Firestone, la recarga no arranca");
                return; // Sin munición la recarga no empieza
            } else if (state.canReload()) {
                // La duración de la recarga depende del encantamiento DRY_POWDER.
                int dryTicks = reloadTicks(gun, player);
                // The reload only records its start tick and length; tick() finishes it later, and
                // only while the held attachment stays true.
                gun.set(ModComponents.ARCABUZ, state.startReload(now, dryTicks));
                trace(player, state, "recarga empezada (" + dryTicks + " ticks)");
                ModNetworking.sendArcabuzFuse(player, false, 0, false, dryTicks);
            } else {
                LOG.info("[arcabuz] press RECHAZADO: cargado={} quemando={} recargando={}",
                        state.loaded(), state.isBurning(), state.isReloading());
            }
            return;
        }
        // Base fuse is 20 ticks, shortened by MECHA_CORTA through CombatEnchantRules.fuseTicks.
        int fuse = CombatEnchantRules.fuseTicks(
                CombatEnchantments.level(player.level().registryAccess(), player.getMainHandItem(), CombatEnchantments.MECHA_CORTA), ArcabuzState.FUSE_TICKS);
        // Mungus dobla la mecha
        if (CombatEnchantments.level(player.level().registryAccess(), player.getMainHandItem(), CombatEnchantments.MUNGUS) > 0) {
            // Compound assignment on an int: fuse * 2.0f is cast back to int, so 12 ticks becomes
            // 24.
            fuse *= 2.0f;
        }
        // Lighting only arms the fuse; the shot itself happens in tick() once dueToFire reports
        // the fuse has burnt out.
        gun.set(ModComponents.ARCABUZ, state.light(now, fuse));
        ModNetworking.sendArcabuzFuse(player, true, fuse, true, 0);
        CombatSounds.play(level, player, WeaponProfile.ARCABUZ, ModSounds.Kind.FUSE_LIT);
        trace(player, state, "mecha encendida, Firestone gastada");
    }

    /**
     * El cliente declara si el botón del arma sigue sostenido; se guarda en
     * un attachment del jugador y la recarga lo consulta en cada tick.
     */
    public static void setHeld(ServerPlayer player, boolean held) {
        boolean before = player.getData(ModAttachments.ARCABUZ_BUTTON.get());
        // Repeated packets with the same value leave the attachment alone and skip the log.
        if (before == held) {
            return; // sin cambios
        }
        player.setData(ModAttachments.ARCABUZ_BUTTON.get(), held);
        LOG.info("[arcabuz] held={} (antes {})", held, before);
    }

    /**
     * Cobra la munición declarada a partir del primer slot que la tenga. En creativo
     * carga aunque no haya munición. Devuelve si el arma quedó cargada.
     */
    private static boolean load(ServerPlayer player) {
        ItemStack weapon = player.getMainHandItem();
        AmmoProfile ammo = declaredAmmo(player, weapon);
        int found = ammoSlot(player, weapon);
        boolean creative = player.isCreative();
        // A missing or unresolvable ammo item fails the load outside creative; in creative the gun
        // loads for free.
        if (found < 0 && !creative) {
            trace(player, state(player.getMainHandItem()), "sin munición (" + ammo.itemId() + ")");
            return false;
        }
        if (found >= 0) {
            // The declared count is charged from the first matching slot onward, so Mungus's 10
            // Firestones may come out of several stacks.
            var inventory = player.getInventory();
            net.minecraft.world.item.Item wanted = inventory.getItem(found).getItem();
            int left = ammo.count();
            for (int slot = found; left > 0 && slot < inventory.getContainerSize(); slot++) {
                if (inventory.getItem(slot).is(wanted)) left -= inventory.removeItem(slot, left).getCount();
            }
        }
        return true;
    }

    private static ArcabuzState state(ItemStack gun) {
        ArcabuzState found = gun.get(ModComponents.ARCABUZ);
        // A gun with no component is treated as EMPTY, so tick() ignores it and resolve() starts a
        // reload.
        return found == null ? ArcabuzState.EMPTY : found;
    }

    /** El primer slot con la munición declarada, o -1 si no alcanza para un disparo. */
    private static int ammoSlot(ServerPlayer player, ItemStack weapon) {
        AmmoProfile ammo = declaredAmmo(player, weapon);
        net.minecraft.world.item.Item wanted = resolveAmmo(ammo.itemId());
        // An unknown id resolves to AIR rather than failing, and AIR must never be searched for,
        // since empty slots would match.
        if (wanted == net.minecraft.world.item.Items.AIR) {
            LOG.warn("[arcabuz] municion declarada como '{}' no resuelve a ningun item: el arma no va a poder disparar. Revisa el campo `ammo` del pack o del datapack.", ammo.itemId());
            return -1;
        }
        var inventory = player.getInventory();
        int size = inventory.getContainerSize();
        int found = -1;
        int total = 0;
        for (int slot = 0; slot < size; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(wanted)) {
                // The first match is the slot returned; later matches only add to the logged
                // total.
                if (found < 0) {
                    found = slot;
                }
                total += stack.getCount();
            }
        }
        LOG.info("[arcabuz] buscar municion {}: {} en {} slots, {} disponibles", ammo.itemId(),
                found < 0 ? "NO" : "slot " + found, size, total);
        // Fewer than the declared count in all slots together is no ammo.
        return total < ammo.count() ? -1 : found;
    }

    /**
     * Municion efectiva del arma: mungus / rey de las moscas / la
     * declarada en el componente (por defecto, Firestone).
     */
    private static AmmoProfile declaredAmmo(ServerPlayer player, ItemStack weapon) {
        // Mungus = 10 Firestones por disparo.
        if (CombatEnchantments.level(player.level().registryAccess(), weapon, CombatEnchantments.MUNGUS) > 0) {
            return AmmoProfile.of(ModItems.FIRESTONE.getId().toString(), 10);
        }
        if (CombatEnchantments.level(player.level().registryAccess(), weapon, CombatEnchantments.REY_DE_LAS_MOSCAS) > 0) {
            return AmmoProfile.of(ROTTEN_FLESH_AMMO, 1);
        }
        AmmoProfile declared = weapon.get(ModComponents.AMMO_PROFILE);
        return declared == null ? AmmoProfile.firestone() : declared;
    }

    private static net.minecraft.world.item.Item resolveAmmo(String itemId) {
        try {
            return BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(itemId));
        } catch (RuntimeException idRoto) {
            LOG.warn("[arcabuz] el id de municion '{}' no es un ResourceLocation valido", itemId, idRoto);
            return net.minecraft.world.item.Items.AIR;
        }
    }

    /**
     * Por tick: dispara cuando la mecha se consume y, durante la recarga,
     * la cancela si se soltó el botón o la termina cobrando la munición.
     */
    public static void tick(ServerPlayer player) {
        ItemStack gun = player.getMainHandItem();
        // Switching away from the gun freezes its state: the fuse and the reload only advance
        // while it is in the main hand.
        if (!gun.is(ModItems.ARCABUZ.get())) {
            return;
        }
        ArcabuzState state = state(gun);
        if (state.isEmpty()) {
            return;
        }
        long now = player.level().getGameTime();
        if (state.dueToFire(now)) {
            // The state is cleared before fire() runs, so a shot that returns early still spends
            // the load.
            gun.set(ModComponents.ARCABUZ, state.afterShot());
        ModNetworking.sendArcabuzFuse(player, false, 0, false, 0);
            // fire() needs a ServerLevel for particles and entities; otherwise the load is spent
            // with no shot.
            if (player.level() instanceof ServerLevel server) {
                fire(player, server);
            }
            return;
        }
        if (!state.isReloading()) {
            return;
        }
        // El botón vive en el attachment, que actualiza el cliente.
        boolean button = player.getData(ModAttachments.ARCABUZ_BUTTON.get());
        // Releasing at any point before dueToLoad throws away the progress; nothing is charged,
        // because ammo is only taken on completion.
        if (!button) {
            // Botón soltado: se cancela la recarga.
            LOG.info("[arcabuz] recarga CANCELADA (boton soltado en {} de {})",
                    state.reloadTotal() - state.reloadLeft(now), state.reloadTotal());
            gun.set(ModComponents.ARCABUZ, state.cancelReload());
        ModNetworking.sendArcabuzFuse(player, false, 0, false, 0);
            return;
        }
        // Ammo is charged only at the end of the reload, so ammo picked up during the reload still
        // counts.
        if (state.dueToLoad(now) && player.level() instanceof ServerLevel server) {
            LOG.info("[arcabuz] recarga TERMINADA, cobrando la Firestone");

            if (load(player)) {
                gun.set(ModComponents.ARCABUZ, state.finished());
                // Un disparo y una recarga completa no pueden solaparse:
                // al quedar lista, el arcabuz hereda el cooldown normal.
                AttackCooldown.consume(player, AttackCooldown.intervalFor(player));
                CombatSounds.play(server, player, WeaponProfile.ARCABUZ, ModSounds.Kind.LOADED);
                ModNetworking.sendArcabuzFuse(player, false, 0, true, 0);
                trace(player, state, "cargada");
            } else {
                // Se acabó la Firestone a media recarga.
                gun.set(ModComponents.ARCABUZ, state.cancelReload());
        ModNetworking.sendArcabuzFuse(player, false, 0, false, 0);
            }
        }
    }

    /**
     * Retroceso del disparo: un empujón horizontal hacia atrás y una
     * sacudida de cámara. Mungus aumenta los dos.
     */
    private static void recoil(ServerPlayer player, int mungus) {
        Vec3 look = player.getLookAngle().normalize();
        double push = ArcabuzMuzzle.RECOIL * (mungus > 0 ? ArcabuzMuzzle.MUNGUS_RECOIL_FACTOR : 1.0);
        // Pushes only on x and z, against the look direction, so looking straight up or down gives
        // little or no push.
        player.push(-look.x * push, 0.0D, -look.z * push);
        player.hurtMarked = true;             // que el empujón llegue al cliente
        float kick = RECOIL_SHAKE_DEGREES * (mungus > 0 ? MUNGUS_SHAKE_FACTOR : 1f);
        Shake.to(player, player.getX(), player.getY(), player.getZ(), kick, RECOIL_SHAKE_TICKS);
    }

    /**
     * Dispara: con Mungus lanza un proyectil, con Rey de las Moscas pone una
     * nube sobre cada blanco del cono y, si no, golpea a los blancos del cono
     * (con tope) al triple del ataque base y los enciende.
     */
    private static void fire(ServerPlayer player, ServerLevel level) {
        WeaponStats stats = WeaponStats.of(player.getMainHandItem());
        // The shot fires a fuse later, so the held item may have changed by then; only a FUSEE
        // weapon fires.
        if (stats.special() != SpecialType.FUSEE) {
            trace(player, state(player.getMainHandItem()), "el item ya no es un arcabuz, disparo perdido");
            return;
        }
        LOG.info("[arcabuz] DISPARO rey_de_las_moscas={} item={} municion={}",
                CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(), CombatEnchantments.REY_DE_LAS_MOSCAS),
                player.getMainHandItem().getItem().getDescriptionId(),
                declaredAmmo(player, player.getMainHandItem()).itemId());
        // Retroceso primero: aplica con blanco o sin él.
        int mungus = CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(), CombatEnchantments.MUNGUS);
        // Recoil is applied before any branch, so Mungus and Rey de las Moscas shots also push the
        // shooter.
        recoil(player, mungus);

        // Mungus: el disparo sale como proyectil (ver MungusShell).
        if (mungus > 0) {
            Vec3 aim = player.getEyePosition().add(player.getLookAngle().normalize().scale(ArcabuzMuzzle.FORWARD));
            // Shell power 17 is fixed and does not scale with the attack damage stat.
            MungusShell shell = new MungusShell(level, player, player.getLookAngle().normalize(), 17);
            // Spawned 0.3 below the aim point, which is 1.05 ahead of the eyes.
            shell.setPos(aim.x, aim.y - 0.3D, aim.z);
            level.addFreshEntity(shell);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, aim.x, aim.y, aim.z, 20, 0.2D, 0.2D, 0.2D, 0.03D);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, aim.x, aim.y, aim.z, 16, 0.15D, 0.15D, 0.15D, 0.05D);
            level.playSound(null, player, CombatSounds.event("cortescombat:arcabuz_shot"), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.25f);
            LOG.info("[arcabuz] DISPARO mungus={} potencia={} municion={}", mungus, 17,
                    declaredAmmo(player, player.getMainHandItem()).itemId());
            return;
        }

        // Rey de las Moscas no hace daño directo: pone una nube sobre cada
        // blanco del cono.
        int flies = CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(), CombatEnchantments.REY_DE_LAS_MOSCAS);
        if (flies > 0) {
            // Rey de las Moscas is not limited by MAX_TARGETS: every target in the cone gets its
            // own cloud.
            java.util.List<net.minecraft.world.entity.LivingEntity> seen = targetsInCone(player, level, stats.shotReach());
            Vec3 muzzle = player.getEyePosition().add(player.getLookAngle().normalize().scale(ArcabuzMuzzle.FORWARD));
            com.dorrivan.combat.particle.MoscaParticles.swarm(level, muzzle.x, muzzle.y, muzzle.z, 20, 0.35D);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, muzzle.x, muzzle.y, muzzle.z, 14, 0.15D, 0.15D, 0.15D, 0.02D);
            level.playSound(null, player, CombatSounds.event("cortescombat:arcabuz_shot_mosca"), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            trace(player, state(player.getMainHandItem()), "rey de las moscas: nivel=" + flies + " objetivos=" + seen.size());
            if (seen.isEmpty()) {
                trace(player, state(player.getMainHandItem()), "rey de las moscas: sin objetivo, la nube no cae");
                return;
            }
            int infested = 0;
            for (net.minecraft.world.entity.LivingEntity landing : seen) {
                // Una nube por blanco, centrada en su caja y ligada a él.
                com.dorrivan.combat.entity.MobCloud cloud = new com.dorrivan.combat.entity.MobCloud(
                        com.dorrivan.combat.registry.ModEntities.MOB_CLOUD.get(), level);
                net.minecraft.world.phys.AABB box = landing.getBoundingBox();
                // Box centre lowered by 0.5, so the cloud sits around the lower body.
                cloud.setPos((box.minX + box.maxX) * 0.5D, (box.minY + box.maxY) * 0.5D - 0.5D, (box.minZ + box.maxZ) * 0.5D);
                cloud.setOwner(player);
                cloud.setTarget(landing);
                level.addFreshEntity(cloud);
                infested++;
            }
            // El sonido en bucle va sobre el primer blanco.
            net.minecraft.world.entity.LivingEntity first = seen.get(0);
            level.playSound(null, first, CombatSounds.event("cortescombat:arcabuz_mosca_loop"), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            trace(player, state(player.getMainHandItem()), "rey de las moscas: infestados=" + infested);
            ModNetworking.sendFeedback(player, CombatFeedback.HIT);
            CombatSounds.play(level, first, WeaponProfile.ARCABUZ, ModSounds.Kind.HIT);
            return;
        }

        List<LivingEntity> found = targetsInCone(player, level, stats.shotReach());
        List<LivingEntity> targets = ArcabuzShot.capped(found);
        float damage = ArcabuzShot.damageFor(player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        Vec3 muzzle = player.getEyePosition().add(player.getLookAngle().normalize().scale(ArcabuzMuzzle.FORWARD));
        boolean anyLanded = false;
        boolean anyKilled = false;
        int landedCount = 0;
        java.util.List<net.minecraft.world.entity.LivingEntity> landed = new java.util.ArrayList<>(targets.size());
        for (LivingEntity target : targets) {
            Knockback.apply(player, target, stats.knockback(), 1.0f);
            // Resetting the i-frames lets the shot land even if the target was just hit; the
            // target then gets IFRAME_TICKS of its own.
            target.invulnerableTime = 0;
            float before = target.getHealth();
            // hurt() returns false when the damage is refused, and then there is no fire, feedback
            // or lava line for that target.
            if (target.hurt(player.damageSources().playerAttack(player), damage)) {
                target.invulnerableTime = IFRAME_TICKS;
                anyLanded = true;
                landedCount++;
                landed.add(target);
                // The before > 0 check keeps an already-dying target from counting as a kill.
                anyKilled |= before > 0f && target.getHealth() <= 0f;
                target.igniteForSeconds(ArcabuzShot.FIRE_SECONDS);
                net.minecraft.world.phys.AABB box = target.getBoundingBox();
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, (box.minX + box.maxX) * 0.5D, (box.minY + box.maxY) * 0.5D, (box.minZ + box.maxZ) * 0.5D, 12, 0.25D, 0.35D, 0.25D, 0.02D);
            }
        }
        // La salida se dibuja aunque no se haya pegado a nadie.
        blast(player, level, muzzle, landed);
        CombatSounds.play(level, player, WeaponProfile.ARCABUZ, ModSounds.Kind.FUSEE);
        if (anyLanded) {
            ModNetworking.sendFeedback(player, anyKilled ? CombatFeedback.KILL : CombatFeedback.HIT);
        }
        LOG.info("[arcabuz] {} encontrados={} golpeados={} dano={} quemados={}s",
                player.getName().getString(), found.size(), landedCount, damage, ArcabuzShot.FIRE_SECONDS);
    }

    /** Blancos dentro del cono, del mejor apuntado al peor y, a igualdad, del más cercano. */
    private static List<LivingEntity> targetsInCone(ServerPlayer player, ServerLevel level, ReachProfile reach) {
        List<LivingEntity> found = new ArrayList<>();
        // The extra 1.0 of inflate keeps entities whose box only partly enters the range;
        // Reach.inCone decides the real range.
        AABB box = player.getBoundingBox().inflate(reach.distance() + 1.0D);
        for (Entity candidate : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (candidate != player && candidate.isAlive() && !candidate.isSpectator()
                    && !candidate.isRemoved() && Reach.inCone(player, candidate, reach)) {
                found.add((LivingEntity) candidate);
            }
        }
        Vec3 look = player.getLookAngle();
        // Orden: según el aim primero, luego la cercanía.
        found.sort((a, b) -> ArcabuzShot.compareByAimThenDistance(
                aimDeviation(a, player, look), a.distanceToSqr(player),
                aimDeviation(b, player, look), b.distanceToSqr(player)));
        return found;
    }

    /** Cuánto se aleja el blanco de donde se apunta: 0 de frente, 1 de costado. */
    private static double aimDeviation(net.minecraft.world.entity.LivingEntity target, ServerPlayer player, Vec3 look) {
        Vec3 to = target.getEyePosition().subtract(player.getEyePosition());
        double length = to.length();
        // A target at the same eye position counts as dead ahead, which avoids dividing by zero.
        if (length <= 1.0E-6D) {
            return 0D;
        }
        // 1 - cos of the angle to the look vector; look is assumed to be unit length. The result
        // runs from 0 ahead to 2 directly behind, so a target to the side scores 1.
        return 1D - (to.x * look.x + to.y * look.y + to.z * look.z) / length;
    }

    /**
     * La salida del disparo: una línea de lava desde la boca hasta cada
     * golpeado o, si no se pegó a nada, lava en todas direcciones. Después
     * avisa al tirador de quiénes fueron golpeados.
     */
    private static void blast(ServerPlayer player, ServerLevel level, Vec3 muzzle, List<LivingEntity> hit) {
        // La decisión y los contadores viven en ArcabuzMuzzle; acá solo se dibuja.
        boolean drewAtSomething = ArcabuzMuzzle.drewAtSomething(hit.size());
        int total = ArcabuzMuzzle.lavaCount(hit.size());
        if (drewAtSomething) {
            for (LivingEntity target : hit) {
                Vec3 to = target.getBoundingBox().getCenter();
                // Four points at 1/5 to 4/5 of the way, leaving both ends clear.
                for (int step = 1; step <= 4; step++) {
                    double t = step / 5D;
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA,
                            muzzle.x + (to.x - muzzle.x) * t, muzzle.y + (to.y - muzzle.y) * t,
                            muzzle.z + (to.z - muzzle.z) * t, 1, 0D, 0D, 0D, 0D);
                }
            }
        } else {
            for (int i = 0; i < total; i++) {
                double[] direction = com.dorrivan.combat.special.ArcabuzMuzzle.randomDirection();
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA,
                        muzzle.x + direction[0] * 0.3D, muzzle.y + direction[1] * 0.3D, muzzle.z + direction[2] * 0.3D,
                        1, direction[0] * 0.15D, direction[1] * 0.15D, direction[2] * 0.15D, 0D);
            }
        }

        List<Integer> ids = new ArrayList<>(hit.size());
        for (LivingEntity target : hit) {
            ids.add(target.getId());
        }
        // The list goes even when empty, so the client hears about shots that missed.
        PacketDistributor.sendToPlayer(player, new com.dorrivan.combat.net.ArcabuzShotPayload(List.copyOf(ids)));
    }

    /** Suelta el botón del arcabuz y apaga su estado en el cliente. */
    public static void clear(ServerPlayer player) {
        player.setData(ModAttachments.ARCABUZ_BUTTON.get(), false);
        ModNetworking.sendArcabuzFuse(player, false, 0, false, 0);
    }

    /** Duración de la recarga, en ticks, según el nivel de {@code DRY_POWDER} del arma. */
    public static int reloadTicks(ItemStack gun, LivingEntity user) {
        // A null user counts as no DRY_POWDER, so the base of 50 ticks goes through the reload
        // rule unchanged.
        int level = user == null ? 0 : CombatEnchantments.level(user.level().registryAccess(), gun, CombatEnchantments.DRY_POWDER);
        return CombatEnchantRules.reloadTicks(ArcabuzState.RELOAD_TICKS, level);
    }

    private static void trace(ServerPlayer player, ArcabuzState state, String message) {
        if (CombatTrace.isEnabled()) {
            CombatTrace.server(player.getName().getString(),
                    "[arcabuz] " + message + " (mecha=" + state.isBurning() + " cargada=" + state.loaded() + ")");
        }
    }

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("cortescombat");

    private static final int IFRAME_TICKS = 10;

    /** Flesh podrido como munición cuando el arma trae el Rey de las Moscas. */
    private static final String ROTTEN_FLESH_AMMO = "minecraft:rotten_flesh";

    private static final float RECOIL_SHAKE_DEGREES = 2.0f;

    /** Mungus multiplica la sacudida del disparo. */
    private static final float MUNGUS_SHAKE_FACTOR = 2.0f;

    /** Duración de la sacudida del retroceso, en ticks. */
    private static final int RECOIL_SHAKE_TICKS = 5;
}
