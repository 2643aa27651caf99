/*
 * A block with one FACING property. Placement sets FACING to the opposite of the direction given
 * by the placement context, and the default state uses field_11043. The outline is one fixed box,
 * the same for every facing, and the constructor passes the settings through method_22488 before
 * they reach the superclass.
 */
package rustic.fabric.registry;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

final class RusticGargoyleBlock extends class_2248 {
  static final class_2753 FACING = class_2741.field_12481;
  /**
   * Covers 2 to 14 on both horizontal axes and 0 to 14 vertically, in sixteenths of a block, with
   * no rotation for FACING.
   */
  private static final class_265 SHAPE = method_9541(2, 0, 2, 14, 14, 14);

  RusticGargoyleBlock(class_4970.class_2251 settings) {
    super(settings.method_22488());
    method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(new class_2769[]{FACING});
  }

  @Override
  public class_2680 method_9605(class_1750 context) {
    // Takes the context direction's opposite, so the placed state faces back toward that side.
    return method_9564().method_11657(FACING, context.method_8042().method_10153());
  }

  @Override
  public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
    return SHAPE;
  }
}
