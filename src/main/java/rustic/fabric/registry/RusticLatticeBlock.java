/*
 * Adds a connecting lattice block that can hold decorative leaves. The six direction flags are
 * recomputed from neighbouring blocks whenever a neighbour changes and once after placement, so
 * the stored state always mirrors the surroundings. Right-clicking with a recognised leaf block
 * stores its style in LEAF_STYLE and uses up one item. Shears clear the style and drop that leaf
 * block, and a survival-mode break drops it as well. The outline and collision shape is a centre
 * post joined by one arm per connected side.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2498;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4262;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

public final class RusticLatticeBlock extends class_2248 {
	/**
	 * One flag per side, true when an arm reaches toward that neighbour; only actual sets them,
	 * from what connects reports.
	 */
	static final class_2746 DOWN = class_2746.method_11825("down");
	static final class_2746 UP = class_2746.method_11825("up");
	static final class_2746 NORTH = class_2746.method_11825("north");
	static final class_2746 SOUTH = class_2746.method_11825("south");
	static final class_2746 WEST = class_2746.method_11825("west");
	static final class_2746 EAST = class_2746.method_11825("east");
	/**
	 * Which leaves are dressed on the lattice; NONE means bare, and every leaf drop or leaf-adding
	 * step first checks for it.
	 */
	public static final class_2754<LeafStyle> LEAF_STYLE = class_2754.method_11850("leaf_style", LeafStyle.class);
	/**
	 * Centre post, a 4-pixel cube from 6 to 10 on every axis in 16ths of a block.
	 */
	private static final class_265 BASE = method_9541(6, 6, 6, 10, 10, 10);

	public enum LeafStyle implements class_3542 {
		NONE("none"),
		OAK("oak"),
		SPRUCE("spruce"),
		BIRCH("birch"),
		JUNGLE("jungle"),
		ACACIA("acacia"),
		DARK_OAK("dark_oak"),
		MANGROVE("mangrove"),
		CHERRY("cherry"),
		AZALEA("azalea"),
		FLOWERING_AZALEA("flowering_azalea"),
		OLIVE("olive"),
		IRONWOOD("ironwood"),
		APPLE("apple");

		private final String id;

		LeafStyle(String id) {
			this.id = id;
		}

		@Override
		public String method_15434() {
			return this.id;
		}

		/**
		 * Maps a placed block to its style by identity, so any block not listed here, including
		 * non-leaf blocks, yields NONE, which onUse treats as not a leaf.
		 */
		static LeafStyle from(class_2248 block) {
			if (block == class_2246.field_10503) {
				return OAK;
			}
			if (block == class_2246.field_9988) {
				return SPRUCE;
			}
			if (block == class_2246.field_10539) {
				return BIRCH;
			}
			if (block == class_2246.field_10335) {
				return JUNGLE;
			}
			if (block == class_2246.field_10098) {
				return ACACIA;
			}
			if (block == class_2246.field_10035) {
				return DARK_OAK;
			}
			if (block == class_2246.field_37551) {
				return MANGROVE;
			}
			if (block == class_2246.field_42731) {
				return CHERRY;
			}
			if (block == class_2246.field_28673) {
				return AZALEA;
			}
			if (block == class_2246.field_28674) {
				return FLOWERING_AZALEA;
			}
			// The mod's own leaves are looked up by registry key on each call rather than cached
			// in a constant.
			if (block == RusticFabricContent.BLOCKS.get("leaves_olive")) {
				return OLIVE;
			}
			if (block == RusticFabricContent.BLOCKS.get("leaves_ironwood")) {
				return IRONWOOD;
			}
			if (block == RusticFabricContent.BLOCKS.get("leaves_apple")) {
				return APPLE;
			}
			return NONE;
		}

		/**
		 * Inverse of from, used to pick the item to drop; NONE gets a fallback block, but both
		 * drop paths check the style is not NONE before calling this.
		 */
		class_2248 block() {
			return switch (this) {
				case OAK -> class_2246.field_10503;
				case SPRUCE -> class_2246.field_9988;
				case BIRCH -> class_2246.field_10539;
				case JUNGLE -> class_2246.field_10335;
				case ACACIA -> class_2246.field_10098;
				case DARK_OAK -> class_2246.field_10035;
				case MANGROVE -> class_2246.field_37551;
				case CHERRY -> class_2246.field_42731;
				case AZALEA -> class_2246.field_28673;
				case FLOWERING_AZALEA -> class_2246.field_28674;
				case OLIVE -> RusticFabricContent.BLOCKS.get("leaves_olive");
				case IRONWOOD -> RusticFabricContent.BLOCKS.get("leaves_ironwood");
				case APPLE -> RusticFabricContent.BLOCKS.get("leaves_apple");
				case NONE -> class_2246.field_10124;
			};
		}
	}

	RusticLatticeBlock(class_4970.class_2251 settings) {
		super(settings.method_9626(class_2498.field_11533).method_9632(2.0f));
		// Default state has no arms and no leaves; the real arm flags are filled in by method_9615
		// once the block is in the world.
		this.method_9590((class_2680)((class_2680)((class_2680)((class_2680)((class_2680)((class_2680)((class_2680)((class_2680)this.method_9595().method_11664()).method_11657(DOWN, false)).method_11657(UP, false)).method_11657(NORTH, false)).method_11657(SOUTH, false)).method_11657(WEST, false)).method_11657(EAST, false)).method_11657(LEAF_STYLE, LeafStyle.NONE));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// All seven properties must be registered here, or reading or setting them on a state of
		// this block fails.
		builder.method_11667(new class_2769[]{DOWN, UP, NORTH, SOUTH, WEST, EAST, LEAF_STYLE});
	}

	/**
	 * Checks run in order: the same lattice block always joins; rope and grape leaves join only
	 * along their axis, so a vertical rope links up and down but not north; otherwise the
	 * neighbour's facing side must pass the solid-side test and not be leaves or a class_4262.
	 */
	private boolean connects(class_4538 world, class_2338 pos, class_2350 direction) {
		class_2680 neighbor = world.method_8320(pos.method_10093(direction));
		if (neighbor.method_27852(this)) {
			return true;
		}
		if (neighbor.method_26204() instanceof RusticRopeBlock) {
			return neighbor.method_11654(RusticRopeBlock.AXIS) == direction.method_10166();
		}
		if (neighbor.method_26204() instanceof RusticGrapeLeavesBlock) {
			return neighbor.method_11654(RusticGrapeLeavesBlock.AXIS) == direction.method_10166();
		}
		return neighbor.method_26206(world, pos.method_10093(direction), direction.method_10153())
			&& !(neighbor.method_26204() instanceof class_2397)
			&& !(neighbor.method_26204() instanceof class_4262);
	}

	/**
	 * Rechecks all six sides on every call, so one update makes the whole state right; LEAF_STYLE
	 * passes through unchanged.
	 */
	private class_2680 actual(class_2680 state, class_4538 world, class_2338 pos) {
		return (class_2680)((class_2680)((class_2680)((class_2680)((class_2680)((class_2680)state.method_11657(DOWN, this.connects(world, pos, class_2350.field_11033))).method_11657(UP, this.connects(world, pos, class_2350.field_11036))).method_11657(NORTH, this.connects(world, pos, class_2350.field_11043))).method_11657(SOUTH, this.connects(world, pos, class_2350.field_11035))).method_11657(WEST, this.connects(world, pos, class_2350.field_11039))).method_11657(EAST, this.connects(world, pos, class_2350.field_11034));
	}

	@Override
	public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
		// Any neighbour change recomputes every side, not just the one in direction.
		return this.actual(state, world, pos);
	}

	@Override
	public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 old, boolean notify) {
		super.method_9615(state, world, pos, old, notify);
		// Placement yields the all-false default state, so the server writes the computed one;
		// flag 2 sends it to clients without a neighbour-update cascade.
		if (!world.field_9236) {
			world.method_8652(pos, this.actual(state, world, pos), 2);
		}
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		class_1799 held = player.method_5998(hand);
		// Only block items can give a style; anything else counts as NONE.
		LeafStyle style = held.method_7909() instanceof class_1747 blockItem ? LeafStyle.from(blockItem.method_7711()) : LeafStyle.NONE;
		// Leaves are added only to a bare lattice; holding leaves over a dressed one falls through
		// to the shears check and then PASS.
		if (style != LeafStyle.NONE && state.method_11654(LEAF_STYLE) == LeafStyle.NONE) {
			if (!world.field_9236) {
				world.method_8652(pos, (class_2680)state.method_11657(LEAF_STYLE, style), 3);
				// Creative players keep their leaf item.
				if (!player.method_31549().field_7477) {
					held.method_7934(1);
				}
			}
			// Reports success on the client so the hand swings, and consume on the server.
			return class_1269.method_29236(world.field_9236);
		}
		// Shears strip the leaves only when some are present.
		if (state.method_11654(LEAF_STYLE) != LeafStyle.NONE && held.method_31574(class_1802.field_8868)) {
			if (!world.field_9236) {
				LeafStyle old = (LeafStyle)state.method_11654(LEAF_STYLE);
				// Drops the old leaf block before the style is cleared, since old is read from the
				// state beforehand.
				class_2248.method_9577(world, pos, new class_1799(old.block()));
				world.method_8652(pos, (class_2680)state.method_11657(LEAF_STYLE, LeafStyle.NONE), 3);
				// Costs one point of shear durability, and the callback plays the break effect for
				// the hand used.
				held.method_7956(1, player, entity -> entity.method_20236(hand));
			}
			return class_1269.method_29236(world.field_9236);
		}
		return class_1269.field_5811;
	}

	@Override
	public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
		// Only non-creative breaks on the server return the stored leaves, so creative removal
		// drops nothing extra.
		if (!world.field_9236 && !player.method_7337() && state.method_11654(LEAF_STYLE) != LeafStyle.NONE) {
			class_2248.method_9577(world, pos, new class_1799(((LeafStyle)state.method_11654(LEAF_STYLE)).block()));
		}
		super.method_9576(world, pos, state, player);
	}

	/**
	 * Each arm is 2 pixels thick (7 to 9) and runs from the block edge into the post; with only
	 * NORTH and SOUTH set, the result is a bar along z from 0 to 16 through the post.
	 */
	private class_265 shape(class_2680 state) {
		class_265 shape = BASE;
		if ((Boolean)state.method_11654(DOWN)) {
			shape = class_259.method_1084(shape, method_9541(7, 0, 7, 9, 7, 9));
		}
		if ((Boolean)state.method_11654(UP)) {
			shape = class_259.method_1084(shape, method_9541(7, 9, 7, 9, 16, 9));
		}
		if ((Boolean)state.method_11654(NORTH)) {
			shape = class_259.method_1084(shape, method_9541(7, 7, 0, 9, 9, 7));
		}
		if ((Boolean)state.method_11654(SOUTH)) {
			shape = class_259.method_1084(shape, method_9541(7, 7, 9, 9, 9, 16));
		}
		if ((Boolean)state.method_11654(WEST)) {
			shape = class_259.method_1084(shape, method_9541(0, 7, 7, 7, 9, 9));
		}
		if ((Boolean)state.method_11654(EAST)) {
			shape = class_259.method_1084(shape, method_9541(9, 7, 7, 16, 9, 9));
		}
		return shape;
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return this.shape(state);
	}

	@Override
	public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return this.shape(state);
	}
}
