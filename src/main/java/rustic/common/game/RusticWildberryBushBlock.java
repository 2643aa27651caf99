/*
 * Defines a berry bush that ages from 0 to 5 on random ticks in enough light and drops the bound
 * berry item when used at age 5, which resets it to 0. It can be walked into, which slows entities
 * inside. Bone meal raises the age of an unripe bush, and on a ripe bush it plants a new bush on a
 * neighbouring spot. mayPlaceOn sets which soils can hold a bush, both for placement and for that
 * spreading.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticWildberryBushBlock extends BushBlock implements BonemealableBlock {
    public static final MapCodec<RusticWildberryBushBlock> CODEC = simpleCodec(RusticWildberryBushBlock::new);
    /**
     * Age 5 is ripe, and that value gates harvesting, ticking and bone meal spreading.
     */
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 5);
    /**
     * Measured in sixteenths of a block: inset one unit on each horizontal side and fifteen units
     * tall.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 15, 15);
    /**
     * The supplier is static, so bindBerries changes the drop for every bush. Because it is read
     * only at harvest time, binding it after the blocks exist still takes effect.
     */
    private static Supplier<Item> berries = () -> Items.SWEET_BERRIES;

    public RusticWildberryBushBlock(BlockBehaviour.Properties properties) {
        // noCollision lets entities enter the block, so entityInside runs. randomTicks turns on
        // ticking, which isRandomlyTicking then limits to unripe bushes.
        super(properties.noCollision().noOcclusion().randomTicks());
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    public static void bindBerries(Supplier<Item> item) { berries = item; }

    /**
     * The raw cast lets the bush's own codec meet the BushBlock return type.
     */
    @Override public MapCodec<BushBlock> codec() { return (MapCodec) CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(new Property[]{AGE}); }
    @Override protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos pos) {
        // performBonemeal reuses this check to pick spread spots, so adding a soil here also lets
        // bushes spread onto it.
        return ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.DIRT) || ground.is(Blocks.COARSE_DIRT) || ground.is(Blocks.PODZOL) || ground.is(Blocks.FARMLAND) || ground.is(RusticStakeContent.block("fertile_soil"));
    }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override protected boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < 5; }
    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Growth needs light of at least 9 above the bush and a 1-in-5 roll, one stage per
        // success, so a bush needs five successful ticks to go from 0 to 5.
        if (state.getValue(AGE) < 5 && level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(5) == 0) level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
    }
    // Ripe bushes drop berries and reset; holding bone meal leaves the click to the bone meal.
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (state.getValue(AGE) < 5 || player.getMainHandItem().is(Items.BONE_MEAL) || player.getOffhandItem().is(Items.BONE_MEAL)) return InteractionResult.PASS;
        // Only the server drops the berries, a single item per harvest.
        if (!level.isClientSide()) { popResource(level, pos, new ItemStack(berries.get())); level.setBlock(pos, state.setValue(AGE, 0), Block.UPDATE_CLIENTS); }
        // The client returns SUCCESS and the server CONSUME, so both sides report the click as
        // handled.
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
    @Override protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isClient) {
        // Each tick inside scales horizontal motion by 0.6 and leaves vertical motion unchanged.
        entity.makeStuckInBlock(state, new Vec3(0.6, 1.0, 0.6));
    }
    /**
     * Both checks always return true, even at age 5, because a ripe bush spreads instead of
     * growing.
     */
    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }
    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    // Grows an unripe bush; a ripe one spreads a new bush onto a free neighbouring spot.
    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = state.getValue(AGE);
        // The bonus ranges from 2 to 5 and is capped at 5. For example, age 1 with a roll of 3
        // gives 1 + 2 + 3 = 6, which becomes 5.
        if (age < 5) { level.setBlock(pos, state.setValue(AGE, Math.min(5, age + 2 + random.nextInt(4))), Block.UPDATE_CLIENTS); return; }
        List<BlockPos> spaces = new ArrayList<>();
        // Only the eight horizontal neighbours at the same height qualify, and each must be
        // replaceable and stand on an accepted soil. Light is not checked.
        for (int dx = -1;dx <= 1;dx++) for (int dz=-1;dz<=1;dz++) if (dx!=0||dz!=0) { BlockPos next=pos.offset(dx,0,dz); BlockState current=level.getBlockState(next); if(current.canBeReplaced()&&mayPlaceOn(level.getBlockState(next.below()),level,next.below())) spaces.add(next); }
        // The new bush starts at age 0. UPDATE_ALL also updates neighbours, unlike the UPDATE_CLIENTS used
        // elsewhere.
        if (!spaces.isEmpty()) level.setBlock(spaces.get(random.nextInt(spaces.size())), defaultBlockState(), Block.UPDATE_ALL);
    }
}
