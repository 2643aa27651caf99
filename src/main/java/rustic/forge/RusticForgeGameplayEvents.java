/*
 * Game event handlers for Rustic gameplay. Hitting a living target with an oiled weapon passes its
 * stored effect on and draws down the weapon's supply. Finishing an item tagged RusticOiled grants
 * a food bonus. Breaking some blocks can drop grape stems or tomato and chili seeds, those seeds
 * feed chickens, and a matching item fills a bottle from a Rustic world fluid. Each handler
 * returns early when a guard fails, and world and item changes happen only when the level's
 * f_46443_ flag is false. Configuration is read at the moment each event fires.
 */
package rustic.forge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

import rustic.common.RusticFluidSpec;
import rustic.common.config.RusticConfig;
import rustic.forge.config.RusticForgeConfig;
import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgeFluidContainers;
import rustic.forge.registry.RusticForgeFluids;
import rustic.forge.registry.RusticForgeSpecialRecipes;

@Mod.EventBusSubscriber(modid = "rustic")
public final class RusticForgeGameplayEvents {
    /**
     * Serves two purposes: a 1-in-10 roll for grape stem drops, and the base weight in the tomato
     * and chili roll.
     */
    private static final int VANILLA_WHEAT_WEIGHT = 10;

    private RusticForgeGameplayEvents() {
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_ || !(event.getTarget() instanceof LivingEntity target)) {
            return;
        }

        ItemStack weapon = player.m_21205_();
        MobEffectInstance oil = RusticForgeSpecialRecipes.getVantaEffect(weapon);
        if (oil == null) {
            return;
        }

        MobEffect effect = oil.m_19544_();
        // An effect for which m_8093_ is true spends one unit per hit and is applied once. Any
        // other effect spends whatever nextVantaDuration derives from the oil's remaining
        // duration.
        int refill = effect.m_8093_() ? 1 : RusticForgeSpecialRecipes.nextVantaDuration(oil.m_19557_());
        int newDuration = refill;
        MobEffectInstance existing = target.m_21124_(effect);
        if (existing != null) {
            // When the target already has a matching amplifier, the two durations stack: a refill
            // of 100 on an existing 40 gives 140. A stronger existing amplifier blocks the hit by
            // setting the duration to 0, and a weaker one is replaced by a fresh instance at the
            // refill duration.
            if (existing.m_19564_() == oil.m_19564_()) {
                newDuration += Math.max(0, existing.m_19557_());
            } else if (existing.m_19564_() > oil.m_19564_()) {
                newDuration = 0;
            }
        }
        if (newDuration > 0) {
            // The instant-style branch calls m_19461_ once with the oil's amplifier and a scale of
            // 1.0 instead of adding a timed instance.
            if (effect.m_8093_()) {
                effect.m_19461_(player, player, target, oil.m_19564_(), 1.0D);
            } else {
                target.m_7292_(new MobEffectInstance(effect, newDuration, oil.m_19564_()));
            }
            if (player.m_9236_() instanceof ServerLevel server) {
                int color = effect.m_19484_();
                // Splits the packed RGB color into channels from 0 to 1. For 0xFF8000 that gives r
                // = 1.0, g = 128/255 ≈ 0.502 and b = 0.
                float r = ((color >> 16) & 0xFF) / 255.0F;
                float g = ((color >> 8) & 0xFF) / 255.0F;
                float b = (color & 0xFF) / 255.0F;
                DustParticleOptions dust = new DustParticleOptions(new Vector3f(r, g, b), 0.6F);
                // 20 dust particles, spread over 40% of the target's m_20205_ and m_20206_
                // extents, with speed 0.05.
                server.m_8767_(
                        dust,
                        target.m_20185_(),
                        target.m_20227_(0.5D),
                        target.m_20189_(),
                        20,
                        target.m_20205_() * 0.4D,
                        target.m_20206_() * 0.4D,
                        target.m_20205_() * 0.4D,
                        0.05D
                );
            }
        }

