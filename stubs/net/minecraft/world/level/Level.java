// Stand-in for the game's Level: keeps block states, block entities, entities, time and a seeded random; tick() runs tickers and scheduled ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    private final boolean clientSide;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    private final Holder.Reference<Biome> biome = new Holder.Reference<>(new Biome());
    /** Below y 0 lie the caves, in a biome of their own, as the game's deep cave biomes. */
    private final Holder.Reference<Biome> caves = new Holder.Reference<>(new Biome());
    private long gameTime;
    private long dayTime;
    private int light = 15;

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** The stand-in level has no weather, so no block is rained on. */
    public boolean isRainingAt(BlockPos pos) {
        return false;
    }

    /** One light level everywhere, 15 by default. */
    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    /**
     * This is empty, so no particle is shown or sent, unlike the game.
     */
    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
    }

    @Override
    public int getMinY() {
        // These bounds are fixed for every dimension, the nether included, whereas the game reads
        // the floor and height from the dimension type.
        return -64;
    }

    @Override
    public int getMaxY() {
        return 319;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return pos.getY() < 0 ? caves : biome;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // There is no build-height check here: the game's setBlock returns false for a y outside
        // getMinY to getMaxY, while this stores any y.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        BlockEntity oldEntity = blockEntities.get(pos);
        if (old.getBlock() != state.getBlock()) {
            if (this instanceof ServerLevel server)
                old.affectNeighborsAfterRemoval(server, pos, false);
            if (oldEntity != null) {
                oldEntity.setRemoved();
                blockEntities.remove(pos);
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
            state.onPlace(this, pos, old, false);
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0)
            for (Direction direction : Direction.values())
                getBlockState(pos.relative(direction)).handleNeighborChanged(this, pos.relative(direction), state.getBlock(), null, false);
        if ((flags & 16) == 0)
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = getBlockState(neighborPos);
                if (neighbor.isAir())
                    continue;
                // Unlike the game, flag 32 does not suppress the drops of a broken neighbour, and
                // no recursion limit applies to these updates.
                BlockState updated = neighbor.updateShape(this, this, neighborPos, direction.getOpposite(), pos, state, random);
                // A neighbour that can no longer stay is broken, and drops its loot.
                if (updated.isAir())
                    destroyBlock(neighborPos, true);
                else if (updated != neighbor)
                    setBlock(neighborPos, updated, flags);
            }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moved) {
        // This always leaves air and ignores moved, whereas the game puts back the block of the
        // fluid there, so water stays, and adds a flag when moved.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Removes the block; with drop, its loot drops first. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir())
            return false;
        if (drop)
            Block.dropResources(state, this, pos, getBlockEntity(pos), null, net.minecraft.world.item.ItemStack.EMPTY);
        return removeBlock(pos, false);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState state, int flags) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Each call adds a tick, duplicates included, whereas the game ignores a tick already
        // pending for the same block at the position.
        scheduled.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Advances the game time, then runs the scheduled block ticks that are due and every block entity ticker. */
    public void tick() {
        gameTime++;
        dayTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = scheduled.stream().filter(tick -> tick.due() <= gameTime).toList();
            scheduled.removeAll(due);
            for (ScheduledTick tick : due) {
                BlockState state = getBlockState(tick.pos());
                if (state.is(tick.block()))
                    state.tick(server, tick.pos(), random);
            }
        }
        // No random block ticks run in this loop, unlike the game's level tick.
        for (BlockEntity entity : new ArrayList<>(blockEntities.values()))
            if (!entity.isRemoved())
                tickBlockEntity(entity);
        for (Entity entity : new ArrayList<>(entities))
            if (!entity.isRemoved())
                entity.tick();
        for (Iterator<Entity> it = entities.iterator(); it.hasNext();)
            if (it.next().isRemoved())
                it.remove();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T entity) {
        BlockState state = entity.getBlockState();
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntityTicker<T> ticker = block.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) entity.getType());
            if (ticker != null)
                ticker.tick(this, entity.getBlockPos(), state, entity);
        }
    }

    /** Tells the six neighbours that the block at pos changed. */
    public static final net.minecraft.resources.ResourceKey<Level> OVERWORLD = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("overworld"));
    public static final net.minecraft.resources.ResourceKey<Level> NETHER = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("the_nether"));
    private net.minecraft.resources.ResourceKey<Level> dimension = OVERWORLD;

    protected Level(boolean clientSide, long seed, net.minecraft.resources.ResourceKey<Level> dimension) {
        this(clientSide, seed);
        this.dimension = dimension;
    }

    public net.minecraft.resources.ResourceKey<Level> dimension() {
        return dimension;
    }

    /** Tells the six neighbours that the block at the position changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values())
            getBlockState(pos.relative(direction)).handleNeighborChanged(this, pos.relative(direction), block, null, false);
    }

    /** The entities of the class whose position lies in the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB area,
            java.util.function.Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        // Only the entity's position must lie in the box, whereas the game tests whether the
        // entity's bounding box intersects it.
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.isRemoved() && area.contains(entity.position()) && filter.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    private net.minecraft.world.damagesource.DamageSources damageSources;

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        if (damageSources == null)
            damageSources = new net.minecraft.world.damagesource.DamageSources();
        return damageSources;
    }

    /** Entity events go to the clients that watch the entity; none watch here. */
    public void broadcastEntityEvent(Entity entity, byte id) {
    }

    public net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
    }

    /** The collision shapes of the blocks that overlap the box. */
    public Iterable<net.minecraft.world.phys.shapes.VoxelShape> getBlockCollisions(Entity entity, net.minecraft.world.phys.AABB box) {
        List<net.minecraft.world.phys.shapes.VoxelShape> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    var shape = getBlockState(pos).getCollisionShape(this, pos);
                    // Matching shapes are kept in block-local coordinates, whereas the game's
                    // collisions move each shape to its block position.
                    if (shape.toAabbs().stream().anyMatch(part -> part.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)))
                        shapes.add(shape);
                }
        return shapes;
    }
}
