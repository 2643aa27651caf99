// Stand-in for the game's Blocks: plain blocks under their vanilla ids, only those this mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().replaceable().noCollision().noLootTable()));
    /**
     * There is no tool requirement here, whereas the game's stone drops only when mined with a
     * correct tool.
     */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F)));
    public static final Block FARMLAND = register("farmland", new Block(BlockBehaviour.Properties.of().randomTicks()));
    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block SPRUCE_LEAVES = leaves("spruce_leaves");
    public static final Block BIRCH_LEAVES = leaves("birch_leaves");
    public static final Block JUNGLE_LEAVES = leaves("jungle_leaves");
    public static final Block ACACIA_LEAVES = leaves("acacia_leaves");
    public static final Block DARK_OAK_LEAVES = leaves("dark_oak_leaves");
    public static final Block MANGROVE_LEAVES = leaves("mangrove_leaves");
    public static final Block CHERRY_LEAVES = leaves("cherry_leaves");
    public static final Block AZALEA_LEAVES = leaves("azalea_leaves");
    public static final Block FLOWERING_AZALEA_LEAVES = leaves("flowering_azalea_leaves");
    public static final Block FIRE = register("fire", new FireBlock(BlockBehaviour.Properties.of().replaceable().noCollision()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of().strength(0.6F).randomTicks()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block PODZOL = register("podzol", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block RED_SAND = register("red_sand", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    public static final Block NETHERRACK = register("netherrack", new Block(BlockBehaviour.Properties.of().strength(0.4F)));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(BlockBehaviour.Properties.of().strength(0.5F)));
    /**
     * This is a plain block here, whereas the game's magma block burns entities standing on it and
     * gives off light.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(BlockBehaviour.Properties.of().strength(0.5F)));

    // The vanilla block tags that this mod reads, filled as the game's tag files would fill them.
    static {
        // This is shorter than the game's dirt tag, which also lists blocks such as mud and moss.
        BuiltInRegistries.BLOCK.addToTag(net.minecraft.tags.BlockTags.DIRT, DIRT, GRASS_BLOCK, COARSE_DIRT, PODZOL, ROOTED_DIRT);
    }

    private Blocks() {
    }

    public static final Block VINE = register("vine", new Block(BlockBehaviour.Properties.of().replaceable().noCollision().randomTicks()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(BlockBehaviour.Properties.of().replaceable().noCollision()));
    public static final Block TALL_GRASS = register("tall_grass", new Block(BlockBehaviour.Properties.of().replaceable().noCollision()));
    public static final Block CACTUS = register("cactus", new CactusBlock(BlockBehaviour.Properties.of().strength(0.4F).randomTicks()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(BlockBehaviour.Properties.of().noCollision().randomTicks()));

    /**
     * Every leaves block here is the same tinted-particle block with a 0.01 chance, whereas the
     * game gives cherry leaves untinted cherry petal particles instead.
     */
    private static Block leaves(String name) {
        Block block = register(name, new TintedParticleLeavesBlock(0.01F,
                BlockBehaviour.Properties.of().strength(0.2F).randomTicks().noOcclusion()));
        Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name),
                new net.minecraft.world.item.BlockItem(block, new net.minecraft.world.item.Item.Properties()));
        return block;
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
