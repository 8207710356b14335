package com.dorrivan.combat.particle;

import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Que sprite lleva la hoja del tajo de cada arma.
 */
public final class SlashSprite
{
	/** Sprite neutro para los perfiles sin sprite propio. */
	public static final String FALLBACK = "sword_hit";

	/**
	 * Todos los sprites emisibles. La posicion en esta lista es el indice del sprite en el SpriteSet.
	 */
	public static final List<String> SPRITES = List.of(
		FALLBACK, "axe_hit", "daga_hit", "ropera_hit", "martillo_hit", "shotel_hit",
		"alabarda_hit", "barrido_alabarda", "arcabuz_shot", "maza_hit", "shovel"
	);

	/** El sprite que lleva cada arma. */
	private static final Map<WeaponProfile, String> BY_PROFILE = new EnumMap<>(WeaponProfile.class);
	static
	{
		BY_PROFILE.put(WeaponProfile.SWORD, FALLBACK);
		BY_PROFILE.put(WeaponProfile.AXE, "axe_hit");
		BY_PROFILE.put(WeaponProfile.DAGGER, "daga_hit");
		BY_PROFILE.put(WeaponProfile.SABRE, "shotel_hit");       // la curva del shotel
		BY_PROFILE.put(WeaponProfile.HALBERD, "alabarda_hit");
		BY_PROFILE.put(WeaponProfile.WARHAMMER, "martillo_hit");
		BY_PROFILE.put(WeaponProfile.ROPERA, "ropera_hit");
		// ARCABUZ reuses daga_hit for its melee blade; its shot uses MUZZLE separately.
		BY_PROFILE.put(WeaponProfile.ARCABUZ, "daga_hit");
		BY_PROFILE.put(WeaponProfile.MACE, "maza_hit");
		BY_PROFILE.put(WeaponProfile.SHOVEL, "shovel");
	}

	/** El barrido de la alabarda. */
	public static final String SWEEP = "barrido_alabarda";

	/** El fogonazo del arcabuz. */
	public static final String MUZZLE = "arcabuz_shot";

	private SlashSprite() {}

	public static String of(WeaponProfile profile)
	{
		if (profile == null)
		{
			return FALLBACK;
		}
		// Un arma nueva a la que se le olvido cargar su sprite cae al neutro, no crashea el tajo.
		return BY_PROFILE.getOrDefault(profile, FALLBACK);
	}

	/** Si el arma tiene su propio sprite (el resto sale en {@link #FALLBACK} y se presta). */
	public static boolean hasOwn(WeaponProfile profile)
	{
		// A null profile counts as not having its own sprite.
		return profile != null && BY_PROFILE.containsKey(profile);
	}

	/**
	 * El indice del sprite en {@link #SPRITES}; uno desconocido cae al 0.
	 */
	public static int indexOf(String sprite)
	{
		int index = SPRITES.indexOf(sprite);
		// An unknown name maps to 0, which is FALLBACK, so a stray string from a packet still
		// draws the neutral blade.
		return index < 0 ? 0 : index;
	}

	/**
	 * El id completo del sprite, con el namespace del mod.
	 */
	public static String spriteId(String sprite)
	{
		return "cortescombat:" + sprite;
	}
}
