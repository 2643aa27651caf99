// Stand-in for the game's ServerPlayerGameMode: using and breaking blocks the way the game orders the calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** The block's useItemOn, then useWithoutItem for the main hand, then the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // Unlike the game's version, this stub has no spectator-mode or item-cooldown handling.
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction())
                return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.useWithoutItem(level, player, hit);
                if (empty.consumesAction())
                    return empty;
            }
        }
        if (stack.isEmpty())
            return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(player, hand, hit));
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.use(level, player, hand);
    }

    /** The block's playerWillDestroy, then its removal, then (not in creative, and with the correct tool where one is needed) its loot. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir())
            return false;
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.getBlockEntity(pos);
        state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean canHarvest = player.hasCorrectToolForDrops(state);
        boolean removed = level.removeBlock(pos, false);
        if (removed && canHarvest && !player.getAbilities().instabuild)
            state.getBlock().playerDestroy(level, player, pos, state, blockEntity, player.getMainHandItem().copy());
        return removed;
    }
}
