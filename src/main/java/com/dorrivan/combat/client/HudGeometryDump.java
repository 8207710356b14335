/*
 * Prints a one-shot diagnostic of the HUD geometry for the local player. It resolves the displayed
 * reach of the main-hand item and feeds its horizontal angle into ConeGauge.geometry, along with
 * the scaled screen size, the FOV option and the crosshair reach. It then reports the resulting
 * bar, gap and bracket positions. Every line goes through say, which writes to both the log and
 * the chat, so print needs a running client with a world loaded.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.MaceAir;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.enchant.CombatEnchantments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** [dev-diag] Dump geometrico del HUD: imprime las geometrias que el HUD
 *  deriva (barra, corchetes, mira) para leer el hueco entre la barra y el
 *  corchete en vez de estimarlo mirando. */
public final class HudGeometryDump {
    private static final Logger LOG = LoggerFactory.getLogger("cortescombat");

    private HudGeometryDump() {}

    /** Imprime el dump en el log y en el chat, para leerlo in-game sin abrir
     *  el archivo. */
    public static void print() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Without a player there is no held item to measure, so only a single notice is sent.
        if (player == null) {
            say("no hay jugador");
            return;
        }
        int guiWidth = mc.getWindow().getGuiScaledWidth();
        int guiHeight = mc.getWindow().getGuiScaledHeight();
        // The reach passes through MaceAir.displayedFor with the sweep enchantment level, so the
        // angle reported is the displayed one, not the raw weapon stat.
        ReachProfile reach = MaceAir.displayedFor(WeaponStats.of(player.getMainHandItem()), player,
                CombatEnchantments.barredorLevel(player));
        double fov = mc.options.fov().get();
        ConeGauge.Geometry g = ConeGauge.geometry(reach.horizontalAngle(), guiWidth, guiHeight, fov,
                HudAnchor.crosshairReach());
        // This is integer division, so on a 427-wide screen the centre is 213 and the brackets are
        // reported at 213 minus and plus halfSpan.
        int centreX = guiWidth / 2;
        BracketMask.Anchors anchors = BracketMask.anchors();

        say("item=" + player.getMainHandItem().getItem() + " angulo=" + reach.horizontalAngle());
        say("pantalla=" + guiWidth + "x" + guiHeight + " guiScale=" + mc.options.guiScale().get()
                + " fov=" + fov + " fovDe=" + reach.horizontalAngle());
        say("centroX=" + centreX + " centroY=" + (guiHeight / 2)
                + " crosshairReach=" + HudAnchor.crosshairReach() + " crosshairHalf=" + HudAnchor.crosshairHalf());
        say("halfSpan=" + g.halfSpan() + "  barra: inner=" + g.barInner() + " outer=" + g.barOuter()
                + " largo=" + g.barLength() + "  termina en +-" + g.barEnd());
        say("hueco barra->corchete=" + g.gapToBracket() + "px   (si esto no es pequeno, la barra no llega al corchete)");
        say("corchetes: tinta izq=" + anchors.left() + " der=" + anchors.right()
                + "  quedan en centroX-" + g.halfSpan() + " y centroX+" + g.halfSpan()
                + "  -> " + (centreX - g.halfSpan()) + " y " + (centreX + g.halfSpan()));
        // The sprite's peak alpha is shown next to ConeGauge.bracketAlpha scaled to 0–255 and
        // rounded, so 0.5 prints as 128.
        say("corchete sprite: " + BracketMask.runs().size() + " runs, alto=" + BracketMask.height()
                + ", pico alpha=" + BracketMask.peakAlpha() + " -> " + Math.round(ConeGauge.bracketAlpha() * 255f) + "/255");
    }

    /**
     * The same prefixed text goes to the log and to the client chat.
     */
    private static void say(String line) {
        LOG.info("[hud] " + line);
        Minecraft.getInstance().gui.getChat().addMessage(Component.literal("[hud] " + line));
    }
}
