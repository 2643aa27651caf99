/*
 * Block side of the crushing tub; a RusticCrushingTubBlockEntity holds the contents and does the
 * work. The fill level and fluid kind sit in the block state so the model can show them. Use calls
 * go to the block entity's use, and a living entity landing on the tub calls tryCrush on the
 * server. The loaded input is dropped when a player breaks the tub or when a different block
 * replaces it.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Crushing tub: using it loads fruit or moves fluid through the block entity, and a living entity
 * landing on it stomps one item into juice.
 */
public final class RusticCrushingTubBlock extends BaseEntityBlock {
    public static final MapCodec<RusticCrushingTubBlock> CODEC = simpleCodec(RusticCrushingTubBlock::new);
    /**
     * Full width and 9 pixels high; the default collision shape reuses this box.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 9, 16);

    public RusticCrushingTubBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** The fill level and fluid kind are kept in the state by RusticFluidAppearance. */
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
        // The tub is drawn from its block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each tub gets its own block entity, which keeps its contents.
        return new RusticCrushingTubBlockEntity(pos, state);
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Only living entities stomp, and only on the server; an item landing does nothing. A
        // missing block entity skips the crush.
        if (!level.isClientSide() && entity instanceof LivingEntity
                && level.getBlockEntity(pos) instanceof RusticCrushingTubBlockEntity tub) {
            tub.tryCrush();
        }
        // The normal fall handling still runs after the crush attempt.
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // A false result from use, or no block entity, gives TRY_WITH_EMPTY_HAND so the click can
        // be retried as an empty-hand use.
        return level.getBlockEntity(pos) instanceof RusticCrushingTubBlockEntity tub && tub.use(player, hand)
                ? InteractionResult.SUCCESS : InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The block entity still exists here, so the loaded input can be dropped.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RusticCrushingTubBlockEntity tub) {
            tub.dropContents();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // The input drops only when the tub is really replaced, not when its fill state changes.
        if (!state.is(level.getBlockState(pos).getBlock())
                && level.getBlockEntity(pos) instanceof RusticCrushingTubBlockEntity tub) {
            // Example: filling the tub changes LEVEL but keeps the same block, so nothing drops;
            // turning it into air drops the input.
            tub.dropContents();
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
