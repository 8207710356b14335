/*
 * Collects the mod's mob effects in one deferred register under the cortescombat namespace. Each
 * field holds only a supplier, and nothing is built until register(bus) hooks the register onto
 * the mod event bus and the registry event runs. Two effects are plain MobEffect instances defined
 * inline, and the rest are built from their own classes.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.effect.AntiHealingEffect;
import com.dorrivan.combat.effect.BleedingEffect;
import com.dorrivan.combat.effect.DrainedEffect;
import com.dorrivan.combat.effect.MocoEffect;
import com.dorrivan.combat.effect.PurificationEffect;
import com.dorrivan.combat.effect.QuebrantoEffect;
import com.dorrivan.combat.effect.RevelationEffect;
import com.dorrivan.combat.effect.TrabazonEffect;
import com.dorrivan.combat.effect.VampiricEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "cortescombat");

    /**
     * The empty anonymous subclass yields an effect that has only a category and a colour, given
     * as a packed RGB int, and no behaviour of its own.
     */
    public static final DeferredHolder<MobEffect, MobEffect> LUNGE = EFFECTS.register("lunge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xC8B89A) { });

    public static final DeferredHolder<MobEffect, MobEffect> ANTISEPTIC = EFFECTS.register("antiseptic",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xD07A4A) { });

    public static final DeferredHolder<MobEffect, MobEffect> PURIFICATION = EFFECTS.register("purification",
            PurificationEffect::new);

    /**
     * Registered under the path revelacion, so data files, commands and lookups by name must use
     * that spelling rather than the field name.
     */
    public static final DeferredHolder<MobEffect, MobEffect> REVELATION = EFFECTS.register("revelacion",
            RevelationEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> ANTI_HEALING = EFFECTS.register("anti_healing",
            AntiHealingEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> BLEEDING = EFFECTS.register("bleeding",
            BleedingEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> QUEBRANTO = EFFECTS.register("quebranto",
            QuebrantoEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> VAMPIRIC = EFFECTS.register("vampiric",
            VampiricEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> DRAINED = EFFECTS.register("drained",
            DrainedEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> MOCO = EFFECTS.register("moco",
            MocoEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> TRABAZON = EFFECTS.register("trabazon",
            TrabazonEffect::new);

    /**
     * Call once while the mod is being constructed; the holders above throw if they are read
     * before the registry event has filled them.
     */
    public static void register(IEventBus bus) { EFFECTS.register(bus); }

    private ModEffects() {}
}
