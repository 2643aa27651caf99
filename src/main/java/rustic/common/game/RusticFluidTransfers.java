/*
 * Moves fluid between Rustic tanks and the player's items. Tanks implement the Tank contract.
 * interact tries bottle and bucket transfers in a fixed order, pourAdjacent moves up to one
 * bottle's worth into the tank the player faces, and exchange swaps the held container for its
 * counterpart. Bottles carry brew quality in custom data, read and written by the two quality
 * methods. Changes happen only on the server; on the client these helpers report only whether the
 * action applies.
 */
package rustic.common.game;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Shared container transfer rules for Rustic tank block entities. */
public final class RusticFluidTransfers {
    /**
     * Both containers move 1000 mB, so a bottle and a bucket change a tank by the same amount.
     */
    public static final int BOTTLE_MB = 1000;
    public static final int BUCKET_MB = 1000;
    /**
     * Fluids that have a Rustic bucket item; water uses the vanilla bucket, and brews come only in
     * bottles.
     */
    private static final Set<String> BUCKETED = Set.of("olive_oil",
            "ironberry_juice", "wildberry_juice", "grape_juice",
            "apple_juice", "honey", "golden_apple_juice",
            "vanta_oil", "ale_wort");
    private static final Set<String> BOTTLED = Set.of("olive_oil",
            "ironberry_juice", "wildberry_juice", "grape_juice",
            "apple_juice", "honey", "golden_apple_juice",
            "vanta_oil", "ale_wort", "ale", "cider", "iron_wine",
            "mead", "wildberry_wine", "wine", "ambrosia");

    /** Fluid storage contract used by all transfer helpers. */
    public interface Tank {
        /**
         * fluid is the stored id and amount its mB; the helpers here check accepts before calling
         * fill.
         */
        String fluid();
        int amount();
        boolean accepts(String fluid, int amount);
        void fill(String fluid, int amount);
        void drain(int amount);
        /** Brew quality (0-1); tanks that do not track it return -1. */
        default float quality() { return -1; }
        /** Fill with a brew quality; by default the quality is dropped. */
        default void fill(String fluid, int amount, float quality) {
            fill(fluid, amount);
        }
    }

    private RusticFluidTransfers() {}

    /** Stamped brew quality (0-1); unstamped brews give 0.75, other items -1. */
    public static float quality(ItemStack stack) {
        // Example: a wine bottle stamped 1.4 reads as 1, an unstamped wine bottle as 0.75, and an
        // unstamped olive oil bottle as -1.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        float fallback = RusticFluidCatalog.brew(bottleFluid(stack)) ? 0.75F : -1;
        return data != null && data.copyTag().getFloat("RusticBrewQuality").isPresent()
                ? Math.clamp(data.copyTag().getFloat("RusticBrewQuality").orElse(fallback), 0, 1)
                : fallback;
    }

    public static void quality(ItemStack stack, float quality) {
        // Empty stacks and negative values are skipped, so the -1 from a tank that tracks no
        // quality leaves the item unstamped.
        if (stack.isEmpty() || quality < 0) return;
        CustomData old = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag tag = old == null ? new CompoundTag() : old.copyTag();
        tag.putFloat("RusticBrewQuality", Math.clamp(quality, 0, 1));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /** Sneak with an empty hand to pour from this tank into the one the player faces. */
    public static boolean pourAdjacent(Player player, Level level, BlockPos pos,
            Tank source) {
        if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty())
            return false;
        BlockEntity neighbor = level.getBlockEntity(pos.relative(player.getDirection()));
        // A brewing barrel is filled through its input port rather than directly.
        Tank target = neighbor instanceof RusticBrewingBarrelBlockEntity barrel
                ? barrel.inputPort() : neighbor instanceof Tank tank ? tank : null;
        // Refuses to pour a tank into itself.
        if (target == null || source == target)
            return false;
        // Example: with 600 mB stored, all 600 move; with 3000 mB, 1000 move.
        int volume = Math.min(BOTTLE_MB, source.amount());
        // The id is read before draining, because draining the last mB can reset the source's
        // fluid to empty.
        String fluid = source.fluid();
        if (volume <= 0 || !target.accepts(fluid, volume))
            return false;
        if (!level.isClientSide()) {
            // The target is filled before the source drains and takes the source's quality; the
            // accepts check above keeps the two amounts in step.
            target.fill(fluid, volume, source.quality());
            source.drain(volume);
            level.playSound(null, pos, SoundEvents.BOTTLE_EMPTY,
                    SoundSource.BLOCKS, 0.7F, 0.85F);
        }
        return true;
    }

    public static String bottleFluid(ItemStack stack) {
        if (stack.isEmpty()) return "";
        // Matches the stack against each bottled fluid's registered item; anything else gives the
        // empty string.
        for (String fluid : BOTTLED) {
            Item bottle = RusticCrushingTubContent.item("fluid_bottle_" + fluid);
            if (bottle != null && stack.is(bottle))
                return fluid;
        }
        return "";
    }

