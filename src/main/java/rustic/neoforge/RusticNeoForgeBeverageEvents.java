/*
 * Connects NeoForge game events to the shared beverage and effect logic in rustic.common. Every
 * handler is a static method that the subscriber annotation registers for the mod "rustic", and
 * the class keeps no state of its own. Damage, death, milk-cure and drinking events are passed to
 * the shared protection and interaction helpers, which decide the outcome. The fullmetal effect
 * blocks sleeping, mounting other creatures and upward jumps, and plays a landing sound.
 * Right-clicking a source block of one of the mod's world fluids with a glass bottle fills the
 * bottle.
 */
package rustic.neoforge;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import rustic.common.RusticFluidSpec;
import rustic.common.game.RusticBeverageInteraction;
import rustic.common.game.RusticBeverageProtection;
import rustic.common.game.RusticEffects;
import rustic.common.game.RusticFluidTransfers;

@EventBusSubscriber(modid = "rustic")
public final class RusticNeoForgeBeverageEvents {
    private RusticNeoForgeBeverageEvents() {
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Pre event) {
        // Only the server changes damage. getNewDamage already holds any change made by an earlier
        // handler, and the helper's return value replaces it.
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        event.setNewDamage(RusticBeverageProtection.afterVanillaReductions(
                event.getEntity(),
                event.getSource(),
                event.getNewDamage()
        ));
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // If the helper reports that it dealt with this death, cancelling the event leaves the
        // player alive.
        if (event.getEntity() instanceof Player player
                && RusticBeverageProtection.useUndying(player, event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDrink(LivingEntityUseItemEvent.Finish event) {
        ItemStack stack = event.getItem();
        // Runs on the server after the drink has finished, and only for potion items whose
        // contents the helper counts as plain water.
        if (!event.getEntity().level().isClientSide()
                && stack.getItem() instanceof PotionItem
                && RusticBeverageInteraction.isPlainWater(stack)) {
            RusticBeverageInteraction.drinkWater(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onMilkCure(MobEffectEvent.Remove event) {
        // Remove fires however an effect is cleared, so checking for a milk bucket in use limits
        // this to milk cures. The effect stays only when the helper agrees to keep it.
        if (event.getEntity().getUseItem().is(Items.MILK_BUCKET)
                && RusticBeverageInteraction.preserveFromMilk(event.getEntity(), event.getEffect())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onFullmetalSleep(CanPlayerSleepEvent event) {
        if (event.getEntity().hasEffect(RusticEffects.fullmetal())) {
            // Setting any problem refuses the sleep attempt.
            event.setProblem(Player.BedSleepingProblem.OTHER_PROBLEM);
        }
    }

    @SubscribeEvent
    public static void onFullmetalMount(EntityMountEvent event) {
        // Only mounting is blocked, never dismounting, and only onto living mounts, so a fullmetal
        // rider can still enter boats or minecarts.
        if (event.isMounting()
                && event.getEntityMounting() instanceof LivingEntity living
                && event.getEntityBeingMounted() instanceof LivingEntity
                && living.hasEffect(RusticEffects.fullmetal())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onFullmetalLand(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        // Falls shorter than 0.6 blocks, such as small steps, make no sound. Landing in water or
        // lava is also silent.
        if (!entity.level().isClientSide()
                && event.getDistance() >= 0.6F
                && entity.hasEffect(RusticEffects.fullmetal())
                && !entity.isInWater()
                && !entity.isInLava()) {
            entity.playSound(SoundEvents.ANVIL_LAND, 1.0F, 1.0F);
        }
    }

    @SubscribeEvent
    public static void onFullmetalJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.hasEffect(RusticEffects.fullmetal())) {
            return;
        }

        Vec3 motion = entity.getDeltaMovement();
        // Only upward speed is removed: the jump gives no lift, while sideways momentum and
        // falling are unchanged.
        if (motion.y > 0.0D) {
            entity.setDeltaMovement(motion.x, 0.0D, motion.z);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack held = event.getItemStack();
        if (!held.is(Items.GLASS_BOTTLE)) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        FluidState fluid = level.getFluidState(pos);
        if (fluid.isEmpty()) {
            // The click passes through fluid and hits the block behind it, so look at the face side.
            pos = pos.relative(event.getFace());
            fluid = level.getFluidState(pos);
        }
        // Flowing fluid can't be bottled. Only source blocks qualify.
        if (fluid.isEmpty() || !fluid.isSource()) {
            return;
        }
        RusticFluidSpec matched = null;
        // The first spec that is a world fluid and whose registered source matches the clicked
        // fluid is used. A fluid that matches no spec leaves the event to other handlers.
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid() && fluid.getType() == RusticNeoForgeWorldFluids.source(spec)) {
                matched = spec;
                break;
            }
        }
        if (matched == null) {
            return;
        }
        ItemStack replacement = RusticFluidTransfers.filledBottle(matched.id());
        // An empty stack means this fluid has no filled bottle, so nothing is changed.
        if (replacement.isEmpty()) {
            return;
        }
        Player player = event.getEntity();
        if (!level.isClientSide()) {
            // Removes the source block, UPDATE_ALL updating neighbours and clients. In creative the
            // glass bottle is kept and the filled one is still given.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            RusticFluidTransfers.exchange(player, event.getHand(), held, replacement);
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // The client returns SUCCESS without changing the world, while the server does the work
        // and returns CONSUME. Cancelling on both sides stops the block's own use action and the
        // bottle's normal use.
        event.setCancellationResult(level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME);
        event.setCanceled(true);
    }
}
