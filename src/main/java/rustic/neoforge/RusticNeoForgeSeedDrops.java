/*
 * Makes tomato and chili pepper seeds act as chicken feed and forwards server-side block breaks to
 * RusticSeedDrops. Right-clicking a chicken with either seed either speeds up a baby's growth or
 * puts a breedable adult into love mode. Outside creative building, this uses up one seed. The
 * event is then cancelled, so no other interaction runs.
 */
package rustic.neoforge;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import rustic.common.game.RusticSeedDrops;

@EventBusSubscriber(modid = "rustic")
public final class RusticNeoForgeSeedDrops {

    private RusticNeoForgeSeedDrops() {}

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        // Only blocks broken on a server level count; client-side breaks never drop anything.
        // Vines may drop a grape stem and grass tomato or chili seeds, as the config says.
        if (event.getLevel() instanceof ServerLevel world) {
            RusticSeedDrops.afterBreak(world, event.getPlayer(), event.getPos(), event.getState());
        }
    }

    @SubscribeEvent
    public static void onChickenInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Chicken chicken)) {
            return;
        }
        ItemStack stack = event.getItemStack();
        // The seed items are looked up by id in RusticNeoForge.ITEMS on every interaction. Any
        // other held item leaves the interaction untouched.
        if (!stack.is(RusticNeoForge.ITEMS.get("tomato_seeds").get()) && !stack.is(RusticNeoForge.ITEMS.get("chili_pepper_seeds").get())) {
            return;
        }
        Player player = event.getEntity();
        Level level = player.level();
        boolean handled = false;
        // handled is set on both sides, so the client also cancels and reports the result. The age
        // change and seed use happen only on the server.
        if (chicken.isBaby()) {
            handled = true;
            if (!level.isClientSide()) {
                // A baby's age is negative ticks left until it grows up, and integer division by
                // 20 runs before the 0.1 factor. For example, an age of -24000 gives 1200, times
                // 0.1, so 120 is passed to ageUp.
                int seconds = (int) (-chicken.getAge() / 20 * 0.1F);
                chicken.ageUp(seconds, true);
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
            }
        } else if (chicken.canFallInLove()) {
            handled = true;
            if (!level.isClientSide()) {
                chicken.setInLove(player);
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
            }
        }
        if (handled) {
            // The client reports SUCCESS and the server reports CONSUME. Cancelling keeps the
            // chicken's default interaction from running as well.
            event.setCancellationResult(level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }
}
