// Stand-in for the game's BlockState: a block with property values; most calls go to the block.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.getStateDefinition().state(changed);
    }

    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        java.util.List<T> possible = property.getPossibleValues();
        return setValue(property, possible.get((possible.indexOf(getValue(property)) + 1) % possible.size()));
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public boolean isRandomlyTicking() {
        return block.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.randomTick(this, level, pos, random);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return block.canBeReplaced(this, context);
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable;
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) {
        block.affectNeighborsAfterRemoval(this, level, pos, moved);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) {
        block.onPlace(this, level, pos, old, moved);
    }

    /** True when the block's shape fills the whole cube. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Compares the shape with the full cube by identity and ignores the face, so here no other
        // shape is ever sturdy; the game tests the given face, so a top slab, for example, still
        // has a sturdy top face.
        return getShape(level, pos) == net.minecraft.world.phys.shapes.Shapes.block();
    }

    /** True when the block's collision shape fills the whole cube. */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        // Here only the identical full-cube collision shape counts; in the game the rule comes
        // from the block's properties, and some blocks set it apart from their shape.
        return getCollisionShape(level, pos) == net.minecraft.world.phys.shapes.Shapes.block();
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block source, net.minecraft.world.level.redstone.Orientation orientation, boolean moved) {
        block.neighborChanged(this, level, pos, source, orientation, moved);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos, CollisionContext.empty());
    }

    /** How far the model sits off the centre at the position: none, or for an XZ block a shift of under a quarter block that varies with the position. */
    public net.minecraft.world.phys.Vec3 getOffset(BlockPos pos) {
        if (block.properties().offsetType == BlockBehaviour.OffsetType.NONE)
            return net.minecraft.world.phys.Vec3.ZERO;
        // Uses its own hash of the position and never shifts vertically, so values differ from the
        // game's, which also moves blocks of the XYZ offset type up or down.
        long hash = pos.asLong() * 0x9E3779B97F4A7C15L;
        return new net.minecraft.world.phys.Vec3(((hash >>> 60) / 15.0 - 0.5) * 0.5, 0.0, ((hash >>> 56 & 15) / 15.0 - 0.5) * 0.5);
    }

    public RenderShape getRenderShape() {
        return block.getRenderShape(this);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity,
            net.minecraft.world.entity.InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        block.entityInside(this, level, pos, entity, effectApplier, isPrecise);
    }

    @Override
    public String toString() {
        // Prints the values in map braces, such as {open=true}, where the game's state prints them
        // in square brackets.
        return block + (values.isEmpty() ? "" : values.toString());
    }

    public boolean isSignalSource() {
        return block.isSignalSource(this);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return block.getSignal(this, level, pos, direction);
    }

    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return block.getDirectSignal(this, level, pos, direction);
    }

    public java.util.List<ItemStack> getDrops(net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        return block.getDrops(this, params);
    }

    public boolean requiresCorrectToolForDrops() {
        return block.properties().requiresCorrectToolForDrops;
    }

    public boolean is(net.minecraft.tags.TagKey<Block> tag) {
        return net.minecraft.core.registries.BuiltInRegistries.BLOCK.isInTag(tag, block);
    }

    public net.minecraft.world.level.material.FluidState getFluidState() {
        return block.getFluidState(this);
    }

    /** Blocks that entities bump into stop motion. */
    public boolean blocksMotion() {
        return block.properties().hasCollision;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public boolean hasBlockEntity() {
        return block instanceof net.minecraft.world.level.block.EntityBlock;
    }
}
