// Stand-in for the game's BlockBehaviour: block properties and the overridable block hooks with their default behaviour.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Gives an empty outline for a block without collision; the game's default outline is
        // always a full block, whatever the collision.
        return properties.hasCollision ? Shapes.block() : Shapes.empty();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return state;
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && !context.getItemInHand().is(state.getBlock().asItem());
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source,
            net.minecraft.world.level.redstone.Orientation orientation, boolean moved) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            net.minecraft.world.entity.InsideBlockEffectApplier effectApplier, boolean isPrecise) {
    }

    public static class Properties {
        public float destroyTime;
        public float explosionResistance;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isRandomlyTicking;
        public boolean replaceable;
        public boolean requiresCorrectToolForDrops;
        public boolean ignitedByLava;
        public boolean noLootTable;
        public MapColor mapColor = MapColor.NONE;
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public ResourceKey<Block> id;
        public OffsetType offsetType = OffsetType.NONE;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties noCollision() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties randomTicks() {
            isRandomlyTicking = true;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties ignitedByLava() {
            ignitedByLava = true;
            return this;
        }

        /**
         * Sets nothing here; the game's version marks the block as liquid.
         */
        public Properties liquid() {
            return this;
        }

        public Properties noLootTable() {
            noLootTable = true;
            return this;
        }

        public Properties mapColor(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties sound(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties offsetType(OffsetType type) {
            offsetType = type;
            return this;
        }
    }

    /** How a block's model is shifted off the centre of its position. */
    public enum OffsetType {
        NONE, XZ
    }

    /** The shape a click hits besides the outline; none by default. */
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    /**
     * Rolls the block's loot table, read from data/<namespace>/loot_table/blocks/<path>.json on the
     * classpath: in each pool whose conditions hold, every item entry whose conditions hold drops,
     * with the functions whose conditions hold (set_count, copy_custom_data from the block entity).
     * Conditions: survives_explosion (nothing explodes here), block_state_property, random_chance.
     * A block without such a file drops nothing.
     */
    protected java.util.List<ItemStack> getDrops(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        net.minecraft.resources.Identifier id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (properties.noLootTable || id == null)
            return java.util.List.of();
        String path = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
        try (java.io.InputStream in = BlockBehaviour.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null)
                return java.util.List.of();
            JsonObject table = JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            java.util.List<ItemStack> drops = new java.util.ArrayList<>();
            // Every passing entry of every passing pool drops once; the game honours a pool's
            // rolls and picks one entry per roll by weight, and knows entry types other than
            // single items.
            for (JsonElement pool : table.getAsJsonArray("pools"))
                if (holds(pool.getAsJsonObject(), state, params))
                    for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        JsonObject entry = element.getAsJsonObject();
                        if (!holds(entry, state, params))
                            continue;
                        ItemStack stack = new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM
                                .getValue(net.minecraft.resources.Identifier.parse(entry.get("name").getAsString())));
                        JsonArray functions = entry.getAsJsonArray("functions");
                        for (JsonElement function : functions == null ? new JsonArray() : functions)
                            if (holds(function.getAsJsonObject(), state, params))
                                apply(function.getAsJsonObject(), stack, params);
                        drops.add(stack);
                    }
            return drops;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static boolean holds(JsonObject owner, BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        JsonArray conditions = owner.getAsJsonArray("conditions");
        for (JsonElement element : conditions == null ? new JsonArray() : conditions) {
            JsonObject condition = element.getAsJsonObject();
            boolean holds = switch (condition.get("condition").getAsString()) {
                case "minecraft:survives_explosion" -> true;
                case "minecraft:random_chance" -> params.getLevel().getRandom().nextFloat() < condition.get("chance").getAsFloat();
                case "minecraft:block_state_property" -> condition.get("block").getAsString()
                        .equals(String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock())))
                        && condition.getAsJsonObject("properties").entrySet().stream().allMatch(property -> hasValue(state,
                                state.getBlock().getStateDefinition().getProperty(property.getKey()), property.getValue().getAsString()));
                // Any other condition throws here; the game has many more, such as match_tool and
                // table_bonus.
                default -> throw new IllegalArgumentException("Unknown loot condition " + condition);
            };
            if (!holds)
                return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> boolean hasValue(BlockState state, net.minecraft.world.level.block.state.properties.Property<T> property, String value) {
        // Matches only an exact value; the game's block_state_property also takes a min and max
        // range.
        return property != null && property.getName(state.getValue(property)).equals(value);
    }

    private static void apply(JsonObject function, ItemStack stack, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        switch (function.get("function").getAsString()) {
            // Takes only a constant count and ignores an add flag; the game also accepts ranges
            // and other number providers.
            case "minecraft:set_count" -> stack.setCount(function.get("count").getAsInt());
            case "minecraft:copy_custom_data" -> {
                if (params.blockEntity() == null)
                    return;
                net.minecraft.nbt.CompoundTag saved = params.blockEntity().saveWithoutMetadata(null);
                net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, stack, data -> {
                    for (JsonElement op : function.getAsJsonArray("ops")) {
                        // Each op's source and target are used as top-level keys and its op mode
                        // is ignored; the game reads them as NBT paths and applies replace, merge
                        // or append.
                        String source = op.getAsJsonObject().get("source").getAsString();
                        if (saved.contains(source))
                            data.put(op.getAsJsonObject().get("target").getAsString(), saved.get(source));
                    }
                });
            }
            // Any other function throws here, while the game has many, such as explosion_decay and
            // apply_bonus.
            default -> throw new IllegalArgumentException("Unknown loot function " + function);
        }
    }

    protected net.minecraft.world.level.material.FluidState getFluidState(BlockState state) {
        return net.minecraft.world.level.material.Fluids.EMPTY.defaultFluidState();
    }
}
