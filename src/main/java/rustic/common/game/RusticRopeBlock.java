/*
 * Holds a rope block that lies along one axis and needs anchors to stay put: a vertical rope hangs
 * from the block above, and a horizontal rope needs an anchor at one end to be placed but at both
 * ends to survive a neighbour change. Placement picks an axis from the clicked face, and falls
 * back to other axes only where a rope of the same axis already sits alongside. A horizontal rope
 * sets DANGLE when a vertical rope hangs below it, which changes its shape. Using the rope item on
 * a rope extends its line or hangs a new vertical rope beneath a horizontal one.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticRopeBlock extends Block {
	/**
	 * Builds the block from its properties alone, since a rope block keeps no other constructor
	 * data.
	 */
	public static final MapCodec<RusticRopeBlock> CODEC = simpleCodec(RusticRopeBlock::new);

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	/**
	 * Reuses the standard axis property, so a rope state is one of X, Y or Z.
	 */
	public static final EnumProperty<Axis> AXIS = BlockStateProperties.AXIS;
	/**
	 * True only on horizontal ropes that have a vertical rope directly below; visual is the only
	 * place that sets it.
	 */
	public static final BooleanProperty DANGLE = BooleanProperty.create("dangle");

	/**
	 * Each shape is a 2 by 2 pixel cross-section centred in the block, running the full 16 pixels
	 * along the rope's axis.
	 */
	private static final VoxelShape Y = box(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);
	private static final VoxelShape X = box(0.0, 7.0, 7.0, 16.0, 9.0, 9.0);
	private static final VoxelShape Z = box(7.0, 7.0, 0.0, 9.0, 9.0, 16.0);
	/**
	 * The dangling horizontal shapes reach from the block floor up to the rope, covering the join
	 * with the rope hanging below.
	 */
	private static final VoxelShape XD = box(0.0, 0.0, 7.0, 16.0, 9.0, 9.0);
	private static final VoxelShape ZD = box(7.0, 0.0, 0.0, 9.0, 9.0, 16.0);

	public RusticRopeBlock(BlockBehaviour.Properties properties) {
		// noOcclusion keeps the faces of neighbouring blocks rendered beside the thin rope.
		super(properties.noOcclusion());
		registerDefaultState(stateDefinition.any().setValue(AXIS, Axis.Y).setValue(DANGLE, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS, DANGLE);
	}

	/**
	 * Decides whether the neighbour on side dir can hold a rope of the given axis, checking rope,
	 * grape leaves, tied stake, lattice and solid face in that order.
	 */
	private boolean hasAnchor(LevelReader level, BlockPos pos, Direction dir, Axis axis) {
		var neighbour = pos.relative(dir);
		var other = level.getBlockState(neighbour);
		if (other.is(this)) {
			// A rope of the same axis anchors, and any rope above anchors a vertical one, so a
			// vertical rope can hang from a horizontal rope.
			return other.getValue(AXIS) == axis || (axis == Axis.Y && dir == Direction.UP);
		}
		// Only the block registered as "rope" treats grape leaves and tied stakes as anchors.
		if (this == RusticStakeContent.block("rope")) {
			if (other.is(RusticStakeContent.block("grape_leaves"))) {
				// Grape leaves act like rope here, compared through their own AXIS property.
				return other.getValue(RusticGrapeLeavesBlock.AXIS) == axis || (axis == Axis.Y && dir == Direction.UP);
			}
			if (axis != Axis.Y && other.is(RusticStakeContent.block("stake_tied"))) {
				// A tied stake holds only a horizontal rope, and only along the side on the rope's
				// axis.
				return dir.getAxis() == axis;
			}
		}
		// Any lattice anchors, whatever its state or side.
		if (other.getBlock() instanceof RusticLatticeBlock) {
			return true;
		}
		// Otherwise the neighbour needs a sturdy face turned towards the rope.
		return other.isFaceSturdy(level, neighbour, dir.getOpposite());
	}

	/**
	 * A horizontal rope needs an anchor at just one of its two ends, and a vertical rope needs one
	 * above it.
	 */
	private boolean supported(LevelReader level, BlockPos pos, Axis axis) {
		return switch (axis) {
			case X -> hasAnchor(level, pos, Direction.EAST, axis) || hasAnchor(level, pos, Direction.WEST, axis);
			case Z -> hasAnchor(level, pos, Direction.NORTH, axis) || hasAnchor(level, pos, Direction.SOUTH, axis);
			case Y -> hasAnchor(level, pos, Direction.UP, axis);
		};
	}

	// Horizontal ropes dangle when a vertical rope hangs below them.
	private BlockState visual(BlockState state, BlockGetter level, BlockPos pos) {
		// A vertical rope is always stored with DANGLE false, so one state exists per vertical
		// rope.
		if (state.getValue(AXIS) == Axis.Y) {
			return state.setValue(DANGLE, false);
		}
		var below = level.getBlockState(pos.below());
		// Any RusticRopeBlock below counts, not only this block.
		return state.setValue(DANGLE, below.getBlock() instanceof RusticRopeBlock && below.getValue(AXIS) == Axis.Y);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		var pos = ctx.getClickedPos();
		var level = ctx.getLevel();
		var preferred = ctx.getClickedFace().getAxis();
		for (var candidate : new Axis[] { preferred, Axis.X, Axis.Z, Axis.Y }) {
			if (!supported(level, pos, candidate)) {
				continue;
			}
			if (candidate == preferred || hasAlignedRope(level, pos, candidate)) {
				return visual(defaultBlockState().setValue(AXIS, candidate), level, pos);
			}
		}
		// No supported axis was found, so the placement is cancelled.
		return null;
	}

	/**
	 * Checks only the two neighbours along the axis for this block with the same axis.
	 */
	private boolean hasAlignedRope(LevelReader level, BlockPos pos, Axis axis) {
		for (var dir : Direction.values()) {
			if (dir.getAxis() != axis) {
				continue;
			}
			var neighbour = level.getBlockState(pos.relative(dir));
			if (neighbour.is(this) && neighbour.getValue(AXIS) == axis) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Uses the one-end rule, so extensions and hanging ropes pass this check with a single
		// anchor.
		return supported(level, pos, state.getValue(AXIS));
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbour, RandomSource random) {
		// Only refreshes DANGLE; breaking for lost support happens in neighborChanged.
		return visual(state, level, pos);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source, Orientation orientation, boolean moving) {
		super.neighborChanged(state, level, pos, source, orientation, moving);
		// Runs on the server only, and stops if the block here has already been replaced.
		if (level.isClientSide() || !level.getBlockState(pos).is(this)) {
			return;
		}
		var axis = state.getValue(AXIS);
		var dir = orientation != null ? orientation.getFront() : null;
		// When the update carries a front direction off the rope's axis, it is ignored.
		if (dir != null && dir.getAxis() != axis) {
			return;
		}
		// This is stricter than canSurvive: a horizontal rope breaks unless both ends are
		// anchored, and it drops as an item.
		var broken = axis == Axis.Y ? !hasAnchor(level, pos, Direction.UP, axis) : !supportedOnBothEnds(level, pos, axis);
		if (broken) {
			level.destroyBlock(pos, true);
		}
	}

	private boolean supportedOnBothEnds(LevelReader level, BlockPos pos, Axis axis) {
		return axis == Axis.X ? hasAnchor(level, pos, Direction.WEST, axis) && hasAnchor(level, pos, Direction.EAST, axis)
			: hasAnchor(level, pos, Direction.NORTH, axis) && hasAnchor(level, pos, Direction.SOUTH, axis);
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!stack.is(asItem())) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		var axis = state.getValue(AXIS);
		// Clicking the underside of a horizontal rope hangs a vertical rope in the block below;
		// this rope anchors it through the vertical-from-above rule.
		if (axis != Axis.Y && hit.getDirection() == Direction.DOWN) {
			var below = pos.below();
			var hanging = visual(defaultBlockState().setValue(AXIS, Axis.Y), level, below);
			if (level.isInWorldBounds(below) && level.getBlockState(below).canBeReplaced() && hanging.canSurvive(level, below)) {
				// The client reports SUCCESS without changing anything, while the server places
				// the block and uses up one item unless the player is in creative mode.
				if (!level.isClientSide()) {
					// UPDATE_ALL updates neighbours and clients, so the rope above is reshaped to its
					// dangling form.
					level.setBlock(below, hanging, Block.UPDATE_ALL);
					if (!player.getAbilities().instabuild) {
						stack.shrink(1);
					}
				}
				return InteractionResult.SUCCESS;
			}
		}
		if (axis == Axis.Y) {
			// A vertical rope can only grow downward, so the new piece goes under the bottom of
			// its column.
			var direction = Direction.DOWN;
			var target = extensionTarget(level, pos, direction, axis);
			if (target == null) {
				return InteractionResult.TRY_WITH_EMPTY_HAND;
			}
			var extension = visual(defaultBlockState().setValue(AXIS, axis), level, target);
			if (!extension.canSurvive(level, target)) {
				return InteractionResult.TRY_WITH_EMPTY_HAND;
			}
			if (!level.isClientSide()) {
				level.setBlock(target, extension, Block.UPDATE_ALL);
				if (!player.getAbilities().instabuild) {
					stack.shrink(1);
				}
			}
			return InteractionResult.SUCCESS;
		}
		// Uses the clicked face when it lies on the rope's axis; otherwise it picks the end on the
		// player's side of the block centre. For example, a player at x = 10.2 clicking an X rope
		// at x = 10 (centre 10.5) extends it west.
		var direction = hit.getDirection().getAxis() == axis ? hit.getDirection()
			: axis == Axis.X ? player.getX() < pos.getX() + 0.5 ? Direction.WEST : Direction.EAST : player.getZ() < pos.getZ() + 0.5 ? Direction.NORTH : Direction.SOUTH;
		var target = extensionTarget(level, pos, direction, axis);
		if (target == null) {
			// If that end is blocked, it tries the other end of the line.
			target = extensionTarget(level, pos, direction.getOpposite(), axis);
		}
		if (target == null) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		var extension = visual(defaultBlockState().setValue(AXIS, axis), level, target);
		if (!extension.canSurvive(level, target)) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		if (!level.isClientSide()) {
			level.setBlock(target, extension, Block.UPDATE_ALL);
			if (!player.getAbilities().instabuild) {
				stack.shrink(1);
			}
		}
		return InteractionResult.SUCCESS;
	}

	// Follows the rope line (at most 64 blocks) to the first free spot past its end.
	private BlockPos extensionTarget(Level level, BlockPos pos, Direction direction, Axis axis) {
		var cursor = pos.relative(direction);
		for (var i = 0; i < 64; i++) {
			var state = level.getBlockState(cursor);
			if (!state.is(this) || state.getValue(AXIS) != axis) {
				return state.canBeReplaced() && level.isInWorldBounds(cursor) ? cursor : null;
			}
			cursor = cursor.relative(direction);
		}
		return null;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return switch (state.getValue(AXIS)) {
			// DANGLE is read only on horizontal ropes; a vertical rope keeps the straight shape.
			case X -> state.getValue(DANGLE) ? XD : X;
			case Z -> state.getValue(DANGLE) ? ZD : Z;
			case Y -> Y;
		};
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		// The rope collides with the same thin shape as its outline.
		return getShape(state, level, pos, ctx);
	}
}
