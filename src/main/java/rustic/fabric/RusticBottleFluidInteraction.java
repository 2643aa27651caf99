package rustic.fabric;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import rustic.common.RusticFluidSpec;
import rustic.common.game.RusticFluidTransfers;

/**
 * Right-clicking a Rustic fluid source block with an empty Glass Bottle scoops
 * it into the matching fluid bottle (via {@link RusticFluidTransfers#filledBottle}),
 * removing the source block.
 */
final class RusticBottleFluidInteraction {

    private RusticBottleFluidInteraction() {}

    static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.is(Items.GLASS_BOTTLE)) {
                return InteractionResult.PASS;
            }

            // The block hit skips fluids, so trace again from the eye to the hit point, stopping at
            // fluid sources.
            BlockHitResult fluidHit = world.clip(new ClipContext(player.getEyePosition(), hit.getLocation(),
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, player));
            if (fluidHit.getType() != HitResult.Type.BLOCK) {
                return InteractionResult.PASS;
            }
            BlockPos fluidPos = fluidHit.getBlockPos();
            FluidState fluid = world.getFluidState(fluidPos);
            // Only source blocks can be scooped; flowing fluid or an empty fluid state passes the
            // click on to other handlers.
            if (fluid.isEmpty() || !fluid.isSource()) {
                return InteractionResult.PASS;
            }

            // Scan every Rustic world fluid's source fluid; null = not a Rustic fluid.
            RusticFluidSpec matched = null;
            for (RusticFluidSpec spec : RusticFluidSpec.values()) {
                // Specs that are not world fluids have no source fluid to compare, so they are
                // skipped.
                if (!spec.worldFluid()) continue;
                if (fluid.getType() == RusticFabricWorldFluids.source(spec)) {
                    matched = spec;
                    break;
                }
            }
            if (matched == null) {
                return InteractionResult.PASS;
            }

            // A full bottle is one source block; an empty stack means no bottle exists for this
            // fluid, and the click passes on.
            ItemStack filled = RusticFluidTransfers.filledBottle(matched.id());
            if (filled.isEmpty()) {
                return InteractionResult.PASS;
            }

            // Only the server removes the block and moves items; the client still returns a result
            // so the hand swing shows without a second change.
            if (!world.isClientSide()) {
                // UPDATE_ALL_IMMEDIATE combines a block update, a client sync and a redraw, so neighbours react
                // to the fluid going away.
                world.setBlock(fluidPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
                // Consume one empty bottle; hand over the filled one or drop it if the inventory is
                // full. When the last bottle is used up, the filled bottle takes over its hand
                // slot; in creative the empty bottle is kept and the filled one only given.
                RusticFluidTransfers.exchange(player, hand, stack, filled);
                world.playSound(
                        null,
                        fluidPos,
                        SoundEvents.BOTTLE_FILL,
                        SoundSource.PLAYERS,
                        1.0F,
                        1.0F);
            }
            // Success on the client and consume on the server.
            return world.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        });
    }
}
