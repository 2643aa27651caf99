/*
 * A block with a horizontal facing that defaults to north. On placement it faces opposite the
 * placing player's horizontal facing, so its front points toward the player.
 */
package rustic.fabric.registry;

import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_4970;

class RusticHorizontalFacingBlock extends class_2383 {
	RusticHorizontalFacingBlock(class_4970.class_2251 settings) {
		super(settings);
		this.method_9590((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(field_11177, class_2350.field_11043));
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(new class_2769[]{field_11177});
	}

	public class_2680 method_9605(class_1750 context) {
		// For example, a player looking north places the block facing south, toward themselves.
		return (class_2680)this.method_9564().method_11657(field_11177, context.method_8042().method_10153());
	}
}
