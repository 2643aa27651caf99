/*
 * Storage block whose state carries a variant from 0 to 12, and whose 27 slots live in a
 * RusticVaseBlockEntity. Placing it copies the variant from the held item's data into the state. A
 * right-click, with or without an item, opens the block entity's menu on the server. Drops from
 * the loot table get that variant written back. When the vase is replaced by a different block,
 * its contents are scattered before the base removal logic runs.
 */
package rustic.common.game;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Storage vase: 27 slots opened as a vanilla chest menu. It shows the variant of the vase item it
 * was placed from, and its dropped item carries that variant again.
 */
public final class RusticVaseBlock extends BaseEntityBlock {
    /**
     * Built from the Properties constructor and handed back by codec(), as the registry needs.
     */
    public static final MapCodec<RusticVaseBlock> CODEC = simpleCodec(RusticVaseBlock::new);
    /**
     * The range 0 to 12 must match the clamping in RusticVaseItem.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, 12);
    /**
     * Block.box counts in sixteenths of a block, so this is 12 by 16 by 12 pixels, centred in x
     * and z, full height.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);

    public RusticVaseBlock(BlockBehaviour.Properties properties) {
        // The shape is narrower than a full cube, so neighbours must not hide their faces against
        // it.
        super(properties.noOcclusion());
        // Variant 0 is also what placement falls back to when the item has no variant.
        registerDefaultState(stateDefinition.any().setValue(VARIANT, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(VARIANT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The placed vase takes its variant from the held item's custom data, or 0 if there is
        // none.
        return defaultBlockState().setValue(VARIANT, RusticVaseItem.variant(context.getItemInHand()));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RusticVaseBlockEntity(pos, state);
    }

    private static void open(Level level, BlockPos pos, Player player) {
        // On the client, or with no vase block entity at the position, nothing opens. The server
        // opens the menu and the client follows.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RusticVaseBlockEntity vase) {
            player.openMenu(vase);
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        open(level, pos, player);
        // SUCCESS is returned even with an item in hand, so the held item is neither used nor
        // placed against the vase.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        open(level, pos, player);
        return InteractionResult.SUCCESS;
    }

    /** The vase item the loot table drops takes the placed variant back. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // The loot table decides which stacks drop. This loop only stamps the variant onto the
        // vase items among them and leaves other drops unchanged.
        List<ItemStack> drops = super.getDrops(state, builder);
        for (ItemStack drop : drops) {
            if (drop.getItem() instanceof RusticVaseItem) RusticVaseItem.setVariant(drop, state.getValue(VARIANT));
        }
        return drops;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // If the block now at the position is still this block (only its state changed), the items
        // stay. Only a different block spills the 27 slots.
        if (!state.is(level.getBlockState(pos).getBlock())
                && level.getBlockEntity(pos) instanceof RusticVaseBlockEntity vase) {
            Containers.dropContents(level, pos, vase);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
