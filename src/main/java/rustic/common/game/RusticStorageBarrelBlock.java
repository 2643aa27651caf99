/*
 * Block for a storage barrel backed by RusticStorageBarrelBlockEntity. Both use paths, with or
 * without an item in hand, go through open, and both report SUCCESS on each side. On the server,
 * open shows the block entity's menu and plays the barrel-open sound. When the block at the
 * position is replaced by a different block, the container's items drop into the world before the
 * usual neighbour handling runs.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Storage barrel: 27 slots opened as a vanilla chest menu; the contents spill when it is broken. */
public final class RusticStorageBarrelBlock extends BaseEntityBlock {
    public static final MapCodec<RusticStorageBarrelBlock> CODEC = simpleCodec(RusticStorageBarrelBlock::new);
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);

    public RusticStorageBarrelBlock(BlockBehaviour.Properties properties) {
        // noOcclusion keeps neighbouring faces rendered, since the 12-pixel-wide shape does not
        // fill the block.
        super(properties.noOcclusion());
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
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
        return new RusticStorageBarrelBlockEntity(pos, state);
    }

    /**
     * Does nothing on the client, or when the block entity is missing or of another type.
     * playSound with a null player sends the sound to everyone nearby, the opener included.
     */
    private static void open(Level level, BlockPos pos, Player player) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RusticStorageBarrelBlockEntity barrel) {
            player.openMenu(barrel);
            level.playSound(null, pos, SoundEvents.BARREL_OPEN, SoundSource.BLOCKS, 0.5F, 1.0F);
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Any held item opens the barrel too; returning SUCCESS stops the held item's own use from
        // running.
        open(level, pos, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        open(level, pos, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Only a real replacement spills the items; a state change of the barrel keeps them.
        if (!state.is(level.getBlockState(pos).getBlock())
                && level.getBlockEntity(pos) instanceof RusticStorageBarrelBlockEntity barrel) {
            // Drops each stored stack at the barrel's position.
            Containers.dropContents(level, pos, barrel);
        }
        // The parent call runs after the spill, whether or not any items were dropped.
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
