/*
 * Holds a viewer recipe as slots, each with a role, an x/y position and one or more alternative
 * stacks.
 */
package rustic.forge.compat.viewer;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record RusticForgeViewerRecipe(List<RusticForgeViewerRecipe.Slot> slots) {
    public enum Role { INPUT, OUTPUT }
    public record Slot(Role role, int x, int y, List<ItemStack> stacks) {
        public Slot(Role role, int x, int y, ItemStack stack) {
            this(role, x, y, List.of(stack));
        }
    }
}
