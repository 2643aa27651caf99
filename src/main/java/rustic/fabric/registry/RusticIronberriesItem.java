/*
 * An item that takes 16 ticks to use. When use finishes, the base item handling runs first, and
 * then, on the server only, the FULLMETAL effect is extended by 300 ticks beyond any duration
 * still left.
 */
package rustic.fabric.registry;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

final class RusticIronberriesItem extends class_1792 {
	private static final int FULLMETAL_EXTENSION = 300;

	RusticIronberriesItem(class_1792.class_1793 settings) {
		super(settings);
	}

	public int method_7881(class_1799 stack) {
		return 16;
	}

	@Override
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		class_1799 result = super.method_7861(stack, world, user);
		if (!world.field_9236) {
			class_1293 current = user.method_6112(RusticStatusEffects.FULLMETAL);
			// For example, 120 ticks remaining become 420; the effect is reapplied at amplifier 0,
			// not ambient, with particles shown.
			int duration = FULLMETAL_EXTENSION + (current == null ? 0 : current.method_5584());
			user.method_6092(new class_1293(RusticStatusEffects.FULLMETAL, duration, 0, false, true));
		}
		return result;
	}
}
