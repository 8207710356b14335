package com.dorrivan.combat.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * El bloque de Firestone: nueve Firestones compactadas. Da luz y no tiene propiedades de estado,
 * así que su blockstate es una única variante vacía.
 */
public class FirestoneBlock extends Block {

    /**
     * Light, strength, sound and the tool requirement all come in through the properties built in
     * ModBlocks.
     */
    public FirestoneBlock(BlockBehaviour.Properties properties) {
        // Nothing is overridden, so light, strength, sound and tool need come only from the passed
        // properties.
        super(properties);
    }
}
