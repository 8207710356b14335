package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.ChargeProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;

/// Estrecha el campo visual mientras se carga el arma y durante la recarga del arcabuz, y lo
/// ensancha un poco con el retroceso. Escucha [ComputeFovModifierEvent] y ajusta el
/// modificador final. El estrechamiento sube al instante y vuelve suavizado.
public final class ChargeFovEffect {

    /// Estrechamiento maximo de la carga (fraccion del modificador de FOV).
    private static final float MAX_NARROWING = 0.22F;

    /// Exponente de la curva de carga: 1 - (1 - carga)^SATURATION.
    private static final float SATURATION = 6F;

    /// Fraccion de la diferencia que se recupera por unidad de paso al aflojar.
    private static final float OPENING = 0.18f;

    /// Estrechamiento maximo durante la recarga del arcabuz.
    private static final float RELOAD_NARROWING = 0.30f;

    /// Ensanchamiento maximo por el retroceso.
    private static final float RECOIL_WIDENING = 0.08F;

    /**
     * Static and shared by every FOV event; reset clears it between sessions.
     */
    private static float narrowing = 0f;

    private ChargeFovEffect() {}

    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        if (!(event.getPlayer() instanceof LocalPlayer player)) return;

        float target = narrowingFor(player);
        // Tightening jumps straight to the target; widening eases back through the branch below.
        if (target >= narrowing) {
            /// Sube al instante.
            narrowing = target;
        } else {
            /// Baja suavizado hacia el objetivo.
            narrowing += (target - narrowing) * (1f - (float) Math.pow(1f - OPENING, rate()));
            // Snaps to the target once close, so the value does not keep drifting forever.
            if (Math.abs(target - narrowing) < 0.002f) narrowing = target;
        }

        if (narrowing > 0f) {
            event.setNewFovModifier(event.getNewFovModifier() - narrowing);
        }

        float widening = recoilWidening();
        if (widening > 0f) {
            event.setNewFovModifier(event.getNewFovModifier() + widening);
        }
    }

    /// Ensanchamiento por el retroceso de la mano: recoilAt, acotado a 0..1.
    private static float recoilWidening() {
        float bump = ItemViewModel.recoilAt(partialTick());
        // recoilAt is 0 at rest and rises during the recoil; the widening follows it, up to 0.08.
        return RECOIL_WIDENING * Math.max(0f, Math.min(1f, bump));
    }

    /// Paso del suavizado: los ticks transcurridos desde el frame anterior, acotado a 0.05..4; 1 sin
    /// temporizador.
    private static float rate() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getTimer() == null) return 1f;
        // Clamped so a stalled or very long frame cannot jump or freeze the ease.
        return Math.max(0.05f, Math.min(4f, mc.getTimer().getGameTimeDeltaTicks()));
    }

    /// El mayor entre el estrechamiento de la carga y el de la recarga.
    private static float narrowingFor(LocalPlayer player) {
        return Math.max(chargeNarrowingFor(player), reloadNarrowing());
    }

    /// Crece con el progreso de la recarga del arcabuz.
    private static float reloadNarrowing() {
        float progress = clamp01(ArcabuzFuseState.reloadProgress());
        if (progress <= 0f) return 0f;
        return RELOAD_NARROWING * progress;
    }

    /// Solo armas que pueden cargar; sigue la curva de SATURATION sobre la carga actual.
    private static float chargeNarrowingFor(LocalPlayer player) {
        ItemStack held = player.getMainHandItem();
        ChargeProfile profile = WeaponStats.of(held).charge();
        if (!profile.canCharge()) return 0f;

        float charge = clamp01(ItemViewModel.chargeAt(partialTick()));
        // E.g. charge 0.5 gives 1 - 0.5^6, about 0.98, so nearly the full 0.22 is reached by
        // mid-charge.
        return MAX_NARROWING * (1f - (float) Math.pow(1f - charge, SATURATION));
    }

    private static float clamp01(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }

    /// Tick parcial del frame; 0 sin temporizador.
    private static float partialTick() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.getTimer() != null ? mc.getTimer().getGameTimeDeltaPartialTick(false) : 0f;
    }

    /// Objetivo actual de estrechamiento, para depuracion.
    public static float narrowingForDebug() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0f : narrowingFor(player);
    }

    /// Vuelve al estado sin estrechamiento.
    public static void reset() {
        narrowing = 0f;
    }
}
