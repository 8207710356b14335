package com.dorrivan.combat.command;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.block.NetherReactorBlockEntity;
import com.dorrivan.combat.block.ReactorCharge;
import com.dorrivan.combat.block.ReactorOverload;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.weaponpack.WeaponPackStore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * El comando {@code /cc}:
 * <ul>
 *   <li>{@code reload}: vuelve a leer los weapon packs.</li>
 *   <li>{@code debug cone|hud|trace}: alterna las capas de debug del cliente y la traza;
 *       {@code debug dump|input}: pide al cliente el dump del HUD o el reporte de input.</li>
 *   <li>{@code reactor <pos> charge <n>|active <bool>|clock <ticks>|overload none|firestone|star}:
 *       los comandos de prueba del reactor, cada uno con su lectura del estado.</li>
 * </ul>
 */
public final class CortesCommand {

    /**
     * Estado de las capas de debug que el servidor le mandó a cada jugador. El paquete lleva
     * siempre las tres, así que hay que recordar las otras dos para alternar una sola.
     */
    private record DebugFlags(boolean cone, boolean hud) {
        /** Lo mismo que arranca ClientDebugFlags: cono apagado, HUD visible. */
        static final DebugFlags DEFAULT = new DebugFlags(false, true);
    }

    /**
     * Keyed by UUID, so a relog keeps the flags; the client's ClientDebugFlags also live on for
     * the whole session.
     */
    private static final Map<UUID, DebugFlags> DEBUG = new ConcurrentHashMap<>();

    private CortesCommand() {
    }

    /**
     * Brigadier rejects a charge outside 0..MAX_OVERLOAD before onReactor runs. Clock takes any
     * int, negative ones included. Every reactor subcommand sits under pos, which onReactor reads
     * back.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2, as for the other operator commands: reload and the reactor test
        // commands change the world for everyone.
        dispatcher.register(Commands.literal("cc")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("reload")
                        .executes(ctx -> reload(ctx.getSource())))
                .then(Commands.literal("debug")
                        .then(Commands.literal("cone")
                                .executes(ctx -> toggleCone(ctx.getSource())))
                        .then(Commands.literal("hud")
                                .executes(ctx -> toggleHud(ctx.getSource())))
                        .then(Commands.literal("trace")
                                .executes(ctx -> toggleTrace(ctx.getSource())))
                        .then(Commands.literal("dump")
                                .executes(ctx -> oneShot(ctx.getSource(), true, false)))
                        .then(Commands.literal("input")
                                .executes(ctx -> oneShot(ctx.getSource(), false, true))))
                .then(Commands.literal("reactor")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.literal("charge")
                                        .then(Commands.argument("amount",
                                                        IntegerArgumentType.integer(0, ReactorCharge.MAX_OVERLOAD))
                                                .executes(ctx -> onReactor(ctx, "carga",
                                                        (level, reactor) -> reactor.setCharge(level,
                                                                IntegerArgumentType.getInteger(ctx, "amount"))))))
                                .then(Commands.literal("active")
                                        .then(Commands.argument("value", BoolArgumentType.bool())
                                                .executes(ctx -> onReactor(ctx, "encendido forzado",
                                                        (level, reactor) -> reactor.setDebugActive(level,
                                                                BoolArgumentType.getBool(ctx, "value"))))))
                                .then(Commands.literal("clock")
                                        .then(Commands.argument("ticks", IntegerArgumentType.integer())
                                                .executes(ctx -> onReactor(ctx, "reloj",
                                                        (level, reactor) -> reactor.addClock(level,
                                                                IntegerArgumentType.getInteger(ctx, "ticks"))))))
                                .then(Commands.literal("overload")
                                        .then(overload(ReactorOverload.Kind.NONE))
                                        .then(overload(ReactorOverload.Kind.FIRESTONE))
                                        .then(overload(ReactorOverload.Kind.STAR))))));
    }

    // ─── reload ─────────────────────────────────────────────────

    private static int reload(CommandSourceStack source) {
        WeaponPackStore.Summary summary = WeaponPackStore.reload();
        // Null is a failed load: the previous snapshot stays in use and the error is in the log.
        if (summary == null) {
            source.sendFailure(Component.literal(
                    "[weaponpack] no se pudo cargar; siguen los packs anteriores (el error está en el log)"));
            return 0;
        }
        // True also shows the result to the other operators online.
        source.sendSuccess(() -> Component.literal("[weaponpack] recargado: " + summary.packs() + " packs, "
                + summary.entries() + " entradas de arma, " + summary.warnings() + " avisos"), true);
        return 1;
    }

    // ─── debug ──────────────────────────────────────────────────

    private static int toggleCone(CommandSourceStack source) throws CommandSyntaxException {
        // This throws for a source that is not a player, such as the console, so the debug
        // subcommands only run for players.
        ServerPlayer player = source.getPlayerOrException();
        DebugFlags now = flags(player);
        // Only the cone flips. The HUD flag is carried over because the packet sets every flag at
        // once.
        DebugFlags next = new DebugFlags(!now.cone(), now.hud());
        // The flags are stored before sending, so the next toggle starts from what the client was
        // just told.
        DEBUG.put(player.getUUID(), next);
        send(player, next, false, false);
        // False means only the caller gets this feedback.
        source.sendSuccess(() -> Component.literal("[debug] cono: " + onOff(next.cone())), false);
        return 1;
    }

    private static int toggleHud(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        DebugFlags now = flags(player);
        DebugFlags next = new DebugFlags(now.cone(), !now.hud());
        DEBUG.put(player.getUUID(), next);
        send(player, next, false, false);
        source.sendSuccess(() -> Component.literal("[debug] HUD: " + onOff(next.hud())), false);
        return 1;
    }

    /**
     * The trace is one flag for the whole process: it flips on the server here, and the client
     * receives the new value in the same packet.
     */
    private static int toggleTrace(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // This flips the process-wide flag and returns the new value. The stored per-player flags
        // are not touched.
        boolean on = CombatTrace.toggle();
        // This is sent after the toggle, so send reads the new trace value through isEnabled.
        send(player, flags(player), false, false);
        source.sendSuccess(() -> Component.literal("[debug] traza: " + onOff(on)), false);
        return 1;
    }

