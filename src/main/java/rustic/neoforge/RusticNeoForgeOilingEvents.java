/*
 * Bridges NeoForge game events to the shared oiling code and holds no state of its own. An attack
 * on a living target sends the attacker's main-hand item to RusticVantaOil, every tooltip goes to
 * RusticVantaTooltips, and a player who finishes eating a food item marked "RusticOiled" gets
 * extra food on the server.
 */
package rustic.neoforge;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import rustic.common.client.RusticVantaTooltips;
import rustic.common.game.RusticVantaOil;

@EventBusSubscriber(modid = "rustic")
public final class RusticNeoForgeOilingEvents {

    private RusticNeoForgeOilingEvents() {}

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Non-living targets are skipped, so RusticVantaOil.onAttack only ever receives a
        // LivingEntity.
        if (event.getTarget() instanceof LivingEntity target) {
            RusticVantaOil.onAttack(event.getEntity(), target, event.getEntity().getMainHandItem());
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        RusticVantaTooltips.add(event.getItemStack(), event.getToolTip());
    }

    @SubscribeEvent
    public static void onEat(LivingEntityUseItemEvent.Finish event) {
        // Non-players and the client side return early, so the bonus is applied only once, by the
        // server.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }
        ItemStack stack = event.getItem();
        // Missing custom data falls back to an empty tag, and orElse(false) then treats unmarked
        // food as not oiled.
        if (stack.has(DataComponents.FOOD)
            && stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(
            "RusticOiled").orElse(false)) {
            // This is added on top of the food's normal nutrition: 2 food points with a 0.3
            // saturation modifier.
            player.getFoodData().eat(2, 0.3F);
        }
    }
}
