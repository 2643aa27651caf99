/*
 * Holds tomato and chili plants on crop stakes, aging from 0 to 3. A ripe plant climbs into an
 * empty crop stake directly above it, building a column of up to three tomato or two chili blocks.
 * Random ticks age the plant at odds set by growthSpeed, but only when the light above is at least
 * 9. A click without bone meal harvests every ripe block in the column and sets it back to age 2.
 * When a plant block is removed, a bare crop stake takes its place unless another plant or stake
 * is already there.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticStakeCropBlock extends CropBlock implements BonemealableBlock {
	public enum Crop {
		TOMATO,
		CHILI
	}

	public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
	/**
	 * The crop kind is not part of the block properties, so each kind gets its own codec and
	 * codec() picks one by crop.
	 */
	private static final MapCodec<RusticStakeCropBlock> TOMATO_CODEC = simpleCodec(p -> new RusticStakeCropBlock(p, Crop.TOMATO));
	private static final MapCodec<RusticStakeCropBlock> CHILI_CODEC = simpleCodec(p -> new RusticStakeCropBlock(p, Crop.CHILI));
	private static final VoxelShape OUTLINE = box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);
	private static final VoxelShape COLLISION = box(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);
	private final Crop crop;

	public RusticStakeCropBlock(BlockBehaviour.Properties properties, Crop crop) {
		// noCollision together with the empty collision shape lets entities walk through the
		// plant, and randomTicks drives growth.
		super(properties.noOcclusion().noCollision().randomTicks());
		this.crop = crop;
		registerDefaultState(stateDefinition.any().setValue(AGE, 0));
	}

	@Override
	public MapCodec<? extends CropBlock> codec() {
		return crop == Crop.TOMATO ? TOMATO_CODEC : CHILI_CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE);
	}

	@Override
	protected IntegerProperty getAgeProperty() {
		return AGE;
	}

	@Override
	public int getMaxAge() {
		return 3;
	}

	@Override
	protected ItemLike getBaseSeedId() {
		var key = crop == Crop.CHILI ? "chili_pepper_seeds" : "tomato_seeds";
		return RusticStakeContent.item(key);
	}

	@Override
	protected boolean mayPlaceOn(BlockState below, BlockGetter level, BlockPos belowPos) {
		// Another block of this plant below also counts, which lets columns stack.
		return RusticStakeContent.isSoil(below) || below.is(this);
	}

	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Checks only the block below, with no light requirement.
		return mayPlaceOn(level.getBlockState(pos.below()), level, pos.below());
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction side, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
		// When the support below goes, the plant turns to air, and plants stacked above then lose
		// their own support.
		return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, level, ticks, pos, side, neighborPos, neighbor, random);
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		return true;
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// When the light above is below 9, the plant neither ages nor climbs.
		if (level.getMaxLocalRawBrightness(pos.above()) < 9) {
			return;
		}
		var age = state.getValue(AGE);
		var chance = growthSpeed(level, pos);
		if (age < 3) {
			// The odds are one in (int)(50 / speed) + 1. At light 15 over farmland, speed is 2.25
			// and 50 / 2.25 truncates to 22, so the chance is 1 in 23; at light 9 over fertile
			// soil, speed is 1.25, giving 1 in 41.
			if (random.nextInt(Math.max(1, (int) (50.0F / chance) + 1)) == 0) {
				level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
			}
			return;
		}
		// A ripe plant climbs into an empty stake above it, up to the crop's height limit.
		var top = pos.above();
		if (!level.getBlockState(top).is(RusticStakeContent.block("crop_stake"))) {
			return;
		}
		// Counts the plant blocks under this one, so cropsBelow + 1 is this block's height in the
		// column.
		var cropsBelow = 0;
		var scan = pos.below();
		while (level.getBlockState(scan).is(this)) {
			cropsBelow++;
			scan = scan.below();
		}
		var maxHeight = crop == Crop.CHILI ? 2 : 3;
		// A tomato at height 2 may still climb to 3, but one at height 3 stops; a chili climbs
		// only from height 1.
		if (cropsBelow + 1 >= maxHeight) {
			return;
		}
		if (random.nextInt(Math.max(1, (int) (30.0F / chance) + 1)) == 0) {
			// The stake is replaced by a fresh plant at age 0.
			level.setBlock(top, defaultBlockState(), Block.UPDATE_ALL);
		}
	}

	private float growthSpeed(Level level, BlockPos pos) {
		// Each light level above or below 11 shifts speed by 0.125, and by 1.5 times that over
		// farmland or another plant; Math.abs keeps the result positive.
		var growth = 0.125F * (level.getMaxLocalRawBrightness(pos) - 11);
		var below = level.getBlockState(pos.below());
		if (below.is(this) || below.is(Blocks.FARMLAND)) {
			growth *= 1.5F;
		}
		return Math.abs(1.5F + growth);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// With bone meal in either hand, it passes so the bone meal is used instead of harvesting.
		if (player.getMainHandItem().is(Items.BONE_MEAL) || player.getOffhandItem().is(Items.BONE_MEAL)) {
			return InteractionResult.PASS;
		}
		var ripe = false;
		var base = pos;
		// Walks down to the column's base, stopping at the world's minimum height.
		while (level.getBlockState(base.below()).is(this) && base.getY() > level.getMinY()) {
			base = base.below();
		}
		var limit = crop == Crop.CHILI ? 2 : 3;
		// Scans upward at most the column limit and stops at the first block that is not this
		// plant.
		for (var i = 0; i < limit; i++) {
			var current = base.above(i);
			var growing = level.getBlockState(current);
			if (!growing.is(this)) {
				break;
			}
			if (growing.getValue(AGE) == 3) {
				ripe = true;
				if (!level.isClientSide()) {
					// Dropping the age to 2 means one more growth step ripens the block again.
					level.setBlock(current, growing.setValue(AGE, 2), Block.UPDATE_CLIENTS);
					var item = RusticStakeContent.item(crop == Crop.TOMATO ? "tomato" : "chili_pepper");
					// A chili has a 1 in 42 chance to drop a ghost pepper instead.
					if (crop == Crop.CHILI && level.getRandom().nextInt(42) == 0) {
						item = RusticStakeContent.item("ghost_pepper");
					}
					// The produce pops out into the block on the clicked side.
					Block.popResource(level, current.relative(hit.getDirection()), new ItemStack(item));
				}
			}
		}
		// Gives PASS when nothing was ripe, so the click falls through to other handling.
		return ripe ? (level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME) : InteractionResult.PASS;
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		// Bone meal works only below age 3, so it never triggers climbing.
		return state.getValue(AGE) < getMaxAge();
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		// Advances the age by 1 or 2, capped at 3: for example, age 2 plus 2 becomes 3.
		level.setBlock(pos, state.setValue(AGE, Math.min(getMaxAge(), state.getValue(AGE) + 1 + random.nextInt(2))), Block.UPDATE_CLIENTS);
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return OUTLINE;
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	// Leaves the bare stake behind when the plant is removed.
	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
		// The is(this) and stake checks skip age changes and harvest resets, and put a stake back
		// only when the new block is something else, such as air.
		var replacement = level.getBlockState(pos);
		if (!replacement.is(this) && !replacement.is(RusticStakeContent.block("crop_stake")) && !level.isClientSide()) {
			level.setBlock(pos, RusticStakeContent.block("crop_stake").defaultBlockState(), Block.UPDATE_ALL);
		}
		super.affectNeighborsAfterRemoval(state, level, pos, moved);
	}
}
