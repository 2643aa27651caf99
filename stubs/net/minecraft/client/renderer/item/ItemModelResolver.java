// Stand-in for the game's ItemModelResolver: picks the model of a stack into an item render state.
package net.minecraft.client.renderer.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    /**
     * Context and seed ignored, unlike game.
     */
    public void updateForTopItem(ItemStackRenderState output, ItemStack stack, ItemDisplayContext context, @Nullable Level level,
            @Nullable LivingEntity owner, int seed) {
        output.clear();
        if (!stack.isEmpty())
            output.stack = stack.copy();
    }
}
