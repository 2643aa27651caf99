/*
 * When the block below a cactus is fertile_soil, cactus canSurvive answers from its own rule. It
 * fails if any horizontal neighbour is a redstone conductor or holds lava, and otherwise passes
 * unless lava is directly above. With any other block below, it returns without a value and the
 * original check decides.
 */
package rustic.fabric.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.RusticFabric;

@Mixin(CactusBlock.class)
abstract class CactusBlockMixin {

    /**
     * Acts only on fertile_soil below. For any other block the original canSurvive decides.
     */
    @Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
    private void rustic$fertileSoil(BlockState state, LevelReader world, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (!world.getBlockState(pos.below()).is(RusticFabric.BLOCKS.get("fertile_soil"))) {
            return;
        }

        // Setting a value cancels the original canSurvive, so on fertile_soil this loop and the
        // final check are the whole rule; the first blocking side ends the loop at once.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState side = world.getBlockState(pos.relative(d));
            if (side.isRedstoneConductor(world, pos.relative(d)) || side.getFluidState().is(Fluids.LAVA)) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Only lava above fails here; air, water or any other fluid above passes.
        cir.setReturnValue(!world.getBlockState(pos.above()).getFluidState().is(Fluids.LAVA));
    }
}