    /** El dump y el reporte de input se ejecutan una vez en el cliente, al recibir el paquete. */
    private static int oneShot(CommandSourceStack source, boolean dump, boolean input) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The one-shot requests are not stored, so the next packet carries dump and input as false
        // again.
        send(player, flags(player), dump, input);
        // The two callers set exactly one of dump and input, so dump alone picks the message.
        source.sendSuccess(() -> Component.literal(dump
                ? "[debug] dump del HUD pedido al cliente"
                : "[debug] reporte de input pedido al cliente"), false);
        return 1;
    }

    private static DebugFlags flags(ServerPlayer player) {
        // A player who never toggled gets DEFAULT, and no entry is added for them.
        return DEBUG.getOrDefault(player.getUUID(), DebugFlags.DEFAULT);
    }

    private static void send(ServerPlayer player, DebugFlags flags, boolean dump, boolean input) {
        // The trace value is read at send time, so every packet carries the current process-wide
        // state.
        ModNetworking.sendDebugToggle(player, flags.cone(), flags.hud(), CombatTrace.isEnabled(), dump, input);
    }

    private static String onOff(boolean on) {
        return on ? "encendido" : "apagado";
    }

    // ─── reactor ────────────────────────────────────────────────

    /** Una acción de prueba sobre el reactor de la posición dada. */
    @FunctionalInterface
    private interface ReactorAction {
        void apply(ServerLevel level, NetherReactorBlockEntity reactor);
    }

    /**
     * Locale.ROOT keeps the literal the same under any default locale. Under Turkish rules,
     * FIRESTONE would lower-case with a dotless i.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> overload(ReactorOverload.Kind kind) {
        // The kind names are the literals, in lower case: none, firestone, star.
        return Commands.literal(kind.name().toLowerCase(Locale.ROOT))
                .executes(ctx -> onReactor(ctx, "sobrecarga " + kind,
                        (level, reactor) -> reactor.forceOverload(level, kind)));
    }

    private static int onReactor(CommandContext<CommandSourceStack> ctx, String what, ReactorAction action) {
        CommandSourceStack source = ctx.getSource();
        BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
        ServerLevel level = source.getLevel();
        // This also fails for a block entity of another type, and the action never runs then.
        if (!(level.getBlockEntity(pos) instanceof NetherReactorBlockEntity reactor)) {
            source.sendFailure(Component.literal("[reactor] no hay reactor en " + pos.toShortString()));
            return 0;
        }
        action.apply(level, reactor);
        // The read-out is taken after the action, so it shows what the action left behind.
        String state = readOut(reactor);
        // True: unlike the debug feedback, reactor changes are shown to the other operators too.
        source.sendSuccess(() -> Component.literal("[reactor] " + pos.toShortString() + " " + what + ": " + state), true);
        return 1;
    }

    private static String readOut(NetherReactorBlockEntity reactor) {
        return "carga=" + reactor.charge()
                + " palanca=" + reactor.powered()
                + " reloj=" + reactor.hourTicks() + "/" + ReactorCharge.HOUR_TICKS
                + " sobrecarga=" + reactor.overload()
                + " mecha=" + reactor.fuse();
    }
}