    public static String bucketFluid(ItemStack stack) {
        if (stack.isEmpty()) return "";
        for (String fluid : BUCKETED) {
            Item registered = RusticCrushingTubContent.item("fluid_bucket_" + fluid);
            if (registered != null && stack.is(registered)) return fluid;
        }
        return "";
    }

    public static ItemStack filledBucket(String fluid) {
        // Returns empty for fluids without a Rustic bucket, including water and brews.
        if (!BUCKETED.contains(fluid)) return ItemStack.EMPTY;
        Item item = RusticCrushingTubContent.item("fluid_bucket_" + fluid);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    public static ItemStack filledBottle(String fluid) {
        if (!BOTTLED.contains(fluid)) return ItemStack.EMPTY;
        Item item = RusticCrushingTubContent.item("fluid_bottle_" + fluid);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    private static void give(Player player, ItemStack stack) {
        // Whatever does not fit in the inventory drops at the player.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    /** Swaps one held item for the replacement; creative players keep the held item. */
    public static void exchange(Player player, InteractionHand hand,
            ItemStack held, ItemStack replacement) {
        // Creative players keep the held container and just receive the new one. A single held
        // item is replaced in place; otherwise one is taken from the stack and the replacement is
        // given.
        if (player.getAbilities().instabuild) {
            give(player, replacement);
        } else if (held.getCount() == 1)
            player.setItemInHand(hand, replacement);
        else { held.shrink(1); give(player, replacement); }
    }

    /** Handles bottle and bucket transfers between the held item and the tank. */
    public static boolean interact(Player player, InteractionHand hand, Tank tank,
            Level level) {
        // Checks run in this order: pour a bottle in, pour a Rustic bucket in, pour a water bucket
        // in, fill a glass bottle, fill a bucket with a Rustic fluid, fill a bucket with water.
        // The first match wins.
        ItemStack held = player.getItemInHand(hand);
        String input = bottleFluid(held);
        // Pour liquid in before drawing it back out.
        if (!input.isEmpty() && tank.accepts(input, BOTTLE_MB)) {
            if (!level.isClientSide()) {
                // Bottles pass their brew quality on; the bucket fills below use the plain fill.
                tank.fill(input, BOTTLE_MB, quality(held));
                exchange(player, hand, held, new ItemStack(Items.GLASS_BOTTLE));
                level.playSound(null, player.blockPosition(), SoundEvents.BOTTLE_EMPTY,
                        SoundSource.BLOCKS, 0.7F, 1F);
            }
            return true;
        }
        String bucketInput = bucketFluid(held);
        if (!bucketInput.isEmpty() && tank.accepts(bucketInput, BUCKET_MB)) {
            if (!level.isClientSide()) {
                tank.fill(bucketInput, BUCKET_MB);
                exchange(player, hand, held, new ItemStack(Items.BUCKET));
                level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_EMPTY,
                        SoundSource.BLOCKS, 1F, 1F);
            }
            return true;
        }
        if (held.is(Items.WATER_BUCKET) && tank.accepts("water", BUCKET_MB)) {
            if (!level.isClientSide()) {
                tank.fill("water", BUCKET_MB);
                exchange(player, hand, held, new ItemStack(Items.BUCKET));
                level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_EMPTY,
                        SoundSource.BLOCKS, 1F, 1F);
            }
            return true;
        }
        if (held.is(Items.GLASS_BOTTLE) && tank.amount() >= BOTTLE_MB) {
            ItemStack bottle = filledBottle(tank.fluid());
            // Stamping happens before the empty check. A fluid with no bottle, such as water,
            // gives an empty stack that stays unstamped, and the branch is skipped.
            RusticFluidTransfers.quality(bottle, tank.quality());
            if (!bottle.isEmpty()) {
                if (!level.isClientSide()) {
                    tank.drain(BOTTLE_MB);
                    exchange(player, hand, held, bottle);
                    level.playSound(null, player.blockPosition(), SoundEvents.BOTTLE_FILL,
                            SoundSource.BLOCKS, 0.7F, 1F);
                }
                return true;
            }
        }
        // Water is left out here because it has no Rustic bucket; the water branch below handles
        // it.
        if (held.is(Items.BUCKET) && tank.amount() >= BUCKET_MB
                && !tank.fluid().equals("water")) {
            ItemStack filled = filledBucket(tank.fluid());
            if (!filled.isEmpty()) {
                if (!level.isClientSide()) {
                    tank.drain(BUCKET_MB);
                    exchange(player, hand, held, filled);
                    level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_FILL,
                            SoundSource.BLOCKS, 1F, 1F);
                }
                return true;
            }
        }
        if (held.is(Items.BUCKET) && tank.fluid().equals("water")
                && tank.amount() >= BUCKET_MB) {
            if (!level.isClientSide()) {
                tank.drain(BUCKET_MB);
                exchange(player, hand, held, new ItemStack(Items.WATER_BUCKET));
                level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_FILL,
                        SoundSource.BLOCKS, 1F, 1F);
            }
            return true;
        }
        return false;
    }
}
