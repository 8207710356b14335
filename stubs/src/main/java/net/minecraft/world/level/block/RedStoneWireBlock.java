// Stand-in for Minecraft's RedStoneWireBlock: wire that carries the strongest nearby signal, one less per block.
package net.minecraft.world.level.block;

import java.util.LinkedHashSet;
import java.util.Set;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The wire has no per-side connection properties in this stub, so it has no shape and powers each
 * side alike, unlike Minecraft's wire.
 */
public class RedStoneWireBlock extends Block {
    public static final MapCodec<RedStoneWireBlock> CODEC = simpleCodec(RedStoneWireBlock::new);
    public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** Off while the wire reads its neighbours, so wires don't count each other's (or their own) power as a source. */
    private boolean shouldSignal = true;

    public RedStoneWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }

    @Override
    protected MapCodec<RedStoneWireBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWER);
    }

    private void updatePowerStrength(Level level, BlockPos pos, BlockState state) {
        int target = calculateTargetStrength(level, pos);
        if (state.getValue(POWER) != target) {
            if (level.getBlockState(pos) == state) {
                level.setBlock(pos, state.setValue(POWER, target), Block.UPDATE_CLIENTS);
            }
            Set<BlockPos> toUpdate = new LinkedHashSet<>();
            toUpdate.add(pos);
            for (Direction d : Direction.values()) toUpdate.add(pos.relative(d));
            for (BlockPos p : toUpdate) level.updateNeighborsAt(p, this);
        }
    }

    /** Strongest of the direct signal around and each neighbouring wire's power minus one. */
    private int calculateTargetStrength(Level level, BlockPos pos) {
        shouldSignal = false;
        int best = level.getBestNeighborSignal(pos);
        shouldSignal = true;
        int fromWire = 0;
        if (best < 15) {
            BlockPos above = pos.above();
            boolean aboveConducts = level.getBlockState(above).isRedstoneConductor(level, above);
            for (Direction d : HORIZONTAL) {
                BlockPos side = pos.relative(d);
                BlockState sideState = level.getBlockState(side);
                fromWire = Math.max(fromWire, getWireSignal(sideState));
                if (sideState.isRedstoneConductor(level, side)) {
                    if (!aboveConducts) fromWire = Math.max(fromWire, getWireSignal(level.getBlockState(side.above())));
                } else {
                    fromWire = Math.max(fromWire, getWireSignal(level.getBlockState(side.below())));
                }
            }
        }
        return Math.max(best, fromWire - 1);
    }

    private int getWireSignal(BlockState state) {
        return state.is(this) ? state.getValue(POWER) : 0;
    }

    private void updateNeighborsOfNeighboringWires(Level level, BlockPos pos) {
        for (Direction d : HORIZONTAL) {
            BlockPos side = pos.relative(d);
            checkCornerChangeAt(level, side);
            checkCornerChangeAt(level, side.above());
            checkCornerChangeAt(level, side.below());
        }
    }

    private void checkCornerChangeAt(Level level, BlockPos pos) {
        if (level.getBlockState(pos).is(this)) {
            level.updateNeighborsAt(pos, this);
            for (Direction d : Direction.values()) level.updateNeighborsAt(pos.relative(d), this);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock()) && !level.isClientSide()) {
            updatePowerStrength(level, pos, state);
            level.updateNeighborsAt(pos.above(), this);
            level.updateNeighborsAt(pos.below(), this);
            updateNeighborsOfNeighboringWires(level, pos);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!movedByPiston && !state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            if (!level.isClientSide()) {
                for (Direction d : Direction.values()) level.updateNeighborsAt(pos.relative(d), this);
                updatePowerStrength(level, pos, state);
                updateNeighborsOfNeighboringWires(level, pos);
            }
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        // This stub only recalculates power; Minecraft's wire first checks it can still survive
        // and drops itself when the block below no longer holds it.
        if (!level.isClientSide()) {
            updatePowerStrength(level, pos, state);
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return shouldSignal;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Any side but down gets the full power here, unlike Minecraft, which gives 0 to a
        // horizontal side the wire does not connect towards.
        if (!shouldSignal || direction == Direction.DOWN) return 0;
        return state.getValue(POWER);
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return !shouldSignal ? 0 : state.getSignal(level, pos, direction);
    }
}
