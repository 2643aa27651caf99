package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Stake that turns into a tied stake when used with rope, or into a stake crop when used with
 * seeds over farmland or fertile soil.
 */
public final class RusticCropStakeBlock extends Block {
    public static final MapCodec<RusticCropStakeBlock> CODEC = simpleCodec(RusticCropStakeBlock::new);
    /**
     * Outline is 4 pixels square (6 to 10) and collision is 2 (7 to 9), both full height.
     */
    private static final VoxelShape OUTLINE = Block.box(6, 0, 6, 10, 16, 10);
    private static final VoxelShape COLLISION = Block.box(7, 0, 7, 9, 16, 9);

    /**
     * Non-opaque, so neighbouring faces still render around the thin post.
     */
    public RusticCropStakeBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Tying with rope turns the stake into a tied stake that connects to its neighbours. Only
        // the server changes the world; the client still reports success so the hand swings.
        if (held.is(RusticStakeContent.item("rope"))) {
            if (!level.isClientSide()) {
                // connectedState works out the tied stake's links from its neighbours before the
                // block is set.
                BlockState tied = RusticTiedStakeBlock.connectedState(RusticStakeContent.block("stake_tied").defaultBlockState(), level, pos);
                level.setBlock(pos, tied, Block.UPDATE_ALL);
                // This notifies neighbours so nearby tied stakes can recompute their connections.
                level.updateNeighborsAt(pos, tied.getBlock());
                // Creative players keep their rope. Everyone else uses up one piece.
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Planting needs farmland or fertile soil under the stake. This mirrors the check in
        // RusticStakeCropSeedItem.
        if (held.getItem() instanceof RusticStakeCropSeedItem seed && RusticStakeContent.isSoil(level.getBlockState(pos.below()))) {
            // The soil test runs on both sides, so client and server agree on SUCCESS versus
            // falling through.
            if (!level.isClientSide()) {
                // The stake is replaced by the crop's default state, so the stake itself is used
                // up by planting.
                level.setBlock(pos, seed.crop().defaultBlockState(), Block.UPDATE_ALL);
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Any other held item falls back to useWithoutItem instead of consuming the click.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * Collision is thinner than the outline, so the stake is easy to target but narrow to walk
     * past. The empty interaction shape lets clicks pass through to the space around it.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return OUTLINE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION;
    }

    @Override
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }
}
