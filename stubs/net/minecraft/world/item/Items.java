// Stand-in for the game's Items: plain items under their vanilla ids, only those this mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item BUCKET = register("bucket", new BucketItem(net.minecraft.world.level.material.Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    /**
     * A plain item here: it places no water and leaves no bucket when crafted, unlike the game's
     * water bucket.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties().stacksTo(1));
    /**
     * Apples, golden apples, beef, spider eyes, rotten flesh and sweet berries get no food or
     * consumable component here, so use returns PASS; in the game each can be eaten.
     */
    public static final Item APPLE = register("apple", new Item.Properties());
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties());
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties());
    public static final Item SUGAR_CANE = register("sugar_cane", new Item.Properties());
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item SHEARS = register("shears", new Item.Properties().stacksTo(1));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().stacksTo(1)
            .component(net.minecraft.core.component.DataComponents.TOOL, new net.minecraft.world.item.component.Tool(net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE)));
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item CHARCOAL = register("charcoal", new Item.Properties());
    public static final Item BLAZE_ROD = register("blaze_rod", new Item.Properties());
    public static final Item COAL_BLOCK = register("coal_block", new Item.Properties());
    public static final Item OAK_PLANKS = register("oak_planks", new Item.Properties());
    public static final Item OAK_LOG = register("oak_log", new Item.Properties());
    public static final Item BEEF = register("beef", new Item.Properties());
    public static final Item SOUL_SAND = register("soul_sand", new Item.Properties());
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties());
    public static final Item BRICK = register("brick", new Item.Properties());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", new Item.Properties());
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item CLAY_BALL = register("clay_ball", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties());
    public static final Item NETHERRACK = register("netherrack", new Item.Properties());
    public static final Item BIRCH_PLANKS = register("birch_planks", new Item.Properties());
    public static final Item OAK_TRAPDOOR = register("oak_trapdoor", new Item.Properties());
    public static final Item BONE_MEAL = register("bone_meal", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties());
    /**
     * With no consumable component, use returns PASS and the potion cannot be drunk here, unlike
     * in the game.
     */
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)
            .component(net.minecraft.core.component.DataComponents.POTION_CONTENTS, net.minecraft.world.item.alchemy.PotionContents.EMPTY)));
    /**
     * Swords, axes, hoes and shears carry no tool component here, so isCorrectToolForDrops is
     * false for them; in the game they carry one.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().stacksTo(1));
    public static final Item BREAD = register("bread", new Item.Properties().food(new net.minecraft.world.food.FoodProperties.Builder()
            .nutrition(5).saturationModifier(0.6F).build()));
    /**
     * Drinking shrinks the stack by one, so a survival player is left with an empty hand; the
     * game's milk bucket turns into a bucket after use and has a bucket as crafting remainder.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1)
            .component(net.minecraft.core.component.DataComponents.CONSUMABLE, net.minecraft.world.item.component.Consumables.defaultDrink()
                    .onConsume(new net.minecraft.world.item.consume_effects.ClearAllStatusEffectsConsumeEffect()).build()));

    public static final Item IRON_HOE = register("iron_hoe", new Item.Properties().stacksTo(1));
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item.Properties().stacksTo(1));
    public static final Item STONE_SWORD = register("stone_sword", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item.Properties().stacksTo(1));
    public static final Item WOODEN_AXE = register("wooden_axe", new Item.Properties().stacksTo(1));
    public static final Item STONE_AXE = register("stone_axe", new Item.Properties().stacksTo(1));
    public static final Item IRON_AXE = register("iron_axe", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_AXE = register("golden_axe", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_AXE = register("diamond_axe", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_AXE = register("netherite_axe", new Item.Properties().stacksTo(1));
    /** A bow is drawn for up to an hour. */
    public static final Item BOW = register("bow", new Item(new Item.Properties().stacksTo(1)) {
        @Override
        public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) {
            return 72000;
        }
    });
    /**
     * This and the planks, logs, trapdoor, sugar cane and other block ids above are plain items:
     * useOn returns PASS and places nothing, where the game registers block items.
     */
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item.Properties());

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }

    // The vanilla item tags that this mod reads, filled as the game's tag files would fill them.
    static {
        // Each tag holds only the items added in these blocks, far fewer than the game's tag files
        // list.
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.PLANKS, OAK_PLANKS);
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.LOGS, OAK_LOG);
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.PLANKS, BIRCH_PLANKS);
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.WOODEN_TRAPDOORS, OAK_TRAPDOOR);
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.SWORDS, IRON_SWORD);
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }

    // The swords and axes above, in their vanilla tags.
    static {
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.SWORDS, WOODEN_SWORD, STONE_SWORD, GOLDEN_SWORD, DIAMOND_SWORD,
                NETHERITE_SWORD);
        BuiltInRegistries.ITEM.addToTag(net.minecraft.tags.ItemTags.AXES, WOODEN_AXE, STONE_AXE, IRON_AXE, GOLDEN_AXE, DIAMOND_AXE,
                NETHERITE_AXE);
    }
}
