/*
 * Stores bees in slot 0 and honeycomb in slot 1 and turns them into growth on a server tick. Two
 * timers count up each tick and add one bee or one honeycomb; their periods shrink as the bee
 * count rises and scale with config multipliers. A random roll, likelier with more bees, also
 * random-ticks one plant near the hive. Changes made through the inventory mark the entity dirty
 * and push a block update, so clients refresh through the update packet built from method_16887.
 * Save and load keep the non-empty stacks with their slot indexes and both timers.
 */
package rustic.fabric.registry;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2372;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3908;
import net.minecraft.class_5807;

import org.jetbrains.annotations.Nullable;

import rustic.common.config.RusticConfig;
import rustic.fabric.config.RusticFabricConfig;

public final class RusticApiaryBlockEntity extends class_2586 implements class_3908, class_1263 {
  /**
   * Every change made through this inventory, including screen clicks, is both saved and sent to
   * clients.
   */
  final class_1277 inventory = new class_1277(2) {
    @Override
    public void method_5431() {
      super.method_5431();
      RusticApiaryBlockEntity.this.method_5431();
      RusticApiaryBlockEntity.this.syncToClient();
    }
  };
  /**
   * Ticks counted toward the next bee or honeycomb; saved so progress survives unloading.
   */
  private int reproductionTimer;
  private int productionTimer;

  public RusticApiaryBlockEntity(class_2338 pos, class_2680 state) {
    super(RusticFabricContent.APIARY_BLOCK_ENTITY, pos, state);
  }

  public static void tick(class_1937 world, class_2338 pos, class_2680 state, RusticApiaryBlockEntity apiary) {
    class_1799 bees = apiary.inventory.method_5438(0);
    // Without bees, both timers freeze and no plant boost happens.
    if (!bees.method_31574(RusticFabricContent.ITEMS.get("bee")) || bees.method_7960()) return;

    int count = bees.method_7947();
    RusticConfig cfg = RusticFabricConfig.get();
    // With multiplier 1, 20 bees give a 1600 / 2 = 800-tick bee period and 64 bees give 380; the
    // floor of 1 keeps tiny multipliers valid.
    int repro = Math.max(1, (int)(cfg.beeReproductionMultiplier * (1600f / ((count / 20f) + 1))));
    int prod = Math.max(1, (int)(cfg.beeHoneycombMultiplier * (800f / ((count / 20f) + 1))));

    if (++apiary.reproductionTimer >= repro) {
      apiary.reproductionTimer = 0;
      // The count grows on the live slot stack, which skips the inventory's hook, so the entity is
      // marked dirty by hand; the timer resets even at 64.
      if (count < 64) {
        bees.method_7933(1);
        apiary.method_5431();
      }
    }
    if (++apiary.productionTimer >= prod) {
      apiary.productionTimer = 0;
      class_1799 comb = apiary.inventory.method_5438(1);
      // An empty slot gets a new honeycomb through method_5447, which syncs; other contents, or a
      // full stack, leave the slot as is while the timer still resets.
      if (comb.method_7960()) {
        apiary.inventory.method_5447(1, new class_1799(RusticFabricContent.ITEMS.get("honeycomb")));
      } else if (comb.method_31574(RusticFabricContent.ITEMS.get("honeycomb")) && comb.method_7947() < 64) {
        comb.method_7933(1);
      }
      apiary.method_5431();
    }

    float growthMultiplier = cfg.beeCropBoostMultiplier;
    // With 64 bees and multiplier 1, bound is ceil(2048 / 64) = 32, a 1-in-32 chance per tick; a
    // multiplier of 0 or less turns the boost off.
    int bound = growthMultiplier <= 0f ? Integer.MAX_VALUE : Math.max(1, (int)Math.ceil(2048f / (count * growthMultiplier)));
    if (growthMultiplier > 0f && world.field_9229.method_43048(bound) == 0) {
      // Picks a column within 4 blocks and checks one above, level and one below, top first; only
      // the first valid block gets the random tick.
      int dx = world.field_9229.method_43048(9) - 4, dz = world.field_9229.method_43048(9) - 4;
      for (int dy = 1; dy >= -1; dy--) {
        class_2338 target = pos.method_10069(dx, dy, dz);
        class_2680 targetState = world.method_8320(target);
        if (isApiaryGrowthTarget(targetState)) {
          // The cast holds because the ticker is attached only on the server.
          targetState.method_26199((class_3218)world, target, world.field_9229);
          break;
        }
      }
    }
  }

