/*
 * Vase block item with thirteen looks, numbered 0–12. The look is stored in custom data and
 * mirrored as a custom-model-data float, which the model uses to choose the variant. ORDER fixes
 * the cycle order used by nextVariant and cycleHeld. cycleHeld changes the held vase while the
 * player sneaks and syncs the change to the client.
 */
package rustic.common.game;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

public final class RusticVaseItem extends BlockItem {
    /**
     * A permutation of 0–12 giving the cycle order. Stepping forward from 0 goes to 5, and from 11
     * wraps back to 0.
     */
    public static final int[] ORDER = {0, 5, 6, 2, 1, 7, 4, 3, 8, 9, 10, 12, 11};

    public RusticVaseItem(Block block, Item.Properties props) { super(block, props); }

    public static int variant(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return 0;
        // Missing data reads as 0, and out-of-range values are clamped to 0–12.
        return Math.max(0, Math.min(12, data.copyTag().getIntOr("RusticVaseVariant", 0)));
    }

    public static void setVariant(ItemStack stack, int variant) {
        int safe = Math.max(0, Math.min(12, variant));
        CustomData previous = stack.get(DataComponents.CUSTOM_DATA);
        // Existing custom data is copied so other keys survive.
        CompoundTag tag = previous == null ? new CompoundTag() : previous.copyTag();
        tag.putInt("RusticVaseVariant", safe);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of((float) safe), List.of(), List.of(), List.of()));
    }

    public static int nextVariant(int selected) {
        for (int i = 0; i < ORDER.length; i++) if (ORDER[i] == selected) return ORDER[(i + 1) % ORDER.length];
        // A value not found in ORDER restarts the cycle at 0.
        return 0;
    }

    @Override
    public Component getName(ItemStack stack) {
        // Each variant has its own translation key, so the name follows the look.
        return Component.translatable("item.rustic.vase.variant." + variant(stack));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        tooltip.accept(Component.translatable("tooltip.rustic.vase_cycle").withStyle(ChatFormatting.GRAY));
    }

    public static void cycleHeld(Player player, int direction) {
        // Only a sneaking player holding a vase in the main hand can cycle.
        if (!player.isShiftKeyDown()) return;
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof RusticVaseItem)) return;
        int current = variant(held);
        int index = 0;
        for (int i = 0; i < ORDER.length; i++) if (ORDER[i] == current) { index = i; break; }
        // Only the sign of direction counts, so any scroll amount moves one step. floorMod wraps
        // both ways: from variant 0, direction -3 gives index -1, then 12, which is ORDER's 11.
        setVariant(held, ORDER[Math.floorMod(index + Integer.signum(direction), ORDER.length)]);
        player.getInventory().setChanged();
        // On the server, broadcastChanges pushes the edited stack to the client.
        if (player instanceof ServerPlayer server) server.containerMenu.broadcastChanges();
    }
}
