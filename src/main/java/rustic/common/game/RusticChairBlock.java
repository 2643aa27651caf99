/*
 * Chair block that faces a horizontal direction and seats a player on use. Placement turns it
 * toward the placer, and one box serves as both outline and collision. On use, the server looks
 * for a RusticChairSeatEntity around the block. It spawns one at the chair if none is found, then
 * mounts the player when the seat is empty. The seat entity discards itself once it has no
 * passenger or the chair is gone, so the block keeps no reference to it.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticChairBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<RusticChairBlock> CODEC = simpleCodec(RusticChairBlock::new);
    /**
     * Twelve pixels wide and 18 high, so the box rises 2 pixels into the block above.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 18, 14);

    public RusticChairBlock(BlockBehaviour.Properties props) {
        super(props.noOcclusion());
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The chair faces back toward the placer: a player looking north gets a chair facing
        // south.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /** Seats the player on an invisible seat entity, reusing one that already sits on this chair. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking or already riding returns PASS, so the chair does nothing for that click.
        if (player.isShiftKeyDown() || player.isPassenger()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // Searches the block's cube grown by 0.25 on each side; a seat placed at height +0.4
            // lies inside it. Whichever seat the query returns first is reused.
            RusticChairSeatEntity seat = level.getEntitiesOfClass(RusticChairSeatEntity.class,
                            new AABB(pos).inflate(0.25), entity -> true)
                    .stream().findFirst().orElse(null);
            if (seat == null) {
                seat = new RusticChairSeatEntity(RusticSeats.type(), level);
                seat.place(pos);
                level.addFreshEntity(seat);
            }
            // An occupied seat leaves the player unmounted, though SUCCESS is still returned
            // below.
            if (!seat.isVehicle()) player.startRiding(seat, true);
        }
        // Both sides report SUCCESS, but only the server spawns the seat and mounts the player.
        return InteractionResult.SUCCESS;
    }
}
