/*
 * Table block with four boolean corner properties, each saying whether a leg is drawn at that
 * corner. connected computes them from which of the four horizontal neighbours are tables. It runs
 * at placement and on every neighbour shape update, so legs disappear or come back as tables are
 * added or removed. The outline shape is only the top slab.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Table top whose corner legs show only where no other table joins it. */
public final class RusticTableBlock extends Block {
    public static final MapCodec<RusticTableBlock> CODEC = simpleCodec(RusticTableBlock::new);
    public static final BooleanProperty NW = BooleanProperty.create("nw");
    public static final BooleanProperty NE = BooleanProperty.create("ne");
    public static final BooleanProperty SE = BooleanProperty.create("se");
    public static final BooleanProperty SW = BooleanProperty.create("sw");
    private static final VoxelShape TOP = Block.box(0, 14, 0, 16, 16, 16);

    public RusticTableBlock(BlockBehaviour.Properties props) {
        super(props);
        // All legs show by default, which matches a lone table with no neighbours.
        registerDefaultState(stateDefinition.any().setValue(NW, true).setValue(NE, true).setValue(SE, true).setValue(SW, true));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NW, NE, SE, SW);
    }

    // A corner leg shows only where neither adjacent side has another table.
    private BlockState connected(BlockState state, LevelReader level, BlockPos pos) {
        // Any subclass of RusticTableBlock counts as a joining table, not only this exact block.
        boolean north = level.getBlockState(pos.north()).getBlock() instanceof RusticTableBlock;
        boolean south = level.getBlockState(pos.south()).getBlock() instanceof RusticTableBlock;
        boolean east = level.getBlockState(pos.east()).getBlock() instanceof RusticTableBlock;
        boolean west = level.getBlockState(pos.west()).getBlock() instanceof RusticTableBlock;
        // Example: a table with another table only to the north gets NW and NE false and keeps SE
        // and SW true. With tables both north and south, all four legs are hidden.
        return state.setValue(NW, !north && !west).setValue(NE, !north && !east)
                .setValue(SE, !south && !east).setValue(SW, !south && !west);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Placement reads the neighbours already in the world, so a new table drops its legs on
        // the sides it joins straight away.
        return connected(defaultBlockState(), ctx.getLevel(), ctx.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // The state is recomputed from all four sides, not only the changed direction. Changes
        // above or below also call this but give the same result.
        return connected(state, level, pos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The legs are not part of the shape, so the corner properties never change it.
        return TOP;
    }
}
