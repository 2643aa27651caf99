/*
 * A horizontally facing block that owns an apiary block entity. Its server-only ticker hands each
 * tick to RusticApiaryBlockEntity.tick, while client-side random display ticks add bee particles
 * and buzzing in bee daytime when bees are stored. Using the block opens the entity's screen for
 * server players. Replacing it with a different block drops the stored items first.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class RusticApiaryBlock extends class_2237 {
  public static final class_2753 FACING = class_2741.field_12481;

  public RusticApiaryBlock(class_4970.class_2251 settings) {
    super(settings);
    // Default facing is field_11043 until placement sets it.
    method_9590(
        (class_2680) ((class_2680) this.method_9595().method_11664()).method_11657(FACING, class_2350.field_11043));
  }

  @Override
  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    builder.method_11667(FACING);
  }

  @Override
  public class_2680 method_9605(class_1750 ctx) {
    // Faces opposite the placer's horizontal facing, so the front points back toward the player.
    return (class_2680) this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
  }

  @Override
  public class_2680 method_9598(class_2680 state, class_2470 rotation) {
    return (class_2680) state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
  }

  @Override
  public class_2680 method_9569(class_2680 state, class_2415 mirror) {
    return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
  }

  @Nullable
  @Override
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new RusticApiaryBlockEntity(pos, state);
  }

  @Nullable
  @Override
  public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
    // Clients get no ticker; on the server, method_31618 returns the lambda only when type is
    // APIARY_BLOCK_ENTITY.
    return world.field_9236 ? null
        : method_31618(type, RusticFabricContent.APIARY_BLOCK_ENTITY,
            (w, p, s, be) -> RusticApiaryBlockEntity.tick(w, p, s, (RusticApiaryBlockEntity) be));
  }

  @Override
  public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    super.method_9496(state, world, pos, random);
    // Nothing is shown outside bee daytime, or when rain reaches the block above.
    if (!RusticBeehiveBlock.isBeeDaytime(world) || world.method_8520(pos.method_10084())) {
      return;
    }
    if (world.method_8321(pos) instanceof RusticApiaryBlockEntity apiary && apiary.hasBees()) {
      // One chance in three per display tick for a mote; the buzz has its own chance inside
      // maybeBuzz.
      if (random.method_43048(3) == 0) RusticBeehiveBlock.spawnBeeMote(world, pos, random);
      RusticBeehiveBlock.maybeBuzz(world, pos, random);
    }
  }

  @Override
  public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
      class_1268 hand, class_3965 hit) {
    // Both sides report field_5812, so the hand interaction counts as handled even on the client.
    if (!world.field_9236 && world.method_8321(pos) instanceof RusticApiaryBlockEntity apiary
        && player instanceof class_3222 serverPlayer) {
      serverPlayer.method_17355(apiary);
    }
    return class_1269.field_5812;
  }

  @Override
  public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    // Contents drop only when the block itself changes; a state change such as a new facing keeps
    // them.
    if (!state.method_27852(newState.method_26204())
        && world.method_8321(pos) instanceof RusticApiaryBlockEntity apiary) {
      apiary.dropContents(world, pos);
    }
    super.method_9536(state, world, pos, newState, moved);
  }

  @Override
  public class_2464 method_9604(class_2680 state) {
    // The block entity base class renders nothing by default, so the model render type is needed
    // for the block to be visible.
    return class_2464.field_11458;
  }
}
