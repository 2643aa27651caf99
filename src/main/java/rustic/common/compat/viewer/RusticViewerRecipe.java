/*
 * Describes one recipe for a viewer as an id plus input or output item stacks at x, y positions.
 */
package rustic.common.compat.viewer;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record RusticViewerRecipe(String id, List<RusticViewerRecipe.Slot> slots) {
	public enum Role {
		INPUT,
		OUTPUT
	}

	public record Slot(Role role, int x, int y, ItemStack stack) {
	}
}
