/*
 * Implements a two-block-tall condenser whose lower half (BOTTOM true) holds the block entity,
 * ticker and inventory, and whose upper half is only a partner block. getStateForPlacement checks
 * that the space above is free, setPlacedBy then places the upper half, and updateShape turns a
 * half into air once its partner is gone or mismatched. Clicks on either half resolve to the lower
 * position, which opens the menu only when retorts are attached. Removing the lower half drops its
 * stored items.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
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

public final class RusticAlchemyCondenserBlock extends BaseEntityBlock {
    public static final MapCodec<RusticAlchemyCondenserBlock> CODEC = simpleCodec(RusticAlchemyCondenserBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * True for the lower half, which owns the block entity; false for the upper half placed above
     * it.
     */
    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom");

    public RusticAlchemyCondenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(BOTTOM, true));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, BOTTOM);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos above = context.getClickedPos().above();
        // Returning null cancels placement when the position above is at or past the build limit
        // or holds a block that cannot be replaced. FACING is set opposite the placer's view, so a
        // player looking north gets a south-facing condenser whose front points back at them.
        return above.getY() < context.getLevel().getMaxY()
                && context.getLevel().getBlockState(above).canBeReplaced(context)
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(BOTTOM, true)
                : null;
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Places the upper half as a copy of the placed state with BOTTOM false, so it keeps the
        // same FACING; UPDATE_ALL updates neighbours and clients.
        world.setBlock(pos.above(), state.setValue(BOTTOM, false), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader world, ScheduledTickAccess ticks, BlockPos pos, Direction side, BlockPos neighbor, BlockState adjacent, RandomSource random) {
        // The partner of a lower half is above it and the partner of an upper half is below it.
        Direction partner = state.getValue(BOTTOM) ? Direction.UP : Direction.DOWN;
        // A half turns into air when the block on its partner side is not this same block, or has
        // the same BOTTOM value (for example two lower halves stacked). Because is(this) compares
        // block instances, a basic half never pairs with an advanced half.
        if (side == partner && (!adjacent.is(this) || adjacent.getValue(BOTTOM) == state.getValue(BOTTOM))) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, world, ticks, pos, side, neighbor, adjacent, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Full cube for every lower half and for both halves of the advanced variant; only the
        // basic upper half is an 8/16-high slab.
        return state.getValue(BOTTOM) || advanced(state)
                ? Shapes.block()
                : Block.box(0, 0, 0, 16, 8, 16);
    }

    private boolean advanced(BlockState state) {
        // Compares block identity; if the advanced condenser is not bound the accessor returns
        // null and this yields false.
        return state.getBlock() == RusticAlchemyContent.advancedCondenser();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the lower half gets a block entity, which is why open() and the drop logic always
        // look at the lower position.
        return state.getValue(BOTTOM) ? new RusticAlchemyCondenserBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The upper half has no block entity, so it gets no ticker either.
        if (!state.getValue(BOTTOM)) return null;
        return level.isClientSide()
                ? createTickerHelper(type, RusticAlchemyContent.blockEntityType(), (blockLevel, blockPos, blockState, blockEntity) -> RusticAlchemyCondenserBlockEntity.clientTick(blockLevel, blockPos, blockState, blockEntity))
                : createTickerHelper(type, RusticAlchemyContent.blockEntityType(), (blockLevel, blockPos, blockState, blockEntity) -> RusticAlchemyCondenserBlockEntity.serverTick(blockLevel, blockPos, blockState, blockEntity));
    }

    private void open(Level world, BlockPos pos, BlockState state, Player player) {
        // Maps a click on the upper half to the lower half below it.
        BlockPos base = state.getValue(BOTTOM) ? pos : pos.below();
        // The menu opens only on the server and only when the required retorts are in place;
        // otherwise the click does nothing.
        if (!world.isClientSide() && world.getBlockEntity(base) instanceof RusticAlchemyCondenserBlockEntity be && be.hasRetorts()) {
            player.openMenu(be);
            world.playSound(null, base, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.25F, 1.25F);
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        open(world, pos, state, player);
        // Returns SUCCESS whether or not the menu actually opened.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        open(world, pos, state, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        BlockState next = level.getBlockState(pos);
        // Drops contents only when the block really changed to a different block (not a mere state
        // change), only for the lower half, and only server side.
        if (!state.is(next.getBlock()) && state.getValue(BOTTOM) && !level.isClientSide() && level.getBlockEntity(pos) instanceof RusticAlchemyCondenserBlockEntity machine) {
            Containers.dropContents(level, pos, machine);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
