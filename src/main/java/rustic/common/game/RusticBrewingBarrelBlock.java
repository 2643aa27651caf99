/*
 * A horizontal barrel block whose RusticBrewingBarrelBlockEntity holds the brew and is ticked on
 * the server. Using the barrel, with or without a held item, goes through one helper: the entity's
 * pourOutput gets the first chance, and the menu opens only when it returns false. When the barrel
 * is replaced by another block, the entity's contents spill into the world before the base removal
 * logic runs.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Brewing barrel: the server ticks the fermentation; using it opens the menu, and sneaking with an
 * empty hand pours the brewed output into the tank the player faces.
 */
public final class RusticBrewingBarrelBlock extends BaseEntityBlock {
    public static final MapCodec<RusticBrewingBarrelBlock> CODEC = simpleCodec(RusticBrewingBarrelBlock::new);
    /**
     * Only the four horizontal directions are allowed.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RusticBrewingBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The barrel faces back toward the placing player. For example, a player looking north
        // places a barrel facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The barrel is drawn from its block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed barrel gets its own entity, which holds the brewing state and inventory.
        return new RusticBrewingBarrelBlockEntity(pos, state);
    }

    /**
     * createTickerHelper gives a ticker only when the requested type is the registered barrel
     * type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server brews; clients get the state through the update packets.
        return level.isClientSide() ? null
                : createTickerHelper(type, RusticBrewingContent.blockEntityType(), RusticBrewingBarrelBlockEntity::serverTick);
    }

    private static InteractionResult use(Level level, BlockPos pos, Player player) {
        // If no barrel entity is found, PASS lets other interaction handling go ahead.
        if (!(level.getBlockEntity(pos) instanceof RusticBrewingBarrelBlockEntity barrel))
            return InteractionResult.PASS;
        // pourOutput runs on both sides, but the menu is opened only on the server, and only when
        // nothing was poured.
        if (!barrel.pourOutput(player) && !level.isClientSide())
            player.openMenu(barrel);
        // SUCCESS is returned on both sides, whether or not anything was poured, so the
        // interaction ends here.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The held item is ignored, so using an item on the barrel behaves the same as using it
        // with an empty hand.
        return use(level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return use(level, pos, player);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Contents drop only when the barrel is replaced, not when its facing changes.
        if (!state.is(level.getBlockState(pos).getBlock())
                && level.getBlockEntity(pos) instanceof RusticBrewingBarrelBlockEntity barrel) {
            // The entity is treated as a Container, and each of its stacks is dropped at the
            // barrel's position.
            Containers.dropContents(level, pos, barrel);
        }
        // The base removal logic runs in every case, after any drop.
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
