/*
 * A bounded single-fluid tank. The amount stays within [0, capacity], the fluid is "" whenever the
 * amount is 0, and quality is -1 when unset or empty. Fills accept only water or known spec ids
 * that match the current fluid; they take up to the free space and return the amount accepted.
 * Drains return the amount removed. save and load go through tag keys, and load clamps the amount
 * and quality and clears the tank on an unknown fluid or zero amount.
 */
package rustic.forge.registry;

import net.minecraft.nbt.CompoundTag;

import rustic.common.RusticFluidSpec;

/**
 * Single-fluid tank tracking a fluid id, an amount and an optional brew quality
 * (negative when unset).
 */
public final class RusticForgeFluidTank {
    private final int capacity;
    private String fluid = "";
    private int amount;
    private float quality = -1F;

    public RusticForgeFluidTank(int capacity) {
        if (capacity <= 0) throw new IllegalArgumentException("capacity must be positive");
        this.capacity = capacity;
    }

    public int capacity() { return capacity; }
    public int amount() { return amount; }
    public String fluid() { return fluid; }
    public float quality() { return quality; }
    public int space() { return capacity - amount; }
    public boolean isEmpty() { return amount == 0; }
    public boolean contains(String id) { return !isEmpty() && fluid.equals(id); }

    /**
     * An empty tank accepts any allowed id; a non-empty one needs the same id.
     */
    public boolean canFill(String id) {
        return ("water".equals(id) || RusticFluidSpec.isKnown(id))
                && (isEmpty() || fluid.equals(id));
    }

    /**
     * All-or-nothing check, whereas fill itself accepts a partial amount.
     */
    public boolean canFill(String id, int requested) {
        return requested >= 0 && canFill(id) && space() >= requested;
    }

    public int fill(String id, int requested) {
        return fill(id, requested, -1F);
    }

    public int fill(String id, int requested, float incomingQuality) {
        if (requested <= 0 || !canFill(id)) return 0;
        int accepted = Math.min(requested, space());
        // A full tank returns 0 and leaves quality unchanged.
        if (accepted <= 0) return 0;
        if (amount == 0) {
            fluid = id;
            // The first fluid takes the incoming quality as is, including -1.
            quality = incomingQuality;
        } else if (incomingQuality >= 0F && quality >= 0F) {
            // Volume-weighted average of the existing and incoming quality
            quality = (quality * amount + incomingQuality * accepted) / (amount + accepted);
        } else if (incomingQuality >= 0F) {
            // An unset existing quality takes the incoming one; an unset incoming quality leaves
            // the existing one as it was.
            quality = incomingQuality;
        }
        amount += accepted;
        return accepted;
    }

    public int drain(int requested) {
        if (requested <= 0) return 0;
        int drained = Math.min(requested, amount);
        amount -= drained;
        // Emptying resets the fluid and quality, keeping the empty-tank invariant.
        if (amount == 0) {
            fluid = "";
            quality = -1F;
        }
        return drained;
    }

    public void clear() {
        amount = 0;
        fluid = "";
        quality = -1F;
    }

    public void save(CompoundTag tag) {
        tag.m_128359_("Fluid", fluid);
        tag.m_128405_("Amount", amount);
        // No Quality key is written when unset, which load reads back as -1.
        if (quality >= 0F) tag.m_128350_("Quality", quality);
    }

    public void load(CompoundTag tag) {
        String loaded = tag.m_128461_("Fluid");
        // e.g. 5000 stored in a tank of capacity 4000 loads as 4000; negatives load as 0.
        int loadedAmount = Math.max(0, Math.min(capacity, tag.m_128451_("Amount")));
        // Since && binds tighter than ||, this clears when the amount is zero or the fluid is
        // neither water nor a known spec.
        if (loadedAmount == 0 || !"water".equals(loaded) && !RusticFluidSpec.isKnown(loaded)) {
            clear();
            return;
        }
        fluid = loaded;
        amount = loadedAmount;
        quality = tag.m_128441_("Quality")
                ? Math.max(0F, Math.min(1F, tag.m_128457_("Quality"))) : -1F;
    }
}
