/*
 * Registers eleven item-stack data component types under cortescombat, all built by the one
 * helper, component. Adding a type means adding one field with a name and a codec. The holders
 * resolve only after DATA_COMPONENT_TYPES has been registered on the mod event bus, and nothing in
 * this class does that.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.core.weapon.AmmoProfile;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.core.weapon.KnockbackProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.state.ArcabuzState;
import com.dorrivan.combat.viewmodel.ViewModelProfile;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data components — per-stack data attached to an ItemStack.
 *
 * <p>Every component is both persistent and network-synchronized, using the same codec
 * for both.
 */
public final class ModComponents {

    /**
     * Public so the mod's setup can attach it to the event bus. Each name passed to component must
     * be unique within the namespace.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "cortescombat");

    /** The weapon's profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<WeaponProfile>> WEAPON_PROFILE =
            component("weapon_profile", WeaponProfile.CODEC);

    /** The Arcabuz fuse value. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ARCABUZ_FUSE =
            component("arcabuz_fuse", Codec.INT);

    /** The Arcabuz state. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ArcabuzState>> ARCABUZ =
            component("arcabuz", ArcabuzState.CODEC);

    /** Reach profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ReachProfile>> REACH_PROFILE =
            component("reach_profile", ReachProfile.CODEC);

    /** Reach profile of a shot. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ReachProfile>> SHOT_REACH =
            component("shot_reach", ReachProfile.CODEC);

    /** Ammo profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<AmmoProfile>> AMMO_PROFILE =
            component("ammo_profile", AmmoProfile.CODEC);

    /** Charge profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ChargeProfile>> CHARGE_PROFILE =
            component("charge_profile", ChargeProfile.CODEC);

    /** Special type. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SpecialType>> SPECIAL =
            component("special", SpecialType.CODEC);

    /** Guard profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GuardProfile>> GUARD_PROFILE =
            component("guard_profile", GuardProfile.CODEC);

    /** View model profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ViewModelProfile>> VIEWMODEL_PROFILE =
            component("viewmodel_profile", ViewModelProfile.CODEC);

    /** Knockback profile. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<KnockbackProfile>> KNOCKBACK_PROFILE =
            component("knockback_profile", KnockbackProfile.CODEC);

    /**
     * The codec goes into persistent for saved stacks and, wrapped by ByteBufCodecs.fromCodec into
     * a stream codec, into networkSynchronized for packets. Changing a codec therefore changes the
     * save format and the wire format together, and stacks saved under the old shape may fail to
     * decode. The builder runs inside the supplier, so nothing is built until registration.
     * REACH_PROFILE and SHOT_REACH show that one codec can back two distinct component types.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> component(String name, Codec<T> codec) {
        return DATA_COMPONENT_TYPES.register(name, () -> DataComponentType.<T>builder()
                .persistent(codec)
                .networkSynchronized(ByteBufCodecs.fromCodec(codec))
                .build());
    }

    /**
     * Holds only static holders, so it is never instantiated.
     */
    private ModComponents() {
    }
}
