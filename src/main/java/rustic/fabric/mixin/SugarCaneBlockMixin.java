/*
 * Lets sugar cane stand on the "fertile_soil" block. At the head of canSurvive, a fertile_soil
 * block directly below forces true and cancels the original check. Any other block below leaves
 * the original survival rules in charge.
 */
package rustic.fabric.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.RusticFabric;

@Mixin(SugarCaneBlock.class)
abstract class SugarCaneBlockMixin
{
    @Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
    private void rustic$fertileSoil(BlockState state, LevelReader world, BlockPos pos, CallbackInfoReturnable<Boolean> cir)
    {
        BlockState below = world.getBlockState(pos.below());
        if (below.is(RusticFabric.BLOCKS.get("fertile_soil")))
            cir.setReturnValue(true);
    }
}
