/*
 * Defines a barrel block that owns a RusticLiquidBarrelBlockEntity, carries the fluid-appearance
 * state properties and has a fixed shape narrower than a full block. When the block is placed, the
 * server hands the item's custom data tag to the block entity. Using an item on the block is
 * passed to the block entity's use method, which decides whether the click is consumed.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Liquid barrel: a 16 000 mB tank; a barrel item carrying fluid data places a filled barrel. */
public final class RusticLiquidBarrelBlock extends BaseEntityBlock {
    public static final MapCodec<RusticLiquidBarrelBlock> CODEC = simpleCodec(RusticLiquidBarrelBlock::new);
    /**
     * Box coordinates are in sixteenths of a block: 2 to 14 on x and z leaves a 2-pixel gap on
     * each side, while the full height from 0 to 16 is kept.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);

    public RusticLiquidBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // LEVEL and KIND are the properties from RusticFluidAppearance; they must be registered
        // here, or any setValue on them for this block's states throws.
        builder.add(RusticFluidAppearance.LEVEL, RusticFluidAppearance.KIND);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RusticLiquidBarrelBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The item's custom data carries RusticFluid, RusticFluidAmount and RusticBrewQuality.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Runs only on the server, only when the stack has custom data, and only when the block
        // entity at pos is a liquid barrel; otherwise the placed barrel keeps its default
        // contents.
        if (!level.isClientSide() && data != null
                && level.getBlockEntity(pos) instanceof RusticLiquidBarrelBlockEntity barrel) {
            barrel.restoreFromItem(data.copyTag());
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // When the block entity's use returns true, the click is consumed with SUCCESS. Otherwise,
        // or when there is no barrel block entity, TRY_WITH_EMPTY_HAND lets the game retry the
        // interaction as an empty-hand use.
        return level.getBlockEntity(pos) instanceof RusticLiquidBarrelBlockEntity barrel && barrel.use(player, hand)
                ? InteractionResult.SUCCESS : InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
