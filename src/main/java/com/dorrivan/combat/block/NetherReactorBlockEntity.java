package com.dorrivan.combat.block;

import com.dorrivan.combat.effect.RevelationEffect;
import com.dorrivan.combat.registry.ModBlockEntities;
import com.dorrivan.combat.registry.ModBlocks;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.sound.CombatSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Estado del Nether Reactor: su inventario, el encendido, el reloj de
 * consumo y las dos formas de sobrecalentarlo —por exceso de Firestone y
 * por la Nether Star—.
 *
 * @see ReactorOverload
 */
public class NetherReactorBlockEntity extends BlockEntity {

    public static final int SLOT_FIRESTONE = 0;
    public static final int SLOT_STAR = 1;
    private static final int SLOTS = 2;

    private final ItemStackHandler inventory = new ItemStackHandler(SLOTS) {
        @Override
        public int getSlotLimit(int slot) {
            // El combustible se acumula hasta 40 en UN stack. La ranura de
            // la Estrella tiene tope 1.
            return slot == SLOT_FIRESTONE ? ReactorCharge.MAX_OVERLOAD : 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_FIRESTONE) return stack.is(ModItems.FIRESTONE.get());
            if (slot == SLOT_STAR) return stack.is(Items.NETHER_STAR);
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Each change reruns refreshState on the server, so inserting or removing fuel
            // immediately updates the lit state, block properties, radius and any pending
            // Firestone cancellation.
            super.onContentsChanged(slot);
            setChanged();
            if (level instanceof ServerLevel server) {
                refreshState(server);

                // [luz] traza: la carga actual y la luz que le corresponde.
                int carga = charge();
                int luz = ReactorCharge.lightFor(carga);
                LOG.info("[luz] carga={} -> luz {}", carga, luz);
            }
        }
    };

    private final net.neoforged.neoforge.items.IItemHandler automation = new net.neoforged.neoforge.items.IItemHandler() {
        @Override public int getSlots() { return inventory.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return inventory.getStackInSlot(slot); }
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (slot != SLOT_FIRESTONE || !stack.is(ModItems.FIRESTONE.get())) return stack;
            // Automation may fill only up to 30, below the 40 a player can reach by hand; the
            // capped copy keeps automation from pushing the charge into the detonation range.
            int room = ReactorCharge.MAX_NORMAL - charge();
            if (room <= 0) return stack;
            // Only the capped part is offered to the inventory; the count returned to the caller
            // is worked out against the original stack. For example, with charge 25 and 10
            // offered, room is 5, 5 go in and 5 come back.
            ItemStack capped = stack.copyWithCount(Math.min(stack.getCount(), room));
            ItemStack leftover = inventory.insertItem(SLOT_FIRESTONE, capped, simulate);
            int inserted = capped.getCount() - leftover.getCount();
            return stack.copyWithCount(stack.getCount() - inserted);
        }
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Automation can neither take the star out nor put it in, so an armed star can only
            // leave through the water bucket path or a detonation.
            if (slot == SLOT_STAR) return ItemStack.EMPTY; // la Estrella no sale por automatización
            return inventory.extractItem(slot, amount, simulate);
        }
        @Override public int getSlotLimit(int slot) { return inventory.getSlotLimit(slot); }
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == SLOT_FIRESTONE && stack.is(ModItems.FIRESTONE.get());
        }
    };

    private boolean powered;
    private boolean active;

    /** Ticks de funcionamiento encendido; a los 72.000 se consume un
        Firestone y se reinicia. */
    private int hourTicks;
    /**
     * La escala publicada de la esfera, con memoria: mientras el reactor
     * está encendido solo crece; apagado se publica 0.
     */
    private int publishedRadius;

    /** El sobrecalentamiento en curso. */
    private ReactorOverload.Kind overload = ReactorOverload.Kind.NONE;
    /** Ticks que faltan para la detonación mientras {@code overload} no es
        NONE. */
    private int fuse;

    /** Periodo del sonido de funcionamiento, en ticks. */
    private static final int LOOP_TICKS = ReactorOverload.LOOP_INTERVAL;

    private int loopTicks;
    private boolean initialised;
    /** Último estado de encendido: el sonido de transición se decide
        comparando con este. */
    private boolean lastLit;

    /** Encendido forzado para pruebas. */
    private boolean debugActive;

    public NetherReactorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NETHER_REACTOR.get(), pos, state);
    }

    // ─── El inventario ──────────────────────────────────────────

    public int charge() {
        return inventory.getStackInSlot(SLOT_FIRESTONE).getCount();
    }

    /** Vista para la automatización: solo admite Firestone hasta 30 y no entrega la Estrella. */
    public net.neoforged.neoforge.items.IItemHandler automationHandler() {
        return automation;
    }

    public boolean powered() {
        return powered;
    }

    /** ¿Le entra algo más? */
    public boolean accepts(ItemStack stack) {
        if (stack.is(ModItems.FIRESTONE.get())) return charge() < ReactorCharge.MAX_OVERLOAD;
        if (stack.is(Items.NETHER_STAR)) return inventory.getStackInSlot(SLOT_STAR).isEmpty();
        return false;
    }

    /**
     * Mete la pieza de la mano en su ranura: un Firestone a la vez, o la
     * Nether Star, que arranca su sobrecalentamiento al entrar.
     *
     * @return si el ítem se insertó
     */
    public boolean insertFromHand(Player player, ItemStack stack) {
        // Only the server touches the inventory; on the client this answers false so the client
        // does not predict an insertion.
        if (!(level instanceof ServerLevel)) return false;

        if (stack.is(ModItems.FIRESTONE.get())) {
            if (charge() >= ReactorCharge.MAX_OVERLOAD) return false;
            // A fresh single item is inserted rather than the held stack, so exactly one Firestone
            // goes in per use, whatever the hand holds.
            ItemStack leftover = inventory.insertItem(SLOT_FIRESTONE, new ItemStack(ModItems.FIRESTONE.get()), false);
            if (!leftover.isEmpty()) return false;
            // Creative players keep their item; the reactor still receives one.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return true;
        }

        if (stack.is(Items.NETHER_STAR)) {
            if (!inventory.getStackInSlot(SLOT_STAR).isEmpty()) return false;
            // This repeats the earlier server check only to bind the server variable that
            // startFuse needs.
            if (!(level instanceof ServerLevel server)) return false;
            inventory.setStackInSlot(SLOT_STAR, new ItemStack(Items.NETHER_STAR));
            if (!player.getAbilities().instabuild) stack.shrink(1);
            // Inserting a star always arms it; there is no idle state with a star in the slot.
            startFuse(server, ReactorOverload.Kind.STAR);
            return true;
        }
        return false;
    }

    // ─── Apagar el sobrecalentamiento ───────────────────────────

    /**
     * Apaga el sobrecalentamiento de la Nether Star con un cubo de agua: el
     * cubo vuelve vacío y la Estrella sale como Estrella Muerta.
     */
    public boolean cancelStar(ServerLevel server, Player player, ItemStack bucket) {
        if (overload != ReactorOverload.Kind.STAR) return false;

        // The overload ends before the star is removed so that refreshState sees NONE and clears
        // the STAR block property in the same pass.
        endOverload();
        // Both arguments may be null; then only the reactor is reset and no bucket is exchanged.
        if (player != null && bucket != null && !player.getAbilities().instabuild) {
            bucket.shrink(1);
            player.getInventory().placeItemBackInInventory(new ItemStack(Items.BUCKET));
        }
        consumeStar(server);
        refreshState(server);
        return true;
    }

    /** Igual que {@link #cancelStar(ServerLevel, Player, ItemStack)}, sin jugador ni cubo. */
    public boolean cancelStar(ServerLevel server) {
        if (overload != ReactorOverload.Kind.STAR) return false;
        endOverload();
        consumeStar(server);
        refreshState(server);
        return true;
    }

    private void consumeStar(ServerLevel server) {
        inventory.extractItem(SLOT_STAR, 1, false);
        // The star is never returned as is; it always comes back as a Dead Star dropped at the
        // reactor.
        Block.popResource(server, worldPosition, new ItemStack(ModItems.DEAD_STAR.get()));
    }

    public ReactorOverload.Kind overload() {
        return overload;
    }

    public int fuse() {
        return fuse;
    }

    // ─── La prueba de estabilidad ────────────────────────────────

    public int hourTicks() {
        return hourTicks;
    }

    // ─── Los ticks ──────────────────────────────────────────────

    /** Cambió la señal de redstone. */
    public void setPowered(ServerLevel server, boolean signal) {
        if (this.powered == signal) return;
        this.powered = signal;
        refreshState(server);
    }

    private void refreshState(ServerLevel server) {
        int charge = charge();
        boolean stable = ReactorCharge.isCharged(charge);
        // Encendido según la carga; la palanca lo apaga salvo con el forzado de pruebas.
        boolean lit = ReactorCharge.isActive(powered && !debugActive, charge);

        // El sobrecalentamiento de Firestone se cancela si el reactor se apaga
        // o la carga deja de alcanzar para detonar.
        if (overload == ReactorOverload.Kind.FIRESTONE
                && !(lit && ReactorOverload.detonates(charge))) {
            overload = ReactorOverload.Kind.NONE;
            fuse = 0;
            stopSound(server, "cortescombat:reactor_overheat_firestone");
        }

        // Sonido por TRANSICIÓN de encendido, no en la carga inicial.
        boolean wasLit = lastLit;
        active = lit;
        lastLit = lit;
        // initialised is false during the first refresh from onLoad, so a chunk reload of a lit
        // reactor does not replay the power-up sound.
        if (initialised && lit != wasLit) {
            play(server, lit ? "cortescombat:reactor_up" : "cortescombat:reactor_off", ReactorOverload.REACTOR_VOLUME, 1.0f);
        }

        var st = getBlockState();
        st = st.setValue(NetherReactorBlock.CHARGED, stable);
        st = st.setValue(NetherReactorBlock.ACTIVE, lit);
        st = st.setValue(NetherReactorBlock.STAR, overload == ReactorOverload.Kind.STAR);

        // Una sola escritura del estado: aviso a los clientes y, si cambia el encendido (la señal), a los vecinos.
        if (!st.equals(getBlockState())) {
            server.setBlock(worldPosition, st, lit != getBlockState().getValue(NetherReactorBlock.ACTIVE)
                    ? Block.UPDATE_ALL : Block.UPDATE_CLIENTS);
        }
        // El cambio de estado mueve la emisión de luz.
        server.getLightEngine().checkBlock(worldPosition);

        // La radio publicada solo crece; apagado se publica 0.
        int target = ReactorOverload.energyRadius(overload, lit, charge);
        // The radius only grows while lit, so a falling charge never shrinks the sphere; it resets
        // only through the zero published while dark, because publishedRadius itself is kept.
        if (target > publishedRadius) publishedRadius = target;
        // While dark the registry gets 0 and the reactor is removed, yet publishedRadius still
        // holds its old maximum for the next time it lights up.
        int radius = lit ? publishedRadius : 0;
        if (radius > 0) {
            ActiveReactors.add(server, worldPosition, radius);
        } else {
            ActiveReactors.remove(server, worldPosition);
        }
        ReactorScan.request(server, worldPosition, radius);
        ReactorNetwork.rebuild(server);

        setChanged();
        // Manda a los clientes el bloque y los datos actualizados.
        server.sendBlockUpdated(worldPosition, st, st, Block.UPDATE_CLIENTS);

    }

    /**
     * Aplica en el cliente la etiqueta recibida del servidor y recalcula la
     * luz del bloque.
     */
    @Override
    public void onDataPacket(net.minecraft.network.Connection net,
            net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket pkt,
            net.minecraft.core.HolderLookup.Provider lookup) {
        var tag = pkt.getTag();
        // An empty tag is skipped so a packet with no data does not wipe the client's copy.
        if (!tag.isEmpty()) loadWithComponents(tag, lookup);
        if (level != null) {
            level.getChunkSource().getLightEngine().checkBlock(worldPosition);
        }
    }

    private void endOverload() {
        overload = ReactorOverload.Kind.NONE;
        fuse = 0;
        // On a client level the fields are reset but no sounds are stopped or played.
        if (level instanceof ServerLevel server) {
            // Corta los sonidos del reactor a los jugadores cercanos.
            stopSound(server, "cortescombat:reactor_loop_on");
            stopSound(server, "cortescombat:reactor_overheat_firestone");
            stopSound(server, "cortescombat:reactor_overheat_netherstar");
            server.playSound(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                    net.minecraft.sounds.SoundEvents.GENERIC_EXTINGUISH_FIRE,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f);
        }
    }

    /**
     * Apaga el sobrecalentamiento de Firestone con un cubo de agua: el cubo
     * vuelve vacío y lo que pase de 30 Firestones se suelta.
     */
    public boolean cancelFirestone(ServerLevel server, Player player, ItemStack bucket) {
        if (overload != ReactorOverload.Kind.FIRESTONE) return false;

        endOverload();
        if (player != null && bucket != null && !player.getAbilities().instabuild) {
            bucket.shrink(1);
            player.getInventory().placeItemBackInInventory(new ItemStack(Items.BUCKET));
        }
        dropExcessFirestones(server);
        refreshState(server);
        return true;
    }

    /** Igual, sin jugador ni cubo. */
    public boolean cancelFirestone(ServerLevel server) {
        if (overload != ReactorOverload.Kind.FIRESTONE) return false;
        endOverload();
        dropExcessFirestones(server);
        refreshState(server);
        return true;
    }

    private void dropExcessFirestones(ServerLevel server) {
        // Todo lo que pase de 30 se suelta al mundo.
        int lose = charge() - ReactorCharge.MAX_NORMAL;
        if (lose > 0) {
            inventory.extractItem(SLOT_FIRESTONE, lose, false);
            Block.popResource(server, worldPosition, new ItemStack(ModItems.FIRESTONE.get(), lose));
        }
    }

    // ─── Disparar el fuego ──────────────────────────────────────

    private void startFuse(ServerLevel server, ReactorOverload.Kind kind) {
        overload = kind;
        // Both overload kinds share the same 300-tick fuse.
        fuse = ReactorOverload.FUSE_TICKS;
        setChanged();

        play(server,
                kind == ReactorOverload.Kind.STAR
                        ? "cortescombat:reactor_overheat_netherstar"
                        : "cortescombat:reactor_overheat_firestone",
                ReactorOverload.REACTOR_VOLUME, 1.0f);
        // The refresh runs after the overload is set, so the STAR block property and the overload
        // radius are published at once.
        refreshState(server);
    }

    /**
     * Toca un sonido del mod por nombre en la posición del reactor. Apagar el
     * reactor corta además los sonidos de funcionamiento y sobrecalentamiento.
     */
    private void play(ServerLevel server, String name, float volume, float pitch) {
        SoundEvent sound = CombatSounds.event(name);
        if (sound == null) return;
        LOG.info("[sonido-reactor] '{}' volume={} pitch={}", name, volume, pitch);

        server.playSound(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                sound, net.minecraft.sounds.SoundSource.BLOCKS, volume, pitch);

        // Stopping these sounds hangs on the exact name string, so renaming the off sound would
        // leave the loop and overheat sounds playing.
        if ("cortescombat:reactor_off".equals(name)) {
            stopSound(server, "cortescombat:reactor_loop_on");
            stopSound(server, "cortescombat:reactor_overheat_firestone");
            stopSound(server, "cortescombat:reactor_overheat_netherstar");
        }
    }

    /**
     * Detiene un sonido en los jugadores a 64 bloques o menos del reactor.
     */
    private void stopSound(ServerLevel server, String sound) {
        net.minecraft.network.protocol.game.ClientboundStopSoundPacket stop =
                new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(
                        net.minecraft.resources.ResourceLocation.parse(sound),
                        net.minecraft.sounds.SoundSource.BLOCKS);
        for (net.minecraft.server.level.ServerPlayer p : server.players()) {
            // The comparison is against 64 squared, 4096, so no square root is taken per player.
            if (p.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0 * 64.0) {
                p.connection.send(stop);
            }
        }
    }

    private static final org.slf4j.Logger LOG = com.mojang.logging.LogUtils.getLogger();

    /**
     * Tick del servidor: avanza el sobrecalentamiento y, encendido, irradia,
     * suena y consume combustible.
     */
    public void serverTick(ServerLevel server, BlockPos pos, BlockState state) {
        boolean lit = state.getValue(NetherReactorBlock.ACTIVE);
        int charge = charge();

        // ── El sobrecalentamiento en curso ───────────────────────
        switch (overload) {
            case STAR -> {
                // When the star detonates the block is already gone, so the tick must stop here;
                // touching inventory, sounds or the radius after this point would act on a removed
                // reactor.
                if (tickStar(server, pos)) return;
            }
            case FIRESTONE -> {
                // The tick reads ACTIVE from the block state, while refreshState derives it from
                // signal and charge; both gates are checked so a fuse never keeps burning on a
                // dark or underfilled reactor.
                if (!lit || !ReactorOverload.detonates(charge)) {
                    // Apagado o sin carga para detonar: se cancela.
                    endOverload();
                    refreshState(server);
                    // In an arrow-form switch this break only leaves the switch, so a cancelled
                    // Firestone overload still goes on to the lit, charge and consumption steps
                    // below.
                    break;
                }
                // The fuse starts at 300, so an uninterrupted Firestone overload detonates 300
                // ticks after it starts, about 15 seconds at 20 ticks per second.
                fuse--;
                warningParticles(server, pos, true);
                if (fuse <= 0) {
                    detonateFirestone(server, pos);
                    return;
                }
            }
            case NONE -> {
                // Reaching the detonation charge while lit only starts the fuse; the explosion
                // waits for the countdown, which a water bucket or a power loss can cancel.
                if (lit && ReactorOverload.detonates(charge)) {
                    startFuse(server, ReactorOverload.Kind.FIRESTONE);
                } else if (lit && ReactorOverload.isWarning(charge)) {
                    warningParticles(server, pos, false);
                }
            }
        }

        if (!lit) return;

        if (charge <= 0) {
            // Encendido sin combustible: se refresca el estado.
            refreshState(server);
            return;
        }

        applyRevelation(server, pos, publishedRadius);

        // The loop sound and steam are skipped during any overload so they do not mix with the
        // overheat sounds that are playing.
        if (overload == ReactorOverload.Kind.NONE) {
            loopTicks++;
            if (loopTicks >= LOOP_TICKS) {
                loopTicks = 0;
                play(server, "cortescombat:reactor_loop_on", ReactorOverload.REACTOR_VOLUME, 1.0f);
            }
            ambientParticles(server, pos);
        }

        // Cada 72.000 ticks (una hora) encendido se consume un Firestone.
        hourTicks++;
        // Consumption advances only while lit and fuelled, so 72,000 ticks means one hour of
        // powered running, not of world time; one Firestone is removed and the counter restarts.
        if (hourTicks >= ReactorCharge.HOUR_TICKS) {
            hourTicks = 0;
            inventory.extractItem(SLOT_FIRESTONE, 1, false);
            setChanged();
        }
    }

    /** @return true si la Estrella detonó y el reactor ya no existe */
    private boolean tickStar(ServerLevel server, BlockPos pos) {
        // The star fuse is not tied to the lit state: once the star is in, the countdown runs even
        // while the reactor is unpowered.
        fuse--;
        if (fuse <= 0) {
            detonateStar(server, pos);
            return true;
        }
        // With a 300-tick fuse these run at 296, 292 and so on, so the particle bursts land every
        // 4 ticks.
        if (fuse % ReactorOverload.FUSE_PARTICLE_INTERVAL == 0) {
            starFuseParticles(server, pos);
        }
        // El corazón del Warden, cada dos segundos.
        if (fuse % ReactorOverload.RUMBLE_INTERVAL == 0) {
            server.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT,
                    net.minecraft.sounds.SoundSource.BLOCKS, 3.0f, 0.6f);
        }
        return false;
    }

    // ─── Las dos detonaciones ───────────────────────────────────

    private void detonateFirestone(ServerLevel server, BlockPos pos) {
        endOverload();

        // Se vacía el reactor antes de volarlo: su contenido se pierde.
        clearContents();
        setChanged();
        // If the block was already replaced, the reactor stops here and neither removes nor
        // explodes anything.
        if (!server.getBlockState(pos).is(ModBlocks.NETHER_REACTOR.get())) return;
        server.removeBlock(pos, false);
        server.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                8.0f, true, net.minecraft.world.level.Level.ExplosionInteraction.BLOCK);
    }

    private void detonateStar(ServerLevel server, BlockPos pos) {
        endOverload();
        clearContents();
        setChanged();
        if (!server.getBlockState(pos).is(ModBlocks.NETHER_REACTOR.get())) return;
        server.removeBlock(pos, false);

        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        play(server, "cortescombat:nuclear_explosion", ReactorOverload.NUCLEAR_VOLUME, 0.8f);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER, x, y, z, 4, 2, 2, 2, 0);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH, x, y, z, 1, 0, 0, 0, 0);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.ASH, x, y, z, 140, 5, 3, 5, 0.06);
        com.dorrivan.combat.fx.Shake.around(server, x, y, z, com.dorrivan.combat.fx.ShakeKind.NUCLEAR);
        damageAround(server, pos);
        // El terreno se abre en un radio de 48.
        ReactorBlast.request(server, pos, ReactorOverload.STAR_DESTRUCTION_RADIUS);
    }

    /**
     * Aplica el efecto de revelación a las criaturas dentro de la esfera
     * publicada del reactor.
     */
    private static void applyRevelation(ServerLevel server, BlockPos pos, int radius) {
        // Una vez por segundo; el efecto dura 60 ticks y cubre el hueco.
        if (radius <= 0 || server.getGameTime() % RevelationEffect.REFRESH_INTERVAL != 0) return;
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        AABB area = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        // Taken in double before multiplying so a large radius cannot overflow int.
        double radiusSq = (double) radius * radius;
        for (Entity entity : server.getEntities((Entity) null, area, Entity::isAlive)) {
            if (!(entity instanceof LivingEntity living)) continue;
            if (!RevelationEffect.isRevelable(living)) continue;
            // La búsqueda es una caja; la dosis pide una bola.
            if (living.distanceToSqr(x, y, z) > radiusSq) continue;
            living.addEffect(new MobEffectInstance(ModEffects.REVELATION, RevelationEffect.DURATION_TICKS, 0, false, true, true));
        }
    }

    /**
     * Daño, fuego y empuje de la detonación de la Estrella en un radio de
     * 48 bloques. Tope 200, decaimiento lineal con la distancia.
     */
    private static void damageAround(ServerLevel server, BlockPos pos) {
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        double radius = 48.0;
        AABB area = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);

        for (Entity entity : server.getEntities((Entity) null, area, Entity::isAlive)) {
            double distance = Math.sqrt(entity.distanceToSqr(x, y, z));
            if (distance > radius) continue;
            // Tope 200 y caída lineal: a 48 es 0.
            float fraction = (float) (1.0 - distance / radius);
            float amount = ReactorOverload.STAR_DAMAGE_AT_CENTER * fraction;

            entity.hurt(server.damageSources().explosion(null, null), amount);
            entity.igniteForSeconds(ReactorOverload.STAR_FIRE_SECONDS);

            // Empuje hacia afuera del centro, proporcional al daño.
            net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(
                    entity.getX() - x, entity.getEyeY() - y, entity.getZ() - z);
            // An entity almost exactly at the centre has no defined outward direction; normalizing
            // a near-zero vector is avoided and that entity gets no push.
            if (away.lengthSqr() > 1.0e-4) {
                away = away.normalize().scale(ReactorOverload.STAR_KNOCKBACK * fraction);
                // The extra 0.2 upward lifts entities off the ground so the push is not eaten by
                // friction.
                entity.setDeltaMovement(entity.getDeltaMovement().add(away.x, away.y + 0.2, away.z));
                // Marks the velocity change so it is sent to the client, which players need to
                // feel the push.
                entity.hurtMarked = true;
            }
        }
    }

    private void clearContents() {
        for (int i = 0; i < inventory.getSlots(); i++) inventory.setStackInSlot(i, ItemStack.EMPTY);
    }

    // ─── las partículas del reactor ─────────────────────────────
    //
    // Se mandan desde el tick del SERVIDOR para que las vean todos los
    // jugadores cercanos.

    /**
     * Partículas de advertencia sobre el reactor: cada 4 ticks durante el
     * sobrecalentamiento, cada 10 en la advertencia previa.
     */
    private static void warningParticles(ServerLevel server, BlockPos pos, boolean inferno) {
        int interval = inferno ? 4 : 10;
        if (server.getGameTime() % interval != 0) return;
        double x = pos.getX() + 0.5, y = pos.getY() + 1.0, z = pos.getZ() + 0.5;
        // Humo negro, nube blanca y llamas; más cantidad durante el sobrecalentamiento.
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE,
                x, y, z, inferno ? 6 : 3, 0.45, 0.35, 0.45, 0.010);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD,
                x, y, z, 3, 0.45, 0.25, 0.45, 0.010);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                x, y, z, inferno ? 4 : 2, 0.35, 0.25, 0.35, 0.010);
    }

    /**
     * Vapor del funcionamiento normal: cada 10 ticks (0.5 s) sobre el reactor.
     */
    private static void ambientParticles(ServerLevel server, BlockPos pos) {
        if (server.getGameTime() % ReactorOverload.AMBIENT_PARTICLE_INTERVAL != 0) return;
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                2, 0.3, 0.35, 0.3, 0.01);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD,
                pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                1, 0.3, 0.2, 0.3, 0.0);
    }

    /**
     * Partículas del sobrecalentamiento de la Nether Star, arriba del bloque.
     */
    private static void starFuseParticles(ServerLevel server, BlockPos pos) {
        double x = pos.getX() + 0.5, y = pos.getY() + 1.0, z = pos.getZ() + 0.5;
        // Humo negro, nube blanca, END_ROD y ceniza.
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE,
                x, y, z, 8, 0.6, 0.5, 0.6, 0.02);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD,
                x, y, z, 6, 0.6, 0.4, 0.6, 0.02);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                x, y, z, 6, 0.6, 0.5, 0.6, 0.03);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.ASH,
                x, y, z, 4, 0.6, 0.5, 0.6, 0.01);
    }

    /** Suelta el contenido cuando el bloque se rompe. */
    public void dropContents(Level level) {
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) Block.popResource(level, worldPosition, stack);
        }
    }

    // ─── El cableado al mundo ───────────────────────────────────

    @Override
    public void onLoad() {
        super.onLoad();

        // The lit state is read from the saved block before the first refresh, so the client can
        // compute its radius without a server recalculation.
        this.active = getBlockState().getValue(NetherReactorBlock.ACTIVE);
        if (level instanceof ServerLevel server) {
            // The switch is read fresh on load instead of being saved, so a redstone change while
            // the chunk was unloaded is picked up.
            powered = ActiveReactors.switchSignal(server, worldPosition);
            refreshState(server);
        }

        // Después del primer refresco: el estado inicial no dispara el sonido
        // de transición.
        initialised = true;

        refreshClientRegistry();
    }

    @Override
    public void setRemoved() {
        var currentLevel = level;
        if (currentLevel != null) {
            ActiveReactors.remove(currentLevel, worldPosition);
            // El temblor solo se olvida en el lado cliente.
            if (currentLevel.isClientSide()) forgetOnTheClient();
        }
        super.setRemoved();
    }

    /** Avisado cuando el bloque se rompe. */
    public void onBlockRemoved(ServerLevel server) {
        ActiveReactors.remove(server, worldPosition);
        // Se pide el escaneo con la última radio publicada para limpiar la zona.
        ReactorScan.request(server, worldPosition, publishedRadius);
        ReactorNetwork.rebuild(server);
    }

    /**
     * Registro del reactor en el lado cliente, a partir de los datos
     * recibidos.
     */
    private void refreshClientRegistry() {
        // Only the client keeps its registry here; the server registers itself in refreshState.
        if (level == null || !level.isClientSide()) return;
        // The lit state comes with the block state the server sends, before this data.
        active = getBlockState().getValue(NetherReactorBlock.ACTIVE);
        int radius = ReactorOverload.energyRadius(overload, active, charge());
        if (radius > 0) {
            ActiveReactors.add(level, worldPosition, radius);
        } else {
            ActiveReactors.remove(level, worldPosition);
        }
        publishShake();
    }

    /**
     * Publica el temblor del reactor en el cliente; más fuerte con la
     * Estrella sobrecalentándose.
     */
    private void publishShake() {
        if (net.neoforged.fml.loading.FMLEnvironment.dist.isClient()) {
            com.dorrivan.combat.client.ReactorShake.observe(
                    level, worldPosition,
                    overload == ReactorOverload.Kind.STAR);
        }
    }

    private void forgetOnTheClient() {
        if (net.neoforged.fml.loading.FMLEnvironment.dist.isClient()) {
            com.dorrivan.combat.client.ReactorShake.forget(level, worldPosition);
        }
    }

    // ─── Persistencia ───────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.putInt("hour_ticks", hourTicks);
        tag.putString("overload", overload.name());
        tag.putInt("fuse", fuse);
        tag.putInt("radius", publishedRadius);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        hourTicks = tag.getInt("hour_ticks");
        // An unknown or missing name reads as NONE, so a bad tag never leaves a half-valid
        // overload.
        overload = readKind(tag.getString("overload"));
        fuse = tag.getInt("fuse");
        publishedRadius = tag.getInt("radius");
        // En el cliente, los datos recién llegados actualizan su registro.
        refreshClientRegistry();
    }

    private static ReactorOverload.Kind readKind(String name) {
        for (ReactorOverload.Kind kind : ReactorOverload.Kind.values()) {
            if (kind.name().equals(name)) return kind;
        }
        // This is also the result for the empty string that getString returns when the key is
        // absent.
        return ReactorOverload.Kind.NONE;
    }

    // ─── Los comandos de prueba ─────────────────────────────────

    /** Fija la carga a mano. */
    public void setCharge(ServerLevel server, int amount) {
        int clamped = ReactorCharge.clamp(amount);
        // A zero charge is stored as an empty stack rather than a stack of count 0.
        inventory.setStackInSlot(SLOT_FIRESTONE, clamped == 0
                ? ItemStack.EMPTY : new ItemStack(ModItems.FIRESTONE.get(), clamped));
        setChanged();
        refreshState(server);
    }

    /** Fuerza el encendido para pruebas. */
    public void setDebugActive(ServerLevel server, boolean value) {
        this.debugActive = value;
        refreshState(server);
    }

    /** Mueve el reloj de consumo, en ticks. */
    public void addClock(ServerLevel server, int ticks) {
        // Only the counter moves; consumption happens on the next lit tick that reaches 72,000.
        this.hourTicks += ticks;
        setChanged();
    }

    /**
     * Arranca un sobrecalentamiento ya, llenando su ranura; NONE lo apaga.
     */
    public void forceOverload(ServerLevel server, ReactorOverload.Kind kind) {
        switch (kind) {
            case STAR -> {
                inventory.setStackInSlot(SLOT_STAR, new ItemStack(Items.NETHER_STAR));
                startFuse(server, ReactorOverload.Kind.STAR);
            }
            case FIRESTONE -> {
                // A full 40 plus the debug override make the refresh inside startFuse see a lit
                // reactor at detonation charge, so the new overload is not cancelled at once.
                inventory.setStackInSlot(SLOT_FIRESTONE, new ItemStack(ModItems.FIRESTONE.get(), ReactorCharge.MAX_OVERLOAD));
                this.debugActive = true;
                startFuse(server, ReactorOverload.Kind.FIRESTONE);
            }
            case NONE -> {
                endOverload();
                refreshState(server);
            }
        }
    }
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data goes to the client, including overload, fuse and radius, which the
        // client registry and shake need.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
