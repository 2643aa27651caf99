/*
 * Maps item stacks to Rustic fluid contents, keeps brew quality in a float tag, and encodes fluid
 * ids as small integers. Code 0 is empty or unknown, 1 is water, and 2 upward is RusticFluidSpec
 * ordinal plus two, which fluidFromCode reverses. content tests the water bucket, then each spec's
 * bottle and bucket in order. filledBucket and filledBottle return one full container when enough
 * fluid is available, and otherwise an empty stack.
 */
package rustic.forge.registry;

import java.util.Objects;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import rustic.common.RusticFluidSpec;

/**
 * Shared ItemStack-to-fluid conventions for Rustic containers
 */
public final class RusticForgeFluidContainers {
    /**
     * Bottle and bucket are both 1,000 units, so either drains the same amount from a tank.
     */
    public static final int BOTTLE = 1_000;
    public static final int BUCKET = 1_000;
    public static final String QUALITY_NBT = "RusticBrewQuality";

    private RusticForgeFluidContainers() {
    }

    public record Content(String fluid, int amount, Item empty) {}

    /**
     * -1 marks a missing quality, the same convention RusticForgeFluidTank uses for unset.
     */
    public static float quality(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(QUALITY_NBT)
                ? stack.m_41783_().m_128457_(QUALITY_NBT) : -1F;
    }

    public static void setQuality(ItemStack stack, float quality) {
        // A negative quality leaves the stack untouched; other values are clamped to [0, 1], e.g.
        // 1.7 is stored as 1.0.
        if (quality >= 0F) stack.m_41784_().m_128350_(QUALITY_NBT, Math.max(0F, Math.min(1F, quality)));
    }

    public static int fluidCode(String fluid) {
        if (fluid == null || fluid.isEmpty()) return 0;
        if ("water".equals(fluid)) return 1;
        // e.g. a spec with ordinal 0 gets code 2; an unknown id gets 0, the same as empty.
        return RusticFluidSpec.byId(fluid).map(spec -> spec.ordinal() + 2).orElse(0);
    }

    public static String fluidFromCode(int code) {
        if (code == 1) return "water";
        // Code 0, negative codes and codes past the last ordinal all map to "".
        int ordinal = code - 2;
        return ordinal >= 0 && ordinal < RusticFluidSpec.values().length
                ? RusticFluidSpec.values()[ordinal].id() : "";
    }

    public static Content content(ItemStack stack) {
        // The water bucket is tested first, then each spec in order; the first match wins.
        if (stack.m_150930_(Items.f_42447_)) return new Content("water", BUCKET, Items.f_42446_);
        for (RusticFluidSpec fluid : RusticFluidSpec.values()) {
            Item bottle = RusticForgeContent.itemOrNull(fluid.bottleItemId());
            if (bottle != null && stack.m_150930_(bottle)) return new Content(fluid.id(), BOTTLE, Items.f_42590_);
            Item bucket = RusticForgeContent.itemOrNull(fluid.bucketItemId());
            if (bucket != null && stack.m_150930_(bucket)) return new Content(fluid.id(), BUCKET, Items.f_42446_);
        }
        // Stacks that match no fluid give null, so callers must check.
        return null;
    }

    public static ItemStack filledBucket(String fluid, int available) {
        // The amount is tested before the fluid, e.g. 999 units gives an empty stack for any
        // fluid.
        if (available < BUCKET) return ItemStack.f_41583_;
        if ("water".equals(fluid)) return new ItemStack(Items.f_42447_);
        return RusticFluidSpec.byId(fluid).map(spec -> RusticForgeContent.itemOrNull(spec.bucketItemId()))
                .filter(Objects::nonNull).map(ItemStack::new).orElse(ItemStack.f_41583_);
    }

    public static ItemStack filledBottle(String fluid, int available) {
        // Water has no bottle form here, so it always gives an empty stack.
        if ("water".equals(fluid) || available < BOTTLE) return ItemStack.f_41583_;
        return RusticFluidSpec.byId(fluid).map(spec -> RusticForgeContent.itemOrNull(spec.bottleItemId()))
                .filter(Objects::nonNull).map(ItemStack::new).orElse(ItemStack.f_41583_);
    }
}
