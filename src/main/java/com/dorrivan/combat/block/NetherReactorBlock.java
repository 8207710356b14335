package com.dorrivan.combat.block;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.slf4j.Logger;

/**
 * El reactor. El bloque guarda si está cargado, activo o en estrella, y delega la lógica en su
 * {@link NetherReactorBlockEntity}.
 */
public class NetherReactorBlock extends BaseEntityBlock {
    private static final Logger log = LogUtils.getLogger();

    /**
     * CARGADO: usado como respaldo de la luz cuando no hay BlockEntity.
     */
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    /**
     * ACTIVO: mientras está encendido, el reactor emite señal de redstone 15.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * ESTRELLA: estado de estrella del reactor.
     */
    public static final BooleanProperty STAR = BooleanProperty.create("star");

    public NetherReactorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(CHARGED, false)
                .setValue(ACTIVE, false)
                .setValue(STAR, false));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Every face gives 15 while ACTIVE, and isSignalSource must agree for this value to be
        // read.
        return state.getValue(ACTIVE) ? ReactorCharge.SIGNAL_STRENGTH : 0;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return state.getValue(ACTIVE);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // Rebuilds from Properties alone; the default state is set again in the constructor.
        return simpleCodec(NetherReactorBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED, ACTIVE, STAR);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetherReactorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker means the client never ticks the block entity.
        if (level.isClientSide()) return null; // la lógica del reactor corre solo en el servidor
        return (lvl, pos, st, be) -> {
            // Casts guard the lambda, since the type parameter is not checked against
            // NetherReactorBlockEntity.
            if (be instanceof NetherReactorBlockEntity reactor && lvl instanceof ServerLevel serverLevel) {
                reactor.serverTick(serverLevel, pos, st);
            }
        };
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // La luz la dicta la carga de la BlockEntity; sin ella se cae al CHARGED del estado.
        if (!(level.getBlockEntity(pos) instanceof NetherReactorBlockEntity reactor)) {
            // With no block entity to read, CHARGED is treated as a charge of 1.
            return state.getValue(CHARGED) ? ReactorCharge.lightFor(1) : 0;
        }
        return ReactorCharge.lightFor(reactor.charge());
    }

    @Override
    public boolean hasDynamicLightEmission(BlockState state) {
        // La carga cambia dentro del mismo estado: sin esto la luz no se actualiza.
        return true;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof NetherReactorBlockEntity reactor) {
            // Un balde de agua corta la sobrecarga de estrella o de piedra de fuego.
            if (held.is(Items.WATER_BUCKET)
                    && (reactor.overload() == ReactorOverload.Kind.STAR
                            || reactor.overload() == ReactorOverload.Kind.FIRESTONE)) {
                // The client reports success without knowing whether the server will actually
                // cancel the overload.
                if (level.isClientSide()) return ItemInteractionResult.SUCCESS;
                if (level instanceof ServerLevel serverLevel) {
                    boolean voided = reactor.overload() == ReactorOverload.Kind.STAR
                            ? reactor.cancelStar(serverLevel, player, held)
                            : reactor.cancelFirestone(serverLevel, player, held);
                    if (voided) return ItemInteractionResult.SUCCESS;
                }
                // If cancelling fails, the water bucket is not offered for insertion; the use
                // passes to default handling.
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // En el cliente solo se anuncia si el reactor acepta el ítem; la carga la hace el servidor.
            if (level.isClientSide()) {
                return reactor.accepts(held) ? ItemInteractionResult.SUCCESS
                        : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (level instanceof ServerLevel serverLevel && reactor.insertFromHand(player, held)) {
                return ItemInteractionResult.SUCCESS;
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, BlockPos fromPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, fromPos, movedByPiston);

        // Changes on the client are ignored; only the server updates power.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(level.getBlockEntity(pos) instanceof NetherReactorBlockEntity reactor)) return;

        // Se re-lee el estado de todas las palancas vecinas, no solo la que avisó.
        boolean switchNow = ActiveReactors.switchSignal(serverLevel, pos);
        // Se lista qué cara da señal y con cuánta, para diagnóstico.
        StringBuilder caras = new StringBuilder();
        for (Direction d : Direction.values()) {
            BlockPos vecino = pos.relative(d);
            if (serverLevel.getBlockState(vecino).is(ReactorTags.SWITCH)) {
                caras.append(d).append('=').append(serverLevel.getSignal(vecino, d)).append(' ');
            }
        }
        if (caras.length() > 0 || switchNow) {
            log.info("[palanca] reactor {} vecinos=[{}] switch={} (por {})",
                    pos.toShortString(), caras.toString().trim(), switchNow, neighborBlock);
        }
        // Called on every neighbor update, including unrelated ones, so setPowered must accept
        // being called with an unchanged value.
        reactor.setPowered(serverLevel, switchNow);

        // Agua que llega junto al reactor corta la sobrecarga de estrella o de piedra de fuego.
        if ((reactor.overload() == ReactorOverload.Kind.STAR
                        || reactor.overload() == ReactorOverload.Kind.FIRESTONE)
                && serverLevel.getBlockState(fromPos).is(Blocks.WATER)) {
            if (reactor.overload() == ReactorOverload.Kind.STAR) {
                reactor.cancelStar(serverLevel);
            } else {
                reactor.cancelFirestone(serverLevel);
            }
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Al colocarlo se lee si ya tiene una palanca dando señal al lado.
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (level instanceof ServerLevel serverLevel
                && level.getBlockEntity(pos) instanceof NetherReactorBlockEntity reactor) {
            // Without this, a reactor placed beside a lever that is already on would stay
            // unpowered until a neighbor changes.
            reactor.setPowered(serverLevel, ActiveReactors.switchSignal(serverLevel, pos));
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Si el bloque se reemplaza por otro, se sueltan los contenidos y se avisa a la BlockEntity.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel
                && level.getBlockEntity(pos) instanceof NetherReactorBlockEntity reactor) {
            // Runs before super.onRemove, while the block entity can still be fetched.
            reactor.dropContents(serverLevel);
            reactor.onBlockRemoved(serverLevel);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
