package rustic.fabric;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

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

            FluidState fluid = world.getFluidState(hit.getBlockPos());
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
                // Flags 11 combine a block update, a client sync and a redraw, so neighbours react
                // to the fluid going away.
                world.setBlock(hit.getBlockPos(), Blocks.AIR.defaultBlockState(), 11);
                // Consume one empty bottle; hand over the filled one or drop it if the inventory is
                // full. When the last bottle is used up, the filled bottle takes over its hand
                // slot; in creative the empty bottle is kept and the filled one only given.
                RusticFluidTransfers.exchange(player, hand, stack, filled);
                world.playSound(
                        null,
                        hit.getBlockPos(),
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
