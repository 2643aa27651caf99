package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Iron lattice: links to its neighbours on all six sides and can be dressed with leaves, which
 * shears strip again. It anchors ropes.
 */
public final class RusticLatticeBlock extends Block {
    public static final MapCodec<RusticLatticeBlock> CODEC = simpleCodec(RusticLatticeBlock::new);
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    /**
     * There are fourteen styles, and NONE means a bare lattice.
     */
    public static final EnumProperty<LeafStyle> LEAF_STYLE = EnumProperty.create("leaf_style", LeafStyle.class);
    /**
     * The core cube runs from 6 to 10 on each axis. The arms in shape() overlap it by one unit.
     */
    private static final VoxelShape BASE = Block.box(6, 6, 6, 10, 10, 10);

    public enum LeafStyle implements StringRepresentable {
        NONE("none"),
        OAK("oak"),
        SPRUCE("spruce"),
        BIRCH("birch"),
        JUNGLE("jungle"),
        ACACIA("acacia"),
        DARK_OAK("dark_oak"),
        MANGROVE("mangrove"),
        CHERRY("cherry"),
        AZALEA("azalea"),
        FLOWERING_AZALEA("flowering_azalea"),
        OLIVE("olive"),
        IRONWOOD("ironwood"),
        APPLE("apple");

        /**
         * The id is the serialised value of LEAF_STYLE in saved block states, so renaming an id
         * changes how existing lattices load.
         */
        private final String id;

        LeafStyle(String id) {
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return id;
        }

        /**
         * Must stay the exact inverse of block(), or shearing and breaking would drop a different
         * item than the one used to dress the lattice.
         */
        static LeafStyle from(Block block) {
            for (LeafStyle style : values())
                if (style != NONE && style.block() == block)
                    return style;
            return NONE;
        }

        /** NONE maps to air rather than a leaf block. */
        Block block() {
            return switch (this) {
                case OAK -> Blocks.OAK_LEAVES;
                case SPRUCE -> Blocks.SPRUCE_LEAVES;
                case BIRCH -> Blocks.BIRCH_LEAVES;
                case JUNGLE -> Blocks.JUNGLE_LEAVES;
                case ACACIA -> Blocks.ACACIA_LEAVES;
                case DARK_OAK -> Blocks.DARK_OAK_LEAVES;
                case MANGROVE -> Blocks.MANGROVE_LEAVES;
                case CHERRY -> Blocks.CHERRY_LEAVES;
                case AZALEA -> Blocks.AZALEA_LEAVES;
                case FLOWERING_AZALEA -> Blocks.FLOWERING_AZALEA_LEAVES;
                // Mod leaves are looked up by name on each call, so these names must match the
                // registered blocks.
                case OLIVE -> RusticStakeContent.block("leaves_olive");
                case IRONWOOD -> RusticStakeContent.block("leaves_ironwood");
                case APPLE -> RusticStakeContent.block("leaves_apple");
                default -> Blocks.AIR;
            };
        }
    }

