/*
 * Describes one display recipe as an ordered list of slots, each with an input or output role,
 * pixel position and candidate stacks.
 */
package rustic.fabric.compat.viewer;

import java.util.List;

import net.minecraft.class_1799;

public record RusticViewerRecipe(List<Slot> slots) {
	public enum Role {
		INPUT,
		OUTPUT
	}

	public record Slot(Role role, int x, int y, List<class_1799> stacks) {
		public Slot(Role role, int x, int y, class_1799 stack) {
			this(role, x, y, List.of(stack));
		}
	}
}
