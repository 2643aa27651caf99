/*
 * A falling block that stays put while it is hung. FallingBlock's scheduled tick would start a
 * fall when the space below is open. Here tick first asks suspended, and a sturdy downward face
 * above or a vertical rope keeps the block in place. Once it falls, the falling entity hurts
 * whatever it lands on.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticChandelierBlock extends FallingBlock {
    public static final MapCodec<RusticChandelierBlock> CODEC = simpleCodec(RusticChandelierBlock::new);
    /**
     * The outline is a 4-pixel slab across the whole block.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);
    /**
     * The support shape is four 1-pixel walls along the edges at full height, not the slab used
     * for the outline.
     */
    private static final VoxelShape SIDE_SUPPORT = Shapes.or(Block.box(0, 0, 0, 16, 16, 1),
            Block.box(0, 0, 15, 16, 16, 16), Block.box(0, 0, 1, 1, 16, 15),
            Block.box(15, 0, 1, 16, 16, 15));

    public RusticChandelierBlock(BlockBehaviour.Properties props) {
        super(props.noOcclusion());
    }

    @Override
    protected MapCodec<? extends FallingBlock> codec() {
        return CODEC;
    }

    /** Held up by a solid face above or by a vertical rope. */
    private boolean suspended(ServerLevel level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        // Only a Y-axis rope holds it; a rope lying horizontally does not. Because && binds before
        // ||, the whole rope test is one operand.
        return above.isFaceSturdy(level, pos.above(), Direction.DOWN)
                || above.getBlock() instanceof RusticRopeBlock && above.getValue(RusticRopeBlock.AXIS) == Direction.Axis.Y;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // While suspended, the FallingBlock tick is skipped entirely, so no fall starts on this
        // tick.
        if (!suspended(level, pos)) super.tick(state, level, pos, random);
    }

    /**
     * Empty, so this block spawns no falling-dust particles on the client.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** Landing deals 6 damage per block fallen, at most 400. */
    @Override
    protected void falling(FallingBlockEntity entity) {
        entity.setHurtsEntities(6.0F, 400);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return SIDE_SUPPORT;
    }

    /** Dust colour shown while the chandelier is about to fall. */
    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        // 0x777777 is a medium grey RGB value.
        return 0x777777;
    }
}