    public RusticLatticeBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion().strength(2.0F).sound(SoundType.METAL));
        // Arms start unset here. Placement and neighbour updates fill them in from the world.
        registerDefaultState(defaultBlockState()
                .setValue(DOWN, false).setValue(UP, false).setValue(NORTH, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(EAST, false).setValue(LEAF_STYLE, LeafStyle.NONE));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DOWN, UP, NORTH, SOUTH, WEST, EAST, LEAF_STYLE);
    }

    /**
     * A lattice links to another lattice, or to a rope or grape-leaves block only when that
     * block's axis runs along this direction.
     */
    private boolean connects(LevelReader level, BlockPos pos, Direction direction) {
        BlockPos otherPos = pos.relative(direction);
        BlockState other = level.getBlockState(otherPos);
        // Two lattices always link, whatever faces they show.
        if (other.is(this))
            return true;
        // A vertical rope links only upward or downward. A horizontal rope links only along its
        // own axis.
        if (other.getBlock() instanceof RusticRopeBlock)
            return other.getValue(RusticRopeBlock.AXIS) == direction.getAxis();
        if (other.getBlock() instanceof RusticGrapeLeavesBlock)
            return other.getValue(RusticGrapeLeavesBlock.AXIS) == direction.getAxis();
        // Otherwise it links to any sturdy face turned toward it, but leaves and glass are
        // excluded even when their face counts as sturdy.
        return other.isFaceSturdy(level, otherPos, direction.getOpposite())
                && !(other.getBlock() instanceof LeavesBlock)
                && !(other.getBlock() instanceof TransparentBlock);
    }

    /** Recomputes all six arms from the world and keeps LEAF_STYLE from the given state. */
    private BlockState actual(BlockState state, LevelReader level, BlockPos pos) {
        return state.setValue(DOWN, connects(level, pos, Direction.DOWN))
                .setValue(UP, connects(level, pos, Direction.UP))
                .setValue(NORTH, connects(level, pos, Direction.NORTH))
                .setValue(SOUTH, connects(level, pos, Direction.SOUTH))
                .setValue(WEST, connects(level, pos, Direction.WEST))
                .setValue(EAST, connects(level, pos, Direction.EAST));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the arms are computed here, so a placed lattice always starts bare.
        return actual(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    /** Every neighbour change re-checks all six sides, not just the side that changed. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // The direction and neighbour arguments are ignored. Recomputing every arm keeps the state
        // right even if several neighbours changed.
        return actual(state, level, pos);
    }

    /** Leaf blocks dress a bare lattice; shears strip the leaves again and drop them. */
    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Items that are not block items, and blocks with no style, give NONE and fall through to
        // the shears check.
        LeafStyle style = held.getItem() instanceof BlockItem item ? LeafStyle.from(item.getBlock()) : LeafStyle.NONE;
        // A dressed lattice is not re-dressed, so a second leaf block neither swaps the style nor
        // gets used up.
        if (style != LeafStyle.NONE && state.getValue(LEAF_STYLE) == LeafStyle.NONE) {
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(LEAF_STYLE, style), Block.UPDATE_ALL);
                // Creative players keep their leaves, as they get no drop when breaking.
                if (!player.getAbilities().instabuild)
                    held.shrink(1);
            }
            // SUCCESS is returned on both sides. The client shows the swing while only the server
            // changes the block.
            return InteractionResult.SUCCESS;
        }
        // Shears only act on a dressed lattice; on a bare one the click passes on.
        if (state.getValue(LEAF_STYLE) != LeafStyle.NONE && held.is(Items.SHEARS)) {
            if (!level.isClientSide()) {
                // The old style is read before the reset, so the drop matches the leaves that
                // were there.
                popResource(level, pos, new ItemStack(state.getValue(LEAF_STYLE).block()));
                level.setBlock(pos, state.setValue(LEAF_STYLE, LeafStyle.NONE), Block.UPDATE_ALL);
                // Shears lose one point of durability per strip.
                held.hurtAndBreak(1, player, hand);
            }
            return InteractionResult.SUCCESS;
        }
        // Any other item passes the click on so the empty-hand interaction can run.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The leaves live only in a state property, so they are popped here; creative breaking
        // drops nothing.
        if (!level.isClientSide() && !player.getAbilities().instabuild && state.getValue(LEAF_STYLE) != LeafStyle.NONE)
            popResource(level, pos, new ItemStack(state.getValue(LEAF_STYLE).block()));
        // The normal destroy handling still runs after the leaves drop.
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** A 4-unit core with a 2-unit arm reaching to each connected face. */
    private VoxelShape shape(BlockState state) {
        // Each arm is 2 units thick and reaches from a face into the core. For example, the DOWN
        // arm spans y 0 to 7 and meets the core at 6. With all six arms set, the shape is a
        // full-length cross on every axis.
        VoxelShape shape = BASE;
        if (state.getValue(DOWN)) shape = Shapes.or(shape, Block.box(7, 0, 7, 9, 7, 9));
        if (state.getValue(UP)) shape = Shapes.or(shape, Block.box(7, 9, 7, 9, 16, 9));
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Block.box(7, 7, 0, 9, 9, 7));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Block.box(7, 7, 9, 9, 9, 16));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Block.box(0, 7, 7, 7, 9, 9));
        if (state.getValue(EAST)) shape = Shapes.or(shape, Block.box(9, 7, 7, 16, 9, 9));
        return shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state);
    }
}
