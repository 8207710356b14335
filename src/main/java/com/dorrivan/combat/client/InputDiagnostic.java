package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.WeaponStats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * [dev-diag] "Apreté click y no pega". Un reporte de lectura que recorre, EN
 * ORDEN, las puertas del click izquierdo y muestra cuál cierra y cuál no,
 * junto al estado vivo de los dos botones y del cooldown del servidor.
 */
public final class InputDiagnostic {
    private InputDiagnostic() {}

    public static String report() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        StringBuilder out = new StringBuilder();
        // Returns before anything is appended, so the caller gets only this text with no headers.
        if (player == null) return "sin jugador";
        ItemStack hand = player.getMainHandItem();

        out.append("=== PUERTAS DEL CLICK IZQUIERDO (en orden) ===\n");
        // Only isUsingItem decides the gate; spectator is printed as information and does not
        // close it.
        gate(out, "1 jugador/spectator/usandoItem", "isUsingItem=" + player.isUsingItem() + " spectator=" + player.isSpectator(), !player.isUsingItem());
        String screen = mc.screen == null ? "ninguna" : mc.screen.getClass().getSimpleName();
        gate(out, "2 pantalla abierta", "screen=" + screen, mc.screen == null);
        // Computed once and reused in gate 6, where a ranged item passes regardless of target or
        // block.
        boolean ranged = CombatAim.isRanged(hand);
        gate(out, "3 ranged (lo maneja vanilla)", "item=" + hand.getItem(), !ranged);
        boolean guard = GuardInputHandler.predictedHolding();
        gate(out, "4 cubierto", "guardPredicted=" + guard, !guard);
        boolean latchOk = SwingInputHandler.readyAtTickPassed();
        // The local latch and the synced server cooldown are separate gates; either one alone can
        // hold the click.
        gate(out, "5a latch local (readyAtTick)", "readyAtTick=" + SwingInputHandler.readyAtTickValue(), latchOk);
        boolean syncOk = SwingInputHandler.syncedCooldownReady();
        gate(out, "5b cooldown del servidor", "known=" + SwingInputHandler.cooldownKnown()
                + " ratio=" + SwingInputHandler.syncedCooldownRatio(), syncOk);
        // Puerta 6: pasa con arma ranged, con un objetivo en el cono o fuera de un bloque.
        boolean targetOk = ranged || !ConeTargeting.findTargetForHeldItem(player).isEmpty() || !SwingInputHandler.onBlock();
        gate(out, "6 con objetivo o minando", "onBlock=" + SwingInputHandler.onBlock(), targetOk);
        // Si el item carga no es puerta: se muestra solo como dato.
        WeaponStats stats = WeaponStats.of(hand);
        // Charge capability is reported with a "--" marker because it never opens or closes the
        // click.
        out.append("  --   ").append("el item carga            perfil=").append(stats.profile())
                .append(" carga=").append(WeaponStats.canCharge(hand)).append("   (dato, no puerta)").append('\n');

        out.append("\n=== ESTADO DE LOS DOS BOTONES ===\n");
        out.append("swing abierto=").append(SwingInputHandler.holding())
                .append("  ticks=").append(SwingInputHandler.predictedTicks())
                .append("  claim=").append(SwingInputHandler.claim()).append('\n');
        out.append("boton fisico izq=").append(SwingInputHandler.buttonDownForDebug())
                .append("  der=").append(GuardInputHandler.buttonDownForDebug()).append('\n');
        out.append("guardia predicha=").append(GuardInputHandler.predictedHolding())
                .append("  aguante=").append(ClientCombatState.guardStamina()).append('/').append(ClientCombatState.guardMax()).append('\n');
        out.append("cooldown servidor known=").append(SwingInputHandler.cooldownKnown())
                .append(" ratio=").append(SwingInputHandler.syncedCooldownRatio()).append('\n');

        // El veredicto: la PRIMERA puerta que cierra es la que tapa el pegar.
        String verdict = firstBlockedGate(mc, player);
        out.append('\n').append("VEREDICTO: ").append(verdict).append('\n');
        return out.toString();
    }

    /** La primera puerta en orden de evaluación que cierra el click. */
    private static String firstBlockedGate(Minecraft mc, LocalPlayer player) {
        // Checked first so the verdict names the earliest cause even when several gates are
        // closed.
        if (player.isUsingItem()) return "BLOQUEADO por isUsingItem (esta usando un item; el release no llego?)";
        if (mc.screen != null) return "BLOQUEADO por pantalla abierta: " + mc.screen.getClass().getSimpleName();
        if (CombatAim.isRanged(player.getMainHandItem())) return "BLOQUEADO por arma ranged (la maneja vanilla)";
        if (GuardInputHandler.predictedHolding()) return "BLOQUEADO por la guardia predicha (boton derecho pegado?)";
        if (!SwingInputHandler.readyAtTickPassed()) return "BLOQUEADO por el latch local del cooldown";
        if (!SwingInputHandler.syncedCooldownReady()) return "BLOQUEADO por el cooldown del servidor (ratio < 1 y no vuelve?)";
        if (ConeTargeting.findTargetForHeldItem(player).isEmpty() && SwingInputHandler.onBlock()) return "BLOQUEADO: sin objetivo en el cono y mirando un bloque (mina)";
        return "libre: ningun gate bloquea el click";
    }

    private static void gate(StringBuilder out, String name, String value, boolean passed) {
        // A closed gate is marked ">>>" so it stands out among the OK lines.
        out.append(passed ? "  OK   " : "  >>>  ").append(name).append("   ").append(value).append('\n');
    }
}
