/*
 * Defines a thin rope or chain block laid along one of three axes that stays in place only while
 * its ends are held up. Placement checks support once, and later neighbour changes along the axis
 * recheck it and drop the block when it fails. The dangle flag is worked out again from the block
 * below for every state update and shape query, so a horizontal piece lowers its shape toward a
 * vertical piece hanging beneath it. Using the block's own item on a vertical run extends it
 * downward. For the non-chain kind, arrows passing through break it.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticForgeRopeBlock extends Block {
    /**
     * Orientation of the line; DANGLE marks a horizontal piece that has a vertical piece of the
     * same kind directly below.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61365_;
    public static final BooleanProperty DANGLE = BooleanProperty.m_61465_("dangle");
    /**
     * Boxes are in sixteenths of a block: the vertical column is 2 wide and full height, while the
     * X and Z bars sit at height 7 to 9.
     */
    private static final VoxelShape Y = Block.m_49796_(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);
    private static final VoxelShape X = Block.m_49796_(0.0, 7.0, 7.0, 16.0, 9.0, 9.0);
    private static final VoxelShape Z = Block.m_49796_(7.0, 7.0, 0.0, 9.0, 9.0, 16.0);
    /**
     * The dangling variants keep the bar's width but reach down to 0, so the shape meets the piece
     * hanging below.
     */
    private static final VoxelShape XD = Block.m_49796_(0.0, 0.0, 7.0, 16.0, 9.0, 9.0);
    private static final VoxelShape ZD = Block.m_49796_(7.0, 0.0, 0.0, 9.0, 9.0, 16.0);
    /**
     * When true, tied stakes and grape leaves give no support and arrows do not cut the block.
     */
    private final boolean chain;

    public RusticForgeRopeBlock(BlockBehaviour.Properties properties, boolean chain) {
        super(properties.m_60955_());
        this.chain = chain;
        // New blocks default to vertical and not dangling, which is also the base that placement
        // and extension start from.
        this.m_49959_((BlockState) ((BlockState) ((BlockState) this.f_49792_.m_61090_()).m_61124_(AXIS, Direction.Axis.Y)).m_61124_(DANGLE, false));
    }

    public boolean isChain() {
        return this.chain;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{AXIS, DANGLE});
    }

    /**
     * Clicking the top or bottom face gives a vertical piece, and a side face gives that face's
     * horizontal axis. The support is the clicked block, one step opposite the face. Returning
     * null refuses the placement.
     */
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction side = context.m_43719_();
        Direction.Axis axis = side == Direction.UP ? Direction.Axis.Y : side.m_122434_();
        BlockState state = (BlockState) this.m_49966_().m_61124_(AXIS, axis);
        BlockPos supportPos = context.m_8083_().m_121945_(side.m_122424_());
        BlockState support = context.m_43725_().m_8055_(supportPos);
        // Any one of these is enough: a piece of this block on the same axis, a tied stake for a
        // horizontal rope, a lattice, or a sturdy clicked face.
        boolean sameAxis = support.m_60713_(this) && support.m_61143_(AXIS) == axis;
        boolean tiedStake = !this.chain && support.m_60713_(RusticForgeContent.block("stake_tied")) && axis != Direction.Axis.Y;
        boolean lattice = support.m_60734_() instanceof RusticForgeBlockTypes.LatticeBlock;
        boolean solidSupport = support.m_60783_(context.m_43725_(), supportPos, side);
        return sameAxis || tiedStake || lattice || solidSupport ? state : null;
    }

    /**
     * Reports whether the neighbour in the given direction holds this piece up. Nothing below ever
     * counts, because a rope hangs and never rests on the block beneath.
     */
    private boolean sideSupported(LevelReader level, BlockPos pos, BlockState state, Direction direction) {
        if (direction == Direction.DOWN) {
            return false;
        }
        BlockPos otherPos = pos.m_121945_(direction);
        BlockState other = level.m_8055_(otherPos);
        if (other.m_60713_(this)) {
            Direction.Axis own = (Direction.Axis) state.m_61143_(AXIS);
            // A vertical piece accepts any piece of this block above it whatever that piece's
            // axis, so a vertical rope can hang from a horizontal one. Across any other direction
            // the axes must match.
            if (own == Direction.Axis.Y && direction.m_122434_() == Direction.Axis.Y || other.m_61143_(AXIS) == own) {
                return true;
            }
        }
        // Grape leaves hold only a horizontal rope whose axis matches the leaves' own AXIS.
        if (!this.chain
                && other.m_60734_() instanceof RusticForgePlants.GrapeLeavesBlock
                && (state.m_61143_(AXIS) != Direction.Axis.Y)
                && other.m_61143_(RusticForgePlants.GrapeLeavesBlock.AXIS) == state.m_61143_(AXIS)) {
            return true;
        }
        // A tied stake counts only when it lies in line with the rope, for example east or west of
        // an X rope.
        if (!this.chain
                && other.m_60713_(RusticForgeContent.block("stake_tied"))
                && state.m_61143_(AXIS) == direction.m_122434_()) {
            return true;
        }
        if (other.m_60734_() instanceof RusticForgeBlockTypes.LatticeBlock) {
            return true;
        }
        return other.m_60783_(level, otherPos, direction.m_122424_());
    }

    /**
     * A horizontal piece needs both ends held, while a vertical piece needs only the block above.
     */
    private boolean supported(LevelReader level, BlockPos pos, BlockState state) {
        return switch ((Direction.Axis) state.m_61143_(AXIS)) {
            case X -> this.sideSupported(level, pos, state, Direction.WEST) && this.sideSupported(level, pos, state, Direction.EAST);
            case Y -> this.sideSupported(level, pos, state, Direction.UP);
            case Z -> this.sideSupported(level, pos, state, Direction.NORTH) && this.sideSupported(level, pos, state, Direction.SOUTH);
        };
    }

    /**
     * Dangle is true only for a horizontal piece with a vertical piece below whose chain flag
     * matches this one. A rope therefore never dangles over a chain, and a chain never dangles
     * over a rope.
     */
    private BlockState visual(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.m_61143_(AXIS) != Direction.Axis.Y) {
            BlockState below = level.m_8055_(pos.m_7495_());
            boolean dangle = below.m_60734_() instanceof RusticForgeRopeBlock rope
                    && rope.isChain() == this.chain
                    && below.m_61143_(AXIS) == Direction.Axis.Y;
            return (BlockState) state.m_61124_(DANGLE, dangle);
        }
        return (BlockState) state.m_61124_(DANGLE, false);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return visual(state, level, pos);
    }

    /**
     * Reacts only to changes along the piece's own axis. For an X piece at (0,0,0), a source at
     * (1,0,0) gives delta x = 1 and is checked, while a source at (0,1,0) is ignored.
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean moving) {
        super.m_6861_(state, level, pos, sourceBlock, sourcePos, moving);
        Direction.Axis axis = (Direction.Axis) state.m_61143_(AXIS);
        BlockPos delta = sourcePos.m_121996_(pos);
        boolean alongAxis = axis == Direction.Axis.X && delta.m_123341_() != 0
                || axis == Direction.Axis.Y && delta.m_123342_() != 0
                || axis == Direction.Axis.Z && delta.m_123343_() != 0;
        // A source that is still this block skips the check. When support is lost, the drops are
        // spawned before the block is removed.
        if (alongAxis && !level.m_8055_(sourcePos).m_60713_(this) && !supported(level, pos, state)) {
            m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        }
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The stored state's dangle may be stale, so it is derived again from the world before a
        // box is picked.
        state = this.visual(state, level, pos);
        return switch ((Direction.Axis) state.m_61143_(AXIS)) {
            case X -> (Boolean) state.m_61143_(DANGLE) ? XD : X;
            case Y -> Y;
            case Z -> (Boolean) state.m_61143_(DANGLE) ? ZD : Z;
        };
    }

    /**
     * Collision uses the same boxes as the outline, dangling variants included.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.m_5940_(state, level, pos, context);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // This runs server-side only. The hit test compares the arrow's bounding box with the
        // shape's bounding box moved to this position, not with the exact shape.
        if (!this.chain && !level.f_46443_ && entity instanceof AbstractArrow && entity.m_20191_().m_82381_(this.m_5940_(state, level, pos, CollisionContext.m_82749_()).m_83215_().m_82338_(pos))) {
            this.m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        }
        super.m_7892_(state, level, pos, entity);
    }

    /**
     * Extends a vertical run: holding this block's item, the player's target is the first spot
     * under the clicked piece that is not a vertical piece of this block.
     */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(this.m_5456_())) {
            return InteractionResult.PASS;
        }
        int off = 1;
        // The scan stops after 63 steps. If the run is longer, the target is still rope, is not
        // empty, and the use passes.
        while (off < 64) {
            // Example: clicking at y=10 with vertical pieces at y=9 and y=8 gives off=3 and a
            // target at y=7.
            BlockState below = level.m_8055_(pos.m_6625_(off));
            if (!below.m_60713_(this) || below.m_61143_(AXIS) != Direction.Axis.Y) {
                break;
            }
            ++off;
        }
        BlockPos target = pos.m_6625_(off);
        BlockState vertical = (BlockState) this.m_49966_().m_61124_(AXIS, Direction.Axis.Y);
        // The target must be empty, and a vertical piece there must be held up from above, which
        // the run's lowest piece provides.
        if (!level.m_8055_(target).m_60795_() || !this.supported(level, target, vertical)) {
            return InteractionResult.PASS;
        }
        // Only the server places the block and takes one item from the stack, unless the player's
        // ability flag is set. The result still reports success on both sides.
        if (!level.f_46443_) {
            level.m_7731_(target, vertical, 3);
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
