/*
 * Replaces the underwater fog colour when the camera's block holds a rustic fluid whose spec is a
 * world fluid, using RusticFluidFog.color. In every other case the colour vanilla computed is
 * kept. It runs at RETURN of WaterFogEnvironment's colour lookup.
 */
package rustic.fabric.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.environment.WaterFogEnvironment;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.common.RusticFluidFog;
import rustic.common.RusticFluidSpec;

@Mixin(WaterFogEnvironment.class)
public abstract class RusticFluidFogMixin {
    @Inject(
        method = "getBaseColor",
        at = @At("RETURN"),
        cancellable = true
    )
    private void rustic$fluidColor(
        ClientLevel level,
        Camera camera,
        int renderDistance,
        float partialTick,
        CallbackInfoReturnable<Integer> callback
    ) {
        // Reads the fluid at the camera's block position, not at the player's feet.
        FluidState fluidState = level.getFluidState(camera.blockPosition());

        if (fluidState.isEmpty()) {
            return;
        }

        Identifier fluidId = BuiltInRegistries.FLUID.getKey(fluidState.getType());

        // Vanilla water and fluids from other namespaces keep the vanilla colour.
        if (!"rustic".equals(fluidId.getNamespace())) {
            return;
        }

        String path = fluidId.getPath();
        // The anchored pattern strips only a leading prefix, so "flowing_x" and "x" share one
        // spec.
        String fluid = path.replaceFirst("^flowing_", "");

        // Ids without a spec, or specs that are not world fluids, leave the vanilla colour
        // unchanged.
        RusticFluidSpec.byId(fluid)
            .filter(RusticFluidSpec::worldFluid)
            .ifPresent(spec -> callback.setReturnValue(RusticFluidFog.color(spec)));
    }
}
