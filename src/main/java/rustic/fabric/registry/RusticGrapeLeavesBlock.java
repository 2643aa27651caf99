/*
 * A grape vine placed along a rope line. DISTANCE 0 marks the starting vine and 1 a vine that has
 * spread onto neighboring rope. Random ticks check that both ends along the axis are supported and
 * turn the vine back into rope if not; otherwise they may spread a starting vine onto a non-chain
 * rope with the same axis, or grow grapes on a spread vine. Using the block harvests grapes. Any
 * replacement by a block other than itself or rope puts rope back, and the class_2256 methods
 * apply a growth step at once.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

final class RusticGrapeLeavesBlock extends class_2248 implements class_2256 {
  static final class_2746 GRAPES = class_2746.method_11825("grapes");
  /**
   * Limited to 0 or 1, so a vine that has spread once never spreads again, because canSpread
   * requires 0.
   */
  static final class_2758 DISTANCE = class_2758.method_11867("distance", 0, 1);
  /**
   * Allows every axis value except field_11052; the rest of the code treats field_11048 as one
   * case and every other value as the second.
   */
  static final class_2754<class_2350.class_2351> AXIS = class_2754.method_11848(
      "axis", class_2350.class_2351.class, axis -> axis != class_2350.class_2351.field_11052);

  /**
   * Each shape runs the full block length along its axis and spans 3 to 13 on the two other axes.
   */
  private static final class_265 X_SHAPE = method_9541(0, 3, 3, 16, 13, 13);
  private static final class_265 Z_SHAPE = method_9541(3, 3, 0, 13, 13, 16);

  RusticGrapeLeavesBlock(class_4970.class_2251 settings) {
    super(settings);
    method_9590(method_9595().method_11664()
        .method_11657(AXIS, class_2350.class_2351.field_11048)
        .method_11657(GRAPES, false)
        .method_11657(DISTANCE, 0));
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(new class_2769[]{AXIS, GRAPES, DISTANCE});
  }

  @Override
  public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
      class_3726 context) {
    // The starting vine is a full cube; a spread vine uses a slim shape along its axis.
    if (state.method_11654(DISTANCE) == 0) return class_259.method_1077();
    return state.method_11654(AXIS) == class_2350.class_2351.field_11048 ? X_SHAPE : Z_SHAPE;
  }

  @Override
  public boolean method_9542(class_2680 state) {
    return true;
  }

  /**
   * A neighbor gives support if it is this block on the same axis, a non-chain rope on the same
   * axis, the tied stake, any lattice block, or if the method_26206 check on its face toward this
   * block passes.
   */
  private boolean support(class_4538 world, class_2338 pos, class_2680 state,
      class_2350 direction) {
    class_2680 neighbor = world.method_8320(pos.method_10093(direction));
    if (neighbor.method_27852(this) && neighbor.method_11654(AXIS) == state.method_11654(AXIS)) {
      return true;
    }
    if (neighbor.method_26204() instanceof RusticRopeBlock rope
        && !rope.isChain()
        && neighbor.method_11654(RusticRopeBlock.AXIS) == state.method_11654(AXIS)) {
      return true;
    }
    return neighbor.method_27852(RusticFabricContent.STAKE_TIED)
        || neighbor.method_26204() instanceof RusticLatticeBlock
        || neighbor.method_26206(world, pos.method_10093(direction), direction.method_10153());
  }

  /**
   * Both ends must hold: the field_11039 and field_11034 neighbors for the field_11048 axis, the
   * field_11043 and field_11035 neighbors otherwise.
   */
  private boolean supported(class_4538 world, class_2338 pos, class_2680 state) {
    if (state.method_11654(AXIS) == class_2350.class_2351.field_11048) {
      return support(world, pos, state, class_2350.field_11039)
          && support(world, pos, state, class_2350.field_11034);
    }
    return support(world, pos, state, class_2350.field_11043)
        && support(world, pos, state, class_2350.field_11035);
  }

  private boolean validRope(class_4538 world, class_2338 pos, class_2350.class_2351 axis) {
    class_2680 state = world.method_8320(pos);
    return state.method_26204() instanceof RusticRopeBlock rope
        && !rope.isChain()
        && state.method_11654(RusticRopeBlock.AXIS) == axis;
  }

  /**
   * Only a starting vine spreads, and only when at least one end along its axis is a non-chain
   * rope lying on the same axis.
   */
  private boolean canSpread(class_4538 world, class_2338 pos, class_2680 state) {
    if (state.method_11654(DISTANCE) != 0) return false;
    class_2350.class_2351 axis = state.method_11654(AXIS);
    return axis == class_2350.class_2351.field_11048
        ? validRope(world, pos.method_10067(), axis) || validRope(world, pos.method_10078(), axis)
        : validRope(world, pos.method_10095(), axis) || validRope(world, pos.method_10072(), axis);
  }

  private void spread(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
    class_2350.class_2351 axis = state.method_11654(AXIS);
    class_2338 one = axis == class_2350.class_2351.field_11048 ? pos.method_10067() : pos.method_10095();
    class_2338 two = axis == class_2350.class_2351.field_11048 ? pos.method_10078() : pos.method_10072();
    boolean firstValid = validRope(world, one, axis);
    boolean secondValid = validRope(world, two, axis);
    if (!firstValid && !secondValid) return;
    // When both ends are valid rope, a coin flip picks one; otherwise the single valid end is
    // used.
    class_2338 target = firstValid && secondValid ? (random.method_43056() ? one : two)
        : (firstValid ? one : two);
    // The rope is replaced by a spread vine with DISTANCE 1 and the same axis, with GRAPES keeping
    // its default of false.
    world.method_8652(target, method_9564().method_11657(AXIS, axis).method_11657(DISTANCE, 1), 3);
  }

  @Override
  public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    // Support is checked before the light check, so an unsupported vine reverts to rope even in
    // the dark.
    if (!supported(world, pos, state)) {
      method_9497(state, world, pos);
      restoreRope(world, pos, state);
      return;
    }
    // A level below 9 read at the block above stops all growth this tick.
    if (world.method_22335(pos.method_10084(), 0) < 9) return;
    // Grapes grow only on a spread vine with none yet and an empty block below; method_43048(36)
    // gives 0 to 35, so the chance is 1 in 36 per tick.
    if (state.method_11654(DISTANCE) > 0 && !state.method_11654(GRAPES)
        && world.method_22347(pos.method_10074())) {
      if (random.method_43048(36) == 0) {
        world.method_8652(pos, state.method_11657(GRAPES, true), 3);
      }
    } else if (state.method_11654(DISTANCE) == 0 && canSpread(world, pos, state)
        && random.method_43048(31) == 0) {
      spread(world, pos, state, random);
    }
  }

  @Override
  public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
      class_1657 player, class_1268 hand, class_3965 hit) {
    // A vine without grapes returns field_5811 and changes nothing.
    if (!state.method_11654(GRAPES)) return class_1269.field_5811;
    // Only the server side clears the grapes and drops the harvest, which is 1 + method_43048(2),
    // so 1 or 2 grapes, at the neighbor on the clicked face.
    if (!world.field_9236) {
      world.method_8652(pos, state.method_11657(GRAPES, false), 3);
      class_1799 stack = new class_1799(RusticFabricContent.ITEMS.get("grapes"),
          1 + world.field_9229.method_43048(2));
      method_9577(world, pos.method_10093(hit.method_17780()), stack);
    }
    return class_1269.method_29236(world.field_9236);
  }

  /**
   * Puts a rope back with the vine's axis; this needs a block registered under "rope" in
   * RusticFabricContent.BLOCKS.
   */
  private void restoreRope(class_1937 world, class_2338 pos, class_2680 state) {
    class_2248 rope = RusticFabricContent.BLOCKS.get("rope");
    world.method_8652(pos, rope.method_9564().method_11657(RusticRopeBlock.AXIS,
        state.method_11654(AXIS)), 3);
  }

  @Override
  public void method_9536(class_2680 state, class_1937 world, class_2338 pos,
      class_2680 newState, boolean moved) {
    super.method_9536(state, world, pos, newState, moved);
    // Skipping replacements by this block keeps GRAPES updates from turning the vine into rope.
    // Skipping rope stops a second restore when restoreRope itself replaces the vine.
    if (!world.field_9236 && !newState.method_27852(this)
        && !newState.method_27852(RusticFabricContent.BLOCKS.get("rope"))) {
      restoreRope(world, pos, state);
    }
  }

  @Override
  public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state, boolean client) {
    // Mirrors the random-tick growth rules without the light, support or chance checks: a spread
    // vine needs no grapes and an empty block below, and a starting vine needs rope to spread
    // onto.
    return state.method_11654(DISTANCE) > 0
        ? !state.method_11654(GRAPES) && world.method_22347(pos.method_10074())
        : canSpread(world, pos, state);
  }

  @Override
  public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
    return true;
  }

  @Override
  public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
    if (state.method_11654(DISTANCE) > 0) {
      world.method_8652(pos, state.method_11657(GRAPES, true), 3);
    } else {
      spread(world, pos, state, random);
    }
  }
}
