package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.CortesCombat;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registro de los ids de sonido de los weapon packs.
 *
 * Cada id de `sounds:` (swing, hit, charged) que todavía no exista en el
 * registro se registra como SoundEvent de rango variable; los inválidos se
 * avisan en el log y los que ya existen se usan tal cual.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.MOD)
public final class WeaponPackSounds {
    private WeaponPackSounds() {}

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once for each registry; every one except sounds is skipped.
        if (!Registries.SOUND_EVENT.equals(event.getRegistryKey())) return;
        // Packs must already be loaded in WeaponPackStore when this runs, otherwise none of their
        // sounds get registered.
        for (WeaponPackSpec pack : WeaponPackStore.packs()) {
            for (WeaponPackSpec.Entry entry : pack.weapons()) {
                WeaponPackSpec.Sounds sounds = entry.sounds();
                if (sounds == null) continue;
                for (String raw : Arrays.asList(sounds.swing(), sounds.hit(), sounds.charged())) {
                    registerOne(event, pack.origin(), entry.identity(), raw);
                }
            }
        }
    }

    private static void registerOne(RegisterEvent event, String origin,
                                    String identity, String raw) {
        if (raw == null) return;
        // tryParse returns null for a malformed id instead of throwing, so bad pack data only
        // produces a log line.
        ResourceLocation id = ResourceLocation.tryParse(raw);
        if (id == null) {
            CortesCombat.LOGGER.warn("[weaponpack] {} :: {} -- sonido '{}' no es un id válido",
                    origin, identity, raw);
            return;
        }
        // Si ya existe en el registro no se vuelve a registrar.
        if (BuiltInRegistries.SOUND_EVENT.containsKey(id)) {
            CortesCombat.LOGGER.info("[weaponpack] {} :: {} -- el sonido '{}' ya existe en el registro (¿de otro mod?): se usa tal cual y no se registra de nuevo",
                    origin, identity, raw);
            return;
        }
        event.register(Registries.SOUND_EVENT, id,
                () -> SoundEvent.createVariableRangeEvent(id));
    }
}
