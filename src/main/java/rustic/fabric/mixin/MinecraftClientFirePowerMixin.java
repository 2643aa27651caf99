/*
 * On the client, each doAttack call sends an empty ATTACK_PACKET when the player exists, has
 * FIRE_POWER and method_5715 is false. Nothing is cancelled, so the normal attack still runs after
 * the packet is sent.
 */
package rustic.fabric.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import rustic.fabric.registry.RusticFirePower;
import rustic.fabric.registry.RusticStatusEffects;

@Mixin(class_310.class)
@Environment(EnvType.CLIENT)
abstract class MinecraftClientFirePowerMixin {

    /**
     * Shadows the client's field_1724, which can be null and is checked before each use.
     */
    @Shadow
    public class_746 field_1724;

    @Inject(method = "doAttack", at = @At("HEAD"))
    private void rustic$firePowerAttack(CallbackInfoReturnable<Boolean> cir) {
        if (field_1724 == null || field_1724.method_5715() || !field_1724.method_6059(RusticStatusEffects.FIRE_POWER)) {
            return;
        }
        ClientPlayNetworking.send(RusticFirePower.ATTACK_PACKET, PacketByteBufs.empty());
    }
}
