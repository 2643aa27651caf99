/*
 * A facing block that owns a RusticBrewingBarrelBlockEntity. It supplies a ticker only when
 * field_9236 is false, so brewing runs on that side alone. Using the block opens the entity as a
 * menu on that side, and replacing the block with a different block drops the entity's items
 * before the parent's removal logic runs.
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
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public final class RusticBrewingBarrelBlock extends class_2237 {

    public static final class_2753 FACING = class_2741.field_12481;

    public RusticBrewingBarrelBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // Faces the opposite (method_10153) of the direction that the placement context reports.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RusticBrewingBarrelBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Returns no ticker when field_9236 is true; otherwise method_31618 is given the barrel's
        // registered type to compare with the type passed in.
        return world.field_9236 ? null : method_31618(
                type,
                RusticFabricContent.BREWING_BARREL_BLOCK_ENTITY,
                RusticBrewingBarrelBlockEntity::tick);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                              class_1268 hand, class_3965 hit) {
        class_2586 blockEntity = world.method_8321(pos);
        if (!(blockEntity instanceof RusticBrewingBarrelBlockEntity)) {
            // With no barrel entity at this position, field_5811 is returned and no menu opens.
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            // Only the side where field_9236 is false opens the menu; both sides return the
            // method_29236 result for their own side.
            player.method_17355((RusticBrewingBarrelBlockEntity) blockEntity);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Items are dropped only when the block itself changes, not when a state change such as a
        // new facing keeps the same block.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof RusticBrewingBarrelBlockEntity brewer) {
            brewer.dropContents();
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
