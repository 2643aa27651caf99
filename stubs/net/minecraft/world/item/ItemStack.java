// Stand-in for the game's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /**
     * Encodes to a plain map of id, count and only this stack's own components, and decodes an
     * unknown id to EMPTY; the game's codec works through DynamicOps and rejects empty stacks and
     * unknown ids.
     */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY)
            this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() {
        Integer max = get(DataComponents.MAX_STACK_SIZE);
        return max != null ? max : getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(ItemLike other) {
        return other != null && getItem() == other.asItem();
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.isInTag(tag, getItem());
    }

    @SuppressWarnings("unchecked")
    /** Whether this stack, as a tool, gets drops from the block. */
    public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.item.component.Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    public <T> T get(DataComponentType<T> type) {
        if (components.containsKey(type))
            return (T) components.get(type);
        return isEmpty() ? null : (T) getItem().defaultComponents().get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        if (this != EMPTY)
            components.put(type, value);
        return old;
    }

    public <T> T remove(DataComponentType<T> type) {
        T old = get(type);
        if (this != EMPTY)
            components.put(type, null);
        return old;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty())
            return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b))
            return false;
        if (a.isEmpty() && b.isEmpty())
            return true;
        return Objects.equals(a.effectiveComponents(), b.effectiveComponents());
    }

    private Map<DataComponentType<?>, Object> effectiveComponents() {
        Map<DataComponentType<?>, Object> all = new HashMap<>(getItem().defaultComponents());
        all.putAll(components);
        all.values().removeIf(Objects::isNull);
        return all;
    }

    /** Damage has no durability to wear here; a damageable stack would break. */
    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
    }

    /**
     * Hands the call straight to the item. The game's ItemStack first returns PASS for a player
     * who may not build, unless the stack may be placed on that block. It also counts the use in
     * the player's statistics.
     */
    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    private static Object encode(ItemStack stack) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        data.put("count", stack.getCount());
        data.put("components", new HashMap<>(stack.components));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static ItemStack decode(Object data) {
        Map<String, Object> map = (Map<String, Object>) data;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse((String) map.get("id")));
        if (item == null)
            return EMPTY;
        ItemStack stack = new ItemStack(item, (Integer) map.get("count"));
        stack.components.putAll((Map<DataComponentType<?>, Object>) map.get("components"));
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    /** Uses up items, except in the hands of a creative player. */
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild)
            shrink(amount);
    }
}