  private static boolean isApiaryGrowthTarget(class_2680 state) {
    var block = state.method_26204();
    // class_2372 and class_5807 blocks are rejected before the class_2261 / class_2256 check.
    if (block instanceof class_2372 || block instanceof class_5807) return false;
    return block instanceof class_2261 || block instanceof class_2256;
  }

  public boolean hasBees() {
    class_1799 bees = this.inventory.method_5438(0);
    return !bees.method_7960() && bees.method_31574(RusticFabricContent.ITEMS.get("bee"));
  }

  private void syncToClient() {
    // Skipped before a world is set and on the client.
    if (this.field_11863 == null || this.field_11863.field_9236) return;
    class_2680 state = this.method_11010();
    // Passing the same state as old and new only asks for a client update, with flags 3.
    this.field_11863.method_8413(this.field_11867, state, state, 3);
  }

  @Override
  public class_2487 method_16887() {
    // Full NBT, so a client loading the chunk sees both slots and both timers.
    return this.method_38244();
  }

  @Nullable
  @Override
  public class_2596<class_2602> method_38235() {
    return class_2622.method_38585(this);
  }

  @Override
  public int method_5439() {
    return this.inventory.method_5439();
  }

  @Override
  public boolean method_5442() {
    return this.inventory.method_5442();
  }

  @Override
  public class_1799 method_5438(int slot) {
    return this.inventory.method_5438(slot);
  }

  @Override
  public class_1799 method_5434(int slot, int amount) {
    return this.inventory.method_5434(slot, amount);
  }

  @Override
  public class_1799 method_5441(int slot) {
    return this.inventory.method_5441(slot);
  }

  @Override
  public void method_5447(int slot, class_1799 stack) {
    this.inventory.method_5447(slot, stack);
  }

  @Override
  public boolean method_5443(class_1657 player) {
    // Usable only while this is still the entity at its position and the player is within 8 blocks
    // (squared distance 64) of its centre.
    return this.field_11863 != null && this.field_11863.method_8321(this.field_11867) == this
        && player.method_5649(this.field_11867.method_10263() + 0.5, this.field_11867.method_10264() + 0.5,
            this.field_11867.method_10260() + 0.5) <= 64.0;
  }

  @Override
  public void method_5448() {
    this.inventory.method_5448();
  }

  @Override
  public class_2561 method_5476() {
    return class_2561.method_43471("container.rustic.apiary");
  }

  @Nullable
  @Override
  public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
    return new RusticApiaryScreenHandler(syncId, inv, this);
  }

  @Override
  protected void method_11007(class_2487 nbt) {
    super.method_11007(nbt);
    class_2499 items = new class_2499();
    // Empty slots are not written; the Slot byte lets load put each stack back in place.
    for (int i = 0; i < this.inventory.method_5439(); i++) {
      class_1799 stack = this.inventory.method_5438(i);
      if (stack.method_7960()) continue;
      class_2487 tag = stack.method_7953(new class_2487());
      tag.method_10567("Slot", (byte)i);
      items.add(tag);
    }
    nbt.method_10566("items", items);
    nbt.method_10569("reproductionTimer", this.reproductionTimer);
    nbt.method_10569("productionTimer", this.productionTimer);
  }

  @Override
  public void method_11014(class_2487 nbt) {
    super.method_11014(nbt);
    // Type 10 picks only compound entries from the list.
    this.readItems(nbt.method_10554("items", 10));
    this.reproductionTimer = nbt.method_10550("reproductionTimer");
    this.productionTimer = nbt.method_10550("productionTimer");
  }

  private void readItems(class_2499 items) {
    // Type 99 accepts any numeric Slot tag; a single entry without one sends the whole list to the
    // inventory's own ordered reader.
    for (int i = 0; i < items.size(); i++) {
      if (!items.method_10602(i).method_10573("Slot", 99)) {
        // Entries without a slot index are loaded in order.
        this.inventory.method_7659(items);
        return;
      }
    }
    // Clearing first leaves any slot not in the saved list empty.
    this.inventory.method_5448();
    for (int i = 0; i < items.size(); i++) {
      class_2487 tag = items.method_10602(i);
      // The & 255 reads the stored byte back as 0..255; indexes beyond the two slots are skipped.
      int slot = tag.method_10571("Slot") & 255;
      if (slot < this.inventory.method_5439()) this.inventory.method_5447(slot, class_1799.method_7915(tag));
    }
  }

  /**
   * Called by the block when it is replaced, before the entity is removed.
   */
  void dropContents(class_1937 world, class_2338 pos) {
    class_1264.method_5451(world, pos, this.inventory);
  }
}
