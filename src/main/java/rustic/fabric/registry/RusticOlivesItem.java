/*
 * Olives take 24 ticks to use, rather than the default food time.
 */
package rustic.fabric.registry;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

final class RusticOlivesItem extends class_1792 {
	RusticOlivesItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public int method_7881(class_1799 stack) {
		return 24;
	}
}
