/*
 * Builds the advanced condenser's menu from seven machine slots over a 7-stack inventory, the
 * player's 27 main and 9 hotbar slots, and a 6-value data holder read by the getters. Each machine
 * slot filters insertion: slot 0 takes nothing, slot 1 takes registered fuel, slot 2 takes two
 * specific items, slot 6 takes modifiers and slots 3 to 5 take ingredients of either alchemy
 * table. method_7601 moves stacks between the two groups through these filters.
 */
package rustic.fabric.registry;

import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

public final class RusticAdvancedCondenserScreenHandler extends class_1703
{
    private final class_1263 inv;
    private final class_3913 data;

    public RusticAdvancedCondenserScreenHandler(int id, class_1661 playerInventory)
    {
        // Builds its own empty 7-stack inventory and 6-value holder for callers that have none to
        // pass in.
        this(id, playerInventory, new class_1277(7), new class_3919(6));
    }

    public RusticAdvancedCondenserScreenHandler(int id, class_1661 playerInventory, class_1263 inventory,
            class_3913 data)
    {
        super(RusticFabricContent.ADVANCED_CONDENSER_SCREEN, id);
        this.inv = inventory;
        this.data = data;
        method_17359(inventory, 7);
        method_17361(data, 6);
        method_17360(data);

        // Slots are added for inventory 0, 1, 2, 6, 3, 4, 5, so from handler index 3 on the
        // handler index differs from the inventory index: handler 3 is the modifier slot and
        // handlers 4 to 6 are ingredients.
        method_7621(new class_1735(inventory, 0, 105, 35)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                return false;
            }
        });
        method_7621(new class_1735(inventory, 1, 66, 62)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                Integer fuelTime = FuelRegistry.INSTANCE.get(stack.method_7909());
                // An item missing from the fuel registry, or listed with a zero or negative time,
                // is refused.
                return fuelTime != null && fuelTime > 0;
            }
        });
        method_7621(new class_1735(inventory, 2, 105, 7)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                return stack.method_31574(class_1802.field_8469) || stack.method_31574(class_1802.field_8705);
            }
        });
        method_7621(new class_1735(inventory, 6, 66, 7)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                return RusticAdvancedAlchemyRecipes.isModifier(stack);
            }
        });
        method_7621(new class_1735(inventory, 3, 27, 11)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                return validIngredient(stack);
            }
        });
        method_7621(new class_1735(inventory, 4, 27, 35)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                return validIngredient(stack);
            }
        });
        method_7621(new class_1735(inventory, 5, 27, 59)
        {
            @Override
            public boolean method_7680(class_1799 stack)
            {
                return validIngredient(stack);
            }
        });

        // Player slots take handler indices 7 to 42, main rows first and then the hotbar. Example:
        // r = 1, c = 2 uses inventory index 20 at x 44, y 102.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                method_7621(new class_1735(playerInventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++)
            method_7621(new class_1735(playerInventory, c, 8 + c * 18, 142));
    }

    private static boolean validIngredient(class_1799 stack)
    {
        return RusticBasicAlchemyRecipes.isIngredient(stack) || RusticAdvancedAlchemyRecipes.isIngredient(stack);
    }

    @Override
    public boolean method_7597(class_1657 player)
    {
        return inv.method_5443(player);
    }

    /**
     * The getters read data indices 0 to 4; index 5 is not read here.
     */
    public int amount()
    {
        return data.method_17390(0);
    }

    public int burn()
    {
        return data.method_17390(1);
    }

    public int fuel()
    {
        return data.method_17390(2);
    }

    public int brew()
    {
        return data.method_17390(3);
    }

    public int total()
    {
        return data.method_17390(4);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index)
    {
        class_1799 original = class_1799.field_8037;
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681())
            return original;
        class_1799 stack = slot.method_7677();
        original = stack.method_7972();
        if (index < 7)
        {
            if (!method_7616(stack, 7, 43, true))
                return class_1799.field_8037;
        }
        else
        {
            // Offer the stack to each machine input slot that accepts it
            boolean moved = false;
            // Targets are handler indices 1 to 6, so output slot 0 never receives a stack. A stack
            // that is both fuel and an ingredient fills the fuel slot first, and only the
            // remainder goes on.
            for (int target = 1; target < 7 && !stack.method_7960(); target++)
            {
                class_1735 dst = field_7761.get(target);
                if (dst.method_7680(stack) && method_7616(stack, target, target + 1, false))
                    moved = true;
            }
            if (!moved)
                return class_1799.field_8037;
        }
        // A drained source slot is set empty, otherwise method_7668 is called on it. The copy
        // taken before the move is returned.
        if (stack.method_7960())
            slot.method_48931(class_1799.field_8037);
        else
            slot.method_7668();
        return original;
    }
}
