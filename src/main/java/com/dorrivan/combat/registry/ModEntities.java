package com.dorrivan.combat.registry;

import com.dorrivan.combat.entity.AntimatterOrb;
import com.dorrivan.combat.entity.MobCloud;
import com.dorrivan.combat.entity.MungusShell;
import com.dorrivan.combat.entity.SlashWave;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types: the slash wave, the fly cloud, the antimatter orb and the Mungus shell.
 */
public final class ModEntities {

    /**
     * Public so it can be registered on the mod bus elsewhere; this class has no register method
     * of its own.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "cortescombat");

    /**
     * The id matches {@link SlashWave#describe()}. The box is small; the wave's real reach is the
     * swept box it builds each tick, not its own size.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SlashWave>> SLASH_WAVE =
            ENTITY_TYPES.register("slash_wave",
                    () -> EntityType.Builder.<SlashWave>of(SlashWave::new, MobCategory.MISC)
                            .sized(0.5F, 0.5F)
                            .build("slash_wave"));

    /**
     * One block cube: the cloud sits at the target's box centre lowered by 0.5, and its flies are
     * drawn 0.5 above its feet.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MobCloud>> MOB_CLOUD =
            ENTITY_TYPES.register("mob_cloud",
                    () -> EntityType.Builder.<MobCloud>of(MobCloud::new, MobCategory.MISC)
                            .sized(1.0F, 1.0F)
                            .build("mob_cloud"));

    /**
     * Physics stays on for the orb, so this box is what collides and stops its flight.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AntimatterOrb>> ANTIMATTER_ORB =
            ENTITY_TYPES.register("antimatter_orb",
                    () -> EntityType.Builder.<AntimatterOrb>of(AntimatterOrb::new, MobCategory.MISC)
                            .sized(0.5F, 0.5F)
                            .build("antimatter_orb"));

    /**
     * A large fireball's box. Drawn as its item (a fire charge) by ThrownItemRenderer.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MungusShell>> MUNGUS_SHELL =
            ENTITY_TYPES.register("mungus_shell",
                    () -> EntityType.Builder.<MungusShell>of(MungusShell::new, MobCategory.MISC)
                            .sized(1.0F, 1.0F)
                            .build("mungus_shell"));

    /**
     * This class has no instances, only static holders. Each holder's get() works only after
     * ENTITY_TYPES has been registered on the mod bus and the registry has been filled.
     */
    private ModEntities() {
    }
}
