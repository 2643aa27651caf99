/*
 * Kills a player outright with a damage type looked up by the key rustic:bad_ambrosia.
 */
package rustic.fabric.registry;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

public final class RusticAlcoholStatusLogic {
  /**
   * Only a key into the damage type registry; the entry itself is resolved from each world's
   * registries.
   */
  public static final class_5321<class_8110> BAD_AMBROSIA = class_5321.method_29179(
      class_7924.field_42534, new class_2960("rustic", "bad_ambrosia"));

  private RusticAlcoholStatusLogic() {}

  public static void killWithBadAmbrosia(class_1657 player) {
    class_6880<class_8110> type = player.method_37908().method_30349().method_30530(class_7924.field_42534)
        .method_40290(BAD_AMBROSIA);
    // Float.MAX_VALUE damage makes the hit lethal in any normal case.
    player.method_5643(new class_1282(type), Float.MAX_VALUE);
  }
}
