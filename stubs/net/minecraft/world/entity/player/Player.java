// Stand-in for the game's Player: inventory and hands, abilities, open menu, and the chat messages it receives.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** What this player was told in chat, oldest first. */
    public final List<Component> chat = new ArrayList<>();
    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu = new net.minecraft.world.inventory.InventoryMenu(inventory, true, this);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private int containerCounter;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * The invulnerable flag does not block damage here, since hurt ignores it, unlike the game.
     */
    public Abilities getAbilities() {
        return abilities;
    }

    /** A block that needs the correct tool drops its loot only when the held item is one. */
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getOffhand();
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND)
            inventory.setSelectedItem(stack);
        else
            inventory.setOffhand(stack);
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty())
            return null;
        // The randomly flag is ignored, and the item gets no motion or pickup delay here, unlike
        // the game's drop.
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    @Override
    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        if (level().isClientSide() || provider == null)
            return OptionalInt.empty();
        if (containerMenu != inventoryMenu)
            closeContainer();
        // Ids keep counting up here without end; the game wraps them from 1 to 100.
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, inventory, this);
        if (menu == null)
            return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != inventoryMenu)
            containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();

    public net.minecraft.world.food.FoodData getFoodData() {
        return foodData;
    }

    /** Food can be eaten when hungry, when it is always edible, or by an invulnerable player. */
    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public float getEyeHeight() {
        // Fixed here, whereas the game lowers the eye height while the player crouches.
        return 1.62F;
    }

    /** How often each statistic was counted for this player. */
    public final java.util.Map<net.minecraft.stats.Stat<?>, Integer> stats = new java.util.HashMap<>();

    public void awardStat(net.minecraft.stats.Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** Why a player cannot sleep. */
    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE
    }
}