        // The refill is deducted even when a stronger effect on the target blocked it. An oil of
        // 300 with a refill of 100 leaves 200, and a result of zero or less clears the stored
        // effect by passing null.
        int remaining = oil.m_19557_() - refill;
        RusticForgeSpecialRecipes.setVantaEffect(weapon, remaining > 0 ? new MobEffectInstance(effect, remaining, oil.m_19564_()) : null);
    }

    @SubscribeEvent
    public static void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        ItemStack item = event.getItem();
        // m_41782_ and a non-null tag are checked before the boolean is read. A missing
        // RusticOiled key reads as false.
        if (item.m_41782_() && item.m_41783_() != null && item.m_41783_().m_128471_("RusticOiled")) {
            // Adds 2 and 0.3F through the player's m_36324_ object.
            player.m_36324_().m_38707_(2, 0.3F);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // enableSeedDrops turns off both the grape stem drop and the tomato and chili drop.
        if (!(event.getLevel() instanceof Level level) || level.f_46443_ || !RusticForgeConfig.get().enableSeedDrops) {
            return;
        }
        Player player = event.getPlayer();
        BlockState state = event.getState();
        BlockPos position = event.getPos();
        if (state.m_60713_(Blocks.f_50191_)) {
            RusticConfig config = RusticForgeConfig.get();
            // When no tool is required, any held item qualifies. Otherwise the held stack must be
            // non-empty and its registry id string must appear in grapeseedToolWhitelist.
            boolean eligibleTool = !config.grapeseedDropsRequireTool;
            if (!eligibleTool && !player.m_21205_().m_41619_()) {
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(player.m_21205_().m_41720_());
                eligibleTool = id != null && config.grapeseedToolWhitelist.contains(id.toString());
            }
            if (eligibleTool && level.f_46441_.m_188503_(VANILLA_WHEAT_WEIGHT) == 0) {
                Block.m_49840_(level, position, new ItemStack(RusticForgeContent.item("grape_stem")));
            }
            // Returns even when nothing dropped, so this block never also rolls for tomato or
            // chili seeds.
            return;
        }
        if (!state.m_60713_(Blocks.f_50034_) && !state.m_60713_(Blocks.f_50359_)) {
            return;
        }
        // Holding Items.f_42574_ suppresses seed drops entirely.
        if (player.m_21205_().m_150930_(Items.f_42574_)) {
            return;
        }
        int configured = RusticForgeConfig.get().seedDropRate;
        // Each seed gets a weight equal to seedDropRate, and the roll space is eight times the
        // total weight. With a rate of 5 the total is 20 and the roll covers 0 to 159: rolls 0 to
        // 4 give tomato and 5 to 9 give chili, about 1 in 32 each. A rate of 0 never drops either
        // seed.
        int total = VANILLA_WHEAT_WEIGHT + configured + configured;
        int roll = level.f_46441_.m_188503_(8 * total);
        Item seed = roll < configured ? RusticForgeContent.item("tomato_seeds") : roll < configured * 2 ? RusticForgeContent.item("chili_pepper_seeds") : null;
        if (seed != null) {
            Block.m_49840_(level, position, new ItemStack(seed));
        }
    }

    @SubscribeEvent
    public static void onChickenInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Chicken chicken)) {
            return;
        }
        ItemStack stack = event.getItemStack();
        if (!stack.m_150930_(RusticForgeContent.item("tomato_seeds")) && !stack.m_150930_(RusticForgeContent.item("chili_pepper_seeds"))) {
            return;
        }
        Player player = event.getEntity();
        Level level = player.m_9236_();
        boolean handled = false;
        // Both branches set handled on the client as well, so both sides cancel the same
        // interaction, but only the non-client side changes the chicken or the stack.
        if (chicken.m_6162_()) {
            handled = true;
            if (!level.f_46443_) {
                // The integer division by 20 happens before the scaling by 0.1F. An m_146764_ of
                // -24000 gives 1200, then 120. Any value above -20 gives 0.
                int seconds = (int) (-chicken.m_146764_() / 20 * 0.1F);
                chicken.m_146740_(seconds, true);
                if (!player.m_150110_().f_35937_) {
                    // The stack shrinks only when the player's f_35937_ ability flag is false.
                    stack.m_41774_(1);
                }
            }
        } else if (chicken.m_5957_()) {
            handled = true;
            if (!level.f_46443_) {
                chicken.m_27595_(player);
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        }
        if (handled) {
            // Cancelling with a result stops any further handling of this click. Seed items that
            // match neither chicken state leave the event untouched.
            event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack held = event.getItemStack();
        // Only Items.f_42590_ starts a fill. Any other held item leaves the event alone.
        if (!held.m_150930_(Items.f_42590_)) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        FluidState fluid = level.m_6425_(pos);
        if (fluid.m_76178_()) {
            // The click passes through fluid and hits the block behind it, so look at the face side.
            pos = pos.m_121945_(event.getFace());
            fluid = level.m_6425_(pos);
        }
        // The fluid must be non-empty and m_76170_ must be true. Otherwise nothing happens and the
        // event is not cancelled.
        if (fluid.m_76178_() || !fluid.m_76170_()) {
            return;
        }
        RusticFluidSpec matched = null;
        // The first spec flagged worldFluid whose still fluid equals the clicked fluid wins.
        for (RusticFluidSpec spec : RusticFluidSpec.values()) {
            if (spec.worldFluid() && fluid.m_76152_() == RusticForgeFluids.still(spec)) {
                matched = spec;
                break;
            }
        }
        if (matched == null) {
            return;
        }
        // Asks for a bottle holding 1000 of the matched fluid. An empty result means the fluid has
        // no bottle form, and the click passes through.
        ItemStack replacement = RusticForgeFluidContainers.filledBottle(matched.id(), 1000);
        if (replacement.m_41619_()) {
            return;
        }
        Player player = event.getEntity();
        if (!level.f_46443_) {
            // Replaces the fluid with the default state of Blocks.f_50016_, using update flags 3.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
                // When the last item was consumed, the bottle takes its hand slot. Otherwise it
                // goes into the inventory, or is dropped when m_36054_ returns false.
                if (held.m_41619_()) {
                    player.m_21008_(event.getHand(), replacement);
                } else if (!player.m_150109_().m_36054_(replacement)) {
                    player.m_36176_(replacement, false);
                }
            } else if (!player.m_150109_().m_36054_(replacement)) {
                player.m_36176_(replacement, false);
            }
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // Reached on both sides whenever a bottle can be filled, so the client also cancels its
        // own handling.
        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
        event.setCanceled(true);
    }
}
