/*
 * Makes a barrel block whose behaviour lives in a liquid-barrel block entity. The block narrows
 * the outline to a slimmer column, switches the block to normal model rendering, and forwards
 * right-clicks and rain ticks to the entity at its position.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public final class RusticLiquidBarrelBlock extends class_2237 {
	/**
	 * 12-pixel-wide column inset 2 pixels on each horizontal side, full block height.
	 */
	private static final class_265 SHAPE = class_2248.method_9541(2, 0, 2, 14, 16, 14);

	public RusticLiquidBarrelBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	public class_2464 method_9604(class_2680 state) {
		// The block-entity base class renders nothing by default, so the block model is chosen
		// here.
		return class_2464.field_11458;
	}

	@Override
	@Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new RusticLiquidBarrelBlockEntity(pos, state);
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		// Falls back to PASS when no liquid-barrel entity sits at pos.
		return world.method_8321(pos) instanceof RusticLiquidBarrelBlockEntity blockEntity ? blockEntity.use(player, hand) : class_1269.field_5811;
	}

	@Override
	public void method_9504(class_2680 state, class_1937 world, class_2338 pos, class_1959.class_1963 precipitation) {
		// Only rain adds water; other precipitation kinds are ignored.
		if (precipitation == class_1959.class_1963.field_9382 && world.method_8321(pos) instanceof RusticLiquidBarrelBlockEntity blockEntity) {
			blockEntity.addRain();
		}
	}
}
