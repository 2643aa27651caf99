/*
 * Block side of the evaporating basin, backed by RusticEvaporatingBasinBlockEntity. It shares the
 * LEVEL and KIND state properties with the crushing tub so the model can show the liquid. Only the
 * server gets a ticker, which drives serverTick. Use calls go to the block entity, and the output
 * drops when a player breaks the basin or another block replaces it.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Evaporating basin: the server ticks the block entity, which dries its juice into dust. */
public final class RusticEvaporatingBasinBlock extends BaseEntityBlock {
    public static final MapCodec<RusticEvaporatingBasinBlock> CODEC = simpleCodec(RusticEvaporatingBasinBlock::new);
    /**
     * A 14 by 14 pan, 4 pixels high, inset one pixel on each side.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 4, 15);

    public RusticEvaporatingBasinBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RusticFluidAppearance.LEVEL, RusticFluidAppearance.KIND);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each basin gets its own block entity, where its drying state lives.
        return new RusticEvaporatingBasinBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker at all. createTickerHelper yields serverTick only when the type
        // matches RusticProcessingContent.basinType, and null otherwise.
        return level.isClientSide() ? null
                : createTickerHelper(type, RusticProcessingContent.basinType(), RusticEvaporatingBasinBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // If the block entity is missing or use returns false, the click falls back to an
        // empty-hand use.
        return level.getBlockEntity(pos) instanceof RusticEvaporatingBasinBlockEntity basin && basin.use(player, hand)
                ? InteractionResult.SUCCESS : InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before the block is removed, while the block entity can still be read.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RusticEvaporatingBasinBlockEntity basin) {
            basin.dropOutput();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Only a change to a different block drops the output. A state change such as a new LEVEL
        // keeps the same block and the same block entity.
        if (!state.is(level.getBlockState(pos).getBlock())
                && level.getBlockEntity(pos) instanceof RusticEvaporatingBasinBlockEntity basin) {
            basin.dropOutput();
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
