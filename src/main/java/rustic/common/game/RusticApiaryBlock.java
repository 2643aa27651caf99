/*
 * Block side of the apiary: it carries a horizontal FACING, creates a RusticApiaryBlockEntity for
 * storage and breeding, and gives that entity a ticker on the server only. Any click, with or
 * without a held item, opens the block entity's menu on the server. When the block is replaced,
 * its contents spill into the world. On the client, animateTick reads whether the block entity has
 * bees and adds motes and buzzing.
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

/** Apiary: the server breeds its bees and makes honeycomb; bees buzz and drift around it by day. */
public final class RusticApiaryBlock extends BaseEntityBlock {
    /**
     * Built from the one-argument constructor and returned by codec().
     */
    public static final MapCodec<RusticApiaryBlock> CODEC = simpleCodec(RusticApiaryBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RusticApiaryBlock(BlockBehaviour.Properties properties) {
        // noOcclusion lets faces of neighbouring blocks behind the apiary still be drawn.
        super(properties.noOcclusion());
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
        // The apiary faces back toward the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RusticApiaryBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so breeding and honeycomb only advance on the server;
        // createTickerHelper gives serverTick only when the type matches the apiary type from
        // RusticApiaryContent.
        return level.isClientSide() ? null
                : createTickerHelper(type, RusticApiaryContent.blockEntityType(), RusticApiaryBlockEntity::serverTick);
    }

    /**
     * Only the server opens the menu, with the block entity as its provider; on the client this
     * does nothing, and both use methods still report SUCCESS.
     */
    private static void open(Level level, BlockPos pos, Player player) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RusticApiaryBlockEntity apiary)
            player.openMenu(apiary);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The held item is never applied to the apiary: SUCCESS ends the interaction here, so a
        // click with any item also just opens the menu.
        open(level, pos, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        open(level, pos, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // Contents drop only when the block is replaced, not on a state change such as rotation.
        if (!state.is(level.getBlockState(pos).getBlock())
                && level.getBlockEntity(pos) instanceof RusticApiaryBlockEntity apiary) {
            // Each stack in the apiary's container is spilled as item entities at the block's
            // position.
            Containers.dropContents(level, pos, apiary);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The base display tick runs first, before any early return for night, rain or no bees.
        super.animateTick(state, level, pos, random);
        // Bees rest at night (the second half of the day cycle) and when rain falls on the block
        // above.
        if (Math.floorMod(level.getDayTime(), 24_000L) >= 12_000L || level.isRainingAt(pos.above()))
            return;
        // A missing block entity, or one without bees, gets no motes and no sound.
        if (!(level.getBlockEntity(pos) instanceof RusticApiaryBlockEntity apiary) || !apiary.hasBees())
            return;
        // Roughly one display tick in three spawns a mote, and one in four buzzes.
        if (random.nextInt(3) == 0)
            RusticBeeMotes.spawn(level, pos, random);
        // Volume falls between 0.10 and 0.22 and pitch between 0.88 and 1.12; the false argument
        // plays the sound without a distance delay.
        if (random.nextInt(4) == 0)
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.75, pos.getZ() + 0.5, SoundEvents.BEEHIVE_WORK,
                    SoundSource.BLOCKS, 0.10F + random.nextFloat() * 0.12F, 0.88F + random.nextFloat() * 0.24F, false);
    }
}
