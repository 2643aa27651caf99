/*
 * Provides the farming blocks and one seed item: herbs, staked crops, grape vines, wildberry
 * bushes, saplings, apple seeds and leaves, and a fertile soil. Staked crops use three types
 * together: a crop_stake takes rope or a StakeCropSeedItem, the seed swaps the stake for a
 * StakeCropBlock, and that crop climbs onto stakes above it and turns back into a stake when
 * removed. Grapes need a GrapeStemBlock under a horizontal rope: the mature stem turns that rope
 * into a crown, the crown spreads canopy onto adjoining rope, and removal or lost support turns
 * canopy back into rope. Other content is looked up by string id through RusticForgeContent, and
 * validStakeSoil is the shared farmland-or-fertile_soil test.
 */
package rustic.forge.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;

import rustic.forge.worldgen.RusticForgeTreeGenerator;

/**
 * Only a holder for nested block and item types; blocks and items it names by string id are
 * resolved through RusticForgeContent at the moment each check or placement runs, not stored in
 * fields.
 */
public final class RusticForgePlants {
    private RusticForgePlants() {
    }

    /**
     * Selects which floors a HerbBlock accepts in its placement check; fertile_soil is accepted
     * for every value.
     */
    public enum HerbHabitat {
        PLAINS,
        DESERT,
        CAVE
    }

    /**
     * Four-stage herb: AGE 0..3 also indexes SHAPES, so the outline grows from 2 to 14 pixels
     * tall, and both random ticks and bone meal stop at 3.
     */
    public static final class HerbBlock extends BushBlock implements BonemealableBlock {
        public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
        private final HerbHabitat habitat;
        /**
         * One shape per AGE value; the array must keep one entry for each of the property's four
         * values or the outline lookup goes out of bounds.
         */
        private static final VoxelShape[] SHAPES = {
                Block.m_49796_(0, 0, 0, 16, 2, 16), Block.m_49796_(0, 0, 0, 16, 4, 16),
                Block.m_49796_(0, 0, 0, 16, 8, 16), Block.m_49796_(0, 0, 0, 16, 14, 16)
        };

        public HerbBlock(BlockBehaviour.Properties properties, HerbHabitat habitat) {
            // The settings are chained onto the caller's properties before the super call, so each
            // herb gets them whatever the registration passes in.
            super(properties.m_60910_().m_60966_().m_60955_().m_60977_());
            this.habitat = habitat;
            // Herbs start at AGE 0, the shortest shape.
            m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(AGE);
        }

        @Override
        protected boolean m_6266_(BlockState floor, BlockGetter level, BlockPos pos) {
            // fertile_soil is tested before the habitat switch, so it supports herbs of all three
            // habitats.
            if (floor.m_60713_(RusticForgeContent.block("fertile_soil"))) {
                return true;
            }
            return switch (habitat) {
                case PLAINS -> floor.m_204336_(BlockTags.f_144274_) || floor.m_60713_(Blocks.f_50093_) || floor.m_60713_(RusticForgeContent.block("fertile_soil"));
                // Desert herbs take either of two vanilla blocks, or the same tag that plains
                // herbs use.
                case DESERT -> floor.m_60713_(Blocks.f_49992_) || floor.m_60713_(Blocks.f_49993_) || floor.m_204336_(BlockTags.f_144274_);
                // Cave herbs only need a floor whose upward face is sturdy at that position, so
                // they are not tied to any block type.
                case CAVE -> floor.m_60783_(level, pos, Direction.UP);
            };
        }

        @Override
        public boolean m_6724_(BlockState state) {
            // Mature herbs stop random ticking, since no tick work remains for them.
            return state.m_61143_(AGE) < 3;
        }

        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            int age = state.m_61143_(AGE);
            // Grows one stage only when the light level above is at least 9 and a 1-in-16 roll
            // hits; three stages from AGE 0 average 48 qualifying ticks.
            if (age < 3 && level.m_46803_(pos.m_7494_()) >= 9 && random.m_188503_(16) == 0) {
                level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
            }
        }

        @Override
        public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) {
            // Bone meal is accepted only while the herb is below AGE 3.
            return state.m_61143_(AGE) < 3;
        }

        @Override
        public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
            // Every bone meal use succeeds; the random amount comes from the growth step below.
            return true;
        }

        @Override
        public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            // Adds 2 plus a 0..3 roll, capped at 3: from AGE 0 a roll of 0 gives 2 and any other
            // roll gives 3, while AGE 1 or 2 always reaches 3.
            level.m_7731_(pos, state.m_61124_(AGE, Math.min(3, state.m_61143_(AGE) + 2 + random.m_188503_(4))), 2);
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // AGE indexes SHAPES directly; its range of 0..3 keeps the index inside the four-entry
            // array.
            return SHAPES[state.m_61143_(AGE)];
        }
    }

    /**
     * Empty stake that takes rope or a staked-crop seed; its post has a collision box, unlike the
     * crops that later replace it.
     */
    public static final class CropStakeBlock extends Block {
        /**
         * The outline is 4 pixels wide for aiming, while the collision box below is only 2.
         */
        private static final VoxelShape OUTLINE = Block.m_49796_(6, 0, 6, 10, 16, 10);
        private static final VoxelShape COLLISION = Block.m_49796_(7, 0, 7, 9, 16, 9);

        public CropStakeBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60955_());
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
            // Both branches test the item in the hand that made the interaction, so either hand
            // works.
            ItemStack held = player.m_21120_(hand);
            if (held.m_150930_(RusticForgeContent.item("rope"))) {
                // Only the server changes the block and the stack; the result chosen from the side
                // flag still reports the click as handled on both sides.
                if (!level.f_46443_) {
                    // The tied stake's state is computed from its surroundings by
                    // RusticForgeTiedStakeBlock.connectedState before placement, so it joins
                    // existing connections at once.
                    BlockState tied = RusticForgeTiedStakeBlock.connectedState(RusticForgeContent.block("stake_tied").m_49966_(), level, pos);
                    level.m_7731_(pos, tied, 3);
                    // Neighbours are notified after the swap so adjoining blocks can react to the
                    // tied stake.
                    level.m_46672_(pos, tied.m_60734_());
                    // The held rope shrinks by one unless the player's ability flag checked here
                    // is set.
                    if (!player.m_150110_().f_35937_) {
                        held.m_41774_(1);
                    }
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }
            // Seeds are planted only with farmland or fertile_soil under the stake; the pattern
            // binding gives access to the seed's crop block.
            if (held.m_41720_() instanceof StakeCropSeedItem seed && validStakeSoil(level.m_8055_(pos.m_7495_()))) {
                if (!level.f_46443_) {
                    // The crop replaces the stake at its default AGE 0; StakeCropBlock's removal
                    // hook is what puts a stake back later.
                    level.m_7731_(pos, seed.crop().m_49966_(), 3);
                    if (!player.m_150110_().f_35937_) {
                        held.m_41774_(1);
                    }
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }
            // Any other item passes, so the item's own use handling can run.
            return InteractionResult.PASS;
        }

        /**
         * Outline and collision use the two boxes above; the third query, which takes no collision
         * context, returns an empty shape.
         */
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return OUTLINE; }
        @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return COLLISION; }
        @Override public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }
    }

    /**
     * Seed item that stores only its crop's string id and resolves the block each time crop() is
     * called.
     */
    public static final class StakeCropSeedItem extends Item {
        private final String cropId;

        public StakeCropSeedItem(String cropId, Item.Properties properties) {
            super(properties);
            this.cropId = cropId;
        }

        public Block crop() {
            return RusticForgeContent.block(this.cropId);
        }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            Level level = context.m_43725_();
            BlockPos pos = context.m_8083_();
            // Passes unless the clicked block is a crop_stake with farmland or fertile_soil below,
            // the same conditions CropStakeBlock checks when a seed is used on it.
            if (!level.m_8055_(pos).m_60713_(RusticForgeContent.block("crop_stake")) || !validStakeSoil(level.m_8055_(pos.m_7495_()))) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_) {
                level.m_7731_(pos, crop().m_49966_(), 3);
                Player player = context.m_43723_();
                // With no player in the context a seed is still consumed; only a player with the
                // ability flag set keeps it.
                if (player == null || !player.m_150110_().f_35937_) {
                    context.m_43722_().m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    /**
     * Crop on a stake that forms a vertical column: each segment ages 0..3, a mature segment
     * extends the column onto a bare stake above up to maxHeight segments, and one click harvests
     * every mature segment in the column.
     */
    public static final class StakeCropBlock extends Block implements BonemealableBlock {
        public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
        /**
         * The outline is 12 pixels wide, but only the central stake is collidable.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 16, 14);
        private static final VoxelShape STAKE_COLLISION = Block.m_49796_(7, 0, 7, 9, 16, 9);
        private final String seedId;
        private final String cropItemId;
        /**
         * Upper limit on segments in one column, checked before each climb.
         */
        private final int maxHeight;

        public StakeCropBlock(BlockBehaviour.Properties properties, String seedId, String cropItemId, int maxHeight) {
            super(properties.m_60955_().m_60910_().m_60977_());
            this.seedId = seedId;
            this.cropItemId = cropItemId;
            this.maxHeight = maxHeight;
            m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(AGE);
        }

        /**
         * Always ticks, because mature segments still need ticks to climb.
         */
        @Override public boolean m_6724_(BlockState state) { return true; }

        @Override
        public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
            BlockState below = level.m_8055_(pos.m_7495_());
            // A segment survives on farmland, fertile_soil or another segment of this same block,
            // which is what lets a column stand.
            return validStakeSoil(below) || below.m_60713_(this);
        }

        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Light of at least 9 above is needed for both aging and climbing.
            if (level.m_46803_(pos.m_7494_()) < 9) {
                return;
            }
            int age = state.m_61143_(AGE);
            // Computed once and shared by the aging roll and the climbing roll.
            float chance = originalGrowthChance(level, pos);
            if (age < 3) {
                // The aging roll is 1 in (int)(50 / chance) + 1: chance 2.25 gives (int)22.2 + 1 =
                // 1 in 23, chance 1.25 gives 40 + 1 = 1 in 41.
                if (random.m_188503_((int) (50f / chance) + 1) == 0) {
                    level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
                }
                return;
            }
            // A mature crop climbs only onto an empty stake placed directly above it
            if (!level.m_8055_(pos.m_7494_()).m_60713_(RusticForgeContent.block("crop_stake"))) {
                return;
            }
            // Counts segments of this crop directly below, so base is the current column height
            // minus one.
            int base = 0;
            for (BlockPos scan = pos.m_7495_(); level.m_8055_(scan).m_60713_(this); scan = scan.m_7495_()) {
                base++;
            }
            // With maxHeight 3, a lone segment (base 0) and a two-high column (base 1) may climb,
            // but at base 2 the column already holds 3 and stops; the climb roll is 1 in (int)(30
            // / chance) + 1, so 1 in 14 at chance 2.25.
            if (base + 1 >= this.maxHeight || random.m_188503_((int) (30f / chance) + 1) != 0) {
                return;
            }
            // The new segment replaces the stake at AGE 0 and survives because it stands on the
            // segment below.
            level.m_7731_(pos.m_7494_(), m_49966_().m_61124_(AGE, 0), 3);
        }

        // Growth factor from the light level, boosted when standing on farmland or on another crop segment
        private float originalGrowthChance(Level level, BlockPos pos) {
            // Light 15 on farmland: 0.125 * 4 = 0.5, boosted to 0.75, returns 2.25; light 9 on
            // fertile_soil: 0.125 * -2 = -0.25, no boost, returns 1.25.
            float chance = 0.125f * (level.m_46803_(pos) - 11);
            BlockState soil = level.m_8055_(pos.m_7495_());
            if (soil.m_60713_(this) || soil.m_60713_(Blocks.f_50093_)) {
                chance *= 1.5f;
            }
            // The absolute value keeps the result positive in low light; light 0 off farmland
            // gives 1.5 - 1.375 = 0.125, a 1-in-401 aging roll.
            return Math.abs(1.5f + chance);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
            // With the checked item in hand, an immature crop passes so the item's own use runs,
            // while a mature crop consumes the click without harvesting.
            if (player.m_21120_(hand).m_150930_(Items.f_42499_)) {
                return state.m_61143_(AGE) < 3 ? InteractionResult.PASS : InteractionResult.CONSUME;
            }
            boolean harvested = false;
            // Scans upward from the clicked segment until the first block that is not this crop,
            // then downward from the segment below; together the loops cover the whole contiguous
            // column.
            for (int y = pos.m_123342_(); y < level.m_151558_(); y++) {
                BlockPos q = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
                BlockState s = level.m_8055_(q);
                if (!s.m_60713_(this)) {
                    break;
                }
                // The non-short-circuit |= always calls harvestOne, so every segment is visited
                // even after an earlier one was harvested.
                harvested |= harvestOne(level, q, s, hit.m_82434_());
            }
            for (int y = pos.m_123342_() - 1; y >= level.m_141937_(); y--) {
                BlockPos q = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
                BlockState s = level.m_8055_(q);
                if (!s.m_60713_(this)) {
                    break;
                }
                harvested |= harvestOne(level, q, s, hit.m_82434_());
            }
            // If no segment was mature the click passes through.
            return harvested ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
        }

        private boolean harvestOne(Level level, BlockPos pos, BlockState state, Direction side) {
            // Immature segments are skipped and report false.
            if (state.m_61143_(AGE) < 3) {
                return false;
            }
            if (!level.f_46443_) {
                // A harvested segment drops back to AGE 2, so one more growth step makes it ready
                // again instead of a full regrow.
                level.m_7731_(pos, state.m_61124_(AGE, 2), 2);
                Item harvested = RusticForgeContent.item(this.cropItemId);
                // Only chili_pepper crops have this case: each harvested segment has a 1-in-42
                // roll to yield ghost_pepper instead.
                if ("chili_pepper".equals(this.cropItemId) && level.f_46441_.m_188503_(42) == 0) {
                    harvested = RusticForgeContent.item("ghost_pepper");
                }
                // The item spawns in the block beside the clicked face.
                m_49840_(level, pos.m_121945_(side), new ItemStack(harvested));
            }
            // Returns true on the client too, where nothing is changed, so both sides agree the
            // click was handled.
            return true;
        }

        // A removed crop leaves its stake behind
        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            super.m_6810_(state, level, pos, newState, moving);
            // Skipped when the new state is this crop (an AGE change) or already a stake, so stage
            // updates and the re-placed stake do not repeat the swap; the client sets nothing.
            if (!newState.m_60713_(this) && !newState.m_60713_(RusticForgeContent.block("crop_stake")) && !level.f_46443_) {
                level.m_7731_(pos, RusticForgeContent.block("crop_stake").m_49966_(), 3);
            }
        }

        /**
         * Only immature segments accept bone meal, so bone meal never forces a climb.
         */
        @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return state.m_61143_(AGE) < 3; }
        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            // Same formula as herbs: AGE 0 becomes 2 or 3, AGE 1 and 2 become 3.
            level.m_7731_(pos, state.m_61124_(AGE, Math.min(3, state.m_61143_(AGE) + 2 + random.m_188503_(4))), 2);
        }
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
        @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return STAKE_COLLISION; }
        /**
         * The clone-stack override returns the seed item named by seedId rather than the crop
         * block.
         */
        @Override public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(RusticForgeContent.item(this.seedId)); }
        public String seedId() { return this.seedId; }
    }

    /**
     * Vine trunk on farmland or fertile_soil that ages 0..3; once mature it turns a horizontal,
     * non-chain rope directly above into a grape_leaves crown with DISTANCE 0, and on removal it
     * turns that crown and its canopy back into rope.
     */
    public static final class GrapeStemBlock extends BushBlock implements BonemealableBlock {
        public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
        /**
         * AGE 2 and 3 share the full-height shape; only the first two stages are shorter.
         */
        private static final VoxelShape[] SHAPES = {
                Block.m_49796_(6, 0, 6, 10, 4, 10), Block.m_49796_(6, 0, 6, 10, 8, 10),
                Block.m_49796_(6, 0, 6, 10, 16, 10), Block.m_49796_(6, 0, 6, 10, 16, 10)
        };

        public GrapeStemBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60910_().m_60955_().m_60977_());
            m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
        }

        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }
        @Override protected boolean m_6266_(BlockState floor, BlockGetter level, BlockPos pos) { return validStakeSoil(floor); }
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPES[state.m_61143_(AGE)]; }
        /**
         * Always ticks, since mature stems still act on the rope above.
         */
        @Override public boolean m_6724_(BlockState state) { return true; }

        // When the stem goes, its canopy falls back to rope, sharing runs with a neighbouring vine
        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
            super.m_6810_(state, level, pos, next, moving);
            // Nothing happens on the client, for moved blocks, or when the stem is only changing
            // AGE.
            if (level.f_46443_ || moving || next.m_60713_(this)) {
                return;
            }
            BlockPos crown = pos.m_7494_();
            BlockState leaf = level.m_8055_(crown);
            // Only a crown (DISTANCE 0) directly above triggers the cleanup; rope or a side piece
            // there is left alone.
            if (!leaf.m_60713_(RusticForgeContent.block("grape_leaves")) || leaf.m_61143_(GrapeLeavesBlock.DISTANCE) != 0) {
                return;
            }
            Direction.Axis axis = leaf.m_61143_(GrapeLeavesBlock.AXIS);
            // Walks both horizontal directions along the crown's axis: west and east for X, north
            // and south otherwise.
            for (Direction dir : axis == Direction.Axis.X ? new Direction[]{Direction.WEST, Direction.EAST} : new Direction[]{Direction.NORTH, Direction.SOUTH}) {
                int length = 0;
                BlockPos scan = crown.m_121945_(dir);
                boolean adjacentVine = false;
                // Counts same-axis side pieces outward, at most 64, stopping at the first
                // non-matching block or at another crown; meeting a crown records whether a stem
                // stands under it.
                while (length < 64) {
                    BlockState part = level.m_8055_(scan);
                    if (!part.m_60713_(RusticForgeContent.block("grape_leaves")) || part.m_61143_(GrapeLeavesBlock.AXIS) != axis) {
                        break;
                    }
                    if (part.m_61143_(GrapeLeavesBlock.DISTANCE) == 0) {
                        adjacentVine = level.m_8055_(scan.m_7495_()).m_60713_(this);
                        break;
                    }
                    length++;
                    scan = scan.m_121945_(dir);
                }
                // When another vine's crown ends the run, only the half nearest this crown
                // reverts, rounded down: a run of 5 reverts 2, a run of 1 reverts none.
                int max = adjacentVine ? length / 2 : length;
                for (int i = 1; i <= max; i++) {
                    BlockPos target = crown.m_5484_(dir, i);
                    BlockState part = level.m_8055_(target);
                    // Stops early at anything that is no longer a same-axis DISTANCE 1 piece.
                    if (!part.m_60713_(RusticForgeContent.block("grape_leaves")) || part.m_61143_(GrapeLeavesBlock.DISTANCE) != 1 || part.m_61143_(GrapeLeavesBlock.AXIS) != axis) {
                        break;
                    }
                    if (part.m_61143_(GrapeLeavesBlock.GRAPES)) {
                        // Ripe pieces drop 1 or 2 grapes before turning into rope.
                        m_49840_(level, target, new ItemStack(RusticForgeContent.item("grapes"), 1 + level.f_46441_.m_188503_(2)));
                    }
                    // Replacing with rope means GrapeLeavesBlock's removal hook sees rope as the
                    // next state and does not place rope a second time.
                    level.m_7731_(target, RusticForgeContent.block("rope").m_49966_().m_61124_(RusticForgeRopeBlock.AXIS, axis), 3);
                }
            }
            // The crown reverts last, after both directions, keeping its axis.
            level.m_7731_(crown, RusticForgeContent.block("rope").m_49966_().m_61124_(RusticForgeRopeBlock.AXIS, axis), 3);
        }

        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Each random tick has a 1-in-4 roll, and only with light of at least 9 above.
            if (level.m_46803_(pos.m_7494_()) < 9 || random.m_188503_(4) != 0) {
                return;
            }
            int age = state.m_61143_(AGE);
            if (age < 3) {
                level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
            } else {
                // A mature stem retries on each qualifying tick; nothing happens unless a suitable
                // rope is above.
                replaceRopeAbove(level, pos);
            }
        }

        private void replaceRopeAbove(Level level, BlockPos pos) {
            BlockState above = level.m_8055_(pos.m_7494_());
            // Needs a non-chain rope with a horizontal axis; that axis becomes the crown's, so the
            // canopy runs along the rope.
            if (above.m_60734_() instanceof RusticForgeRopeBlock rope && !rope.isChain() && above.m_61143_(RusticForgeRopeBlock.AXIS) != Direction.Axis.Y) {
                level.m_7731_(pos.m_7494_(), RusticForgeContent.block("grape_leaves").m_49966_()
                        .m_61124_(GrapeLeavesBlock.AXIS, above.m_61143_(RusticForgeRopeBlock.AXIS))
                        .m_61124_(GrapeLeavesBlock.DISTANCE, 0), 3);
            }
        }

        @Override
        public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) {
            // Young stems always accept bone meal; mature ones only when the block above passes
            // the same rope test replaceRopeAbove uses.
            if (state.m_61143_(AGE) < 3) {
                return true;
            }
            BlockState above = level.m_8055_(pos.m_7494_());
            return above.m_60734_() instanceof RusticForgeRopeBlock rope && !rope.isChain() && above.m_61143_(RusticForgeRopeBlock.AXIS) != Direction.Axis.Y;
        }

        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            if (state.m_61143_(AGE) < 3) {
                // On a young stem AGE 0 jumps to 2 or 3 and AGE 1 or 2 to 3; the crown is made by
                // a later bone meal or tick once mature.
                level.m_7731_(pos, state.m_61124_(AGE, Math.min(3, state.m_61143_(AGE) + 2 + random.m_188503_(4))), 2);
            } else {
                replaceRopeAbove(level, pos);
            }
        }
    }

    /**
     * Grape canopy sitting on rope: DISTANCE 0 is the crown above a stem, DISTANCE 1 a piece
     * spread sideways from it; side pieces can ripen GRAPES, and lost support or removal turns the
     * block back into rope.
     */
    public static final class GrapeLeavesBlock extends Block implements BonemealableBlock {
        public static final BooleanProperty GRAPES = BooleanProperty.m_61465_("grapes");
        /**
         * Only two values exist, so DISTANCE != 0 and DISTANCE == 1 mean the same.
         */
        public static final IntegerProperty DISTANCE = IntegerProperty.m_61631_("distance", 0, 1);
        /**
         * Horizontal direction of the run, compared with rope axes when checking support and
         * spreading.
         */
        public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;
        /**
         * Beams 10 pixels thick that span the block along the matching axis.
         */
        private static final VoxelShape X = Block.m_49796_(0, 3, 3, 16, 13, 13);
        private static final VoxelShape Z = Block.m_49796_(3, 3, 0, 13, 13, 16);

        public GrapeLeavesBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60955_().m_60977_());
            m_49959_(f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X).m_61124_(GRAPES, false).m_61124_(DISTANCE, 0));
        }

        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AXIS, GRAPES, DISTANCE); }
        @Override public boolean m_6724_(BlockState state) { return true; }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // The crown is a full cube; side pieces use the beam for their axis.
            if (state.m_61143_(DISTANCE) == 0) return Shapes.m_83144_();
            return state.m_61143_(AXIS) == Direction.Axis.X ? X : Z;
        }

        /**
         * One end counts as supported by a same-axis leaf, a same-axis non-chain rope, a
         * stake_tied, any lattice, or a block whose face toward this one is sturdy.
         */
        private boolean support(LevelReader level, BlockPos pos, BlockState state, Direction direction) {
            BlockPos q = pos.m_121945_(direction);
            BlockState neighbor = level.m_8055_(q);
            if (neighbor.m_60713_(this) && neighbor.m_61143_(AXIS) == state.m_61143_(AXIS)) {
                return true;
            }
            if (neighbor.m_60734_() instanceof RusticForgeRopeBlock rope && !rope.isChain() && neighbor.m_61143_(RusticForgeRopeBlock.AXIS) == state.m_61143_(AXIS)) {
                return true;
            }
            return neighbor.m_60713_(RusticForgeContent.block("stake_tied")) || neighbor.m_60734_() instanceof RusticForgeBlockTypes.LatticeBlock
                    || neighbor.m_60783_(level, q, direction.m_122424_());
        }

        private boolean supported(LevelReader level, BlockPos pos, BlockState state) {
            // Both ends along the axis must be supported; one loose end fails the check.
            return state.m_61143_(AXIS) == Direction.Axis.X
                    ? support(level, pos, state, Direction.WEST) && support(level, pos, state, Direction.EAST)
                    : support(level, pos, state, Direction.NORTH) && support(level, pos, state, Direction.SOUTH);
        }

        private boolean validRope(LevelReader level, BlockPos pos, Direction.Axis axis) {
            BlockState state = level.m_8055_(pos);
            return state.m_60734_() instanceof RusticForgeRopeBlock rope && !rope.isChain() && state.m_61143_(RusticForgeRopeBlock.AXIS) == axis;
        }

        /**
         * Only crowns spread, and only when at least one neighbour along the axis is a same-axis
         * non-chain rope.
         */
        private boolean canSpread(LevelReader level, BlockPos pos, BlockState state) {
            if (state.m_61143_(DISTANCE) != 0) {
                return false;
            }
            Direction.Axis axis = state.m_61143_(AXIS);
            return axis == Direction.Axis.X
                    ? validRope(level, pos.m_122024_(), axis) || validRope(level, pos.m_122029_(), axis)
                    : validRope(level, pos.m_122012_(), axis) || validRope(level, pos.m_122019_(), axis);
        }

        private void spread(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
            Direction.Axis axis = state.m_61143_(AXIS);
            BlockPos one = axis == Direction.Axis.X ? pos.m_122024_() : pos.m_122012_();
            BlockPos two = axis == Direction.Axis.X ? pos.m_122029_() : pos.m_122019_();
            boolean v1 = validRope(level, one, axis);
            boolean v2 = validRope(level, two, axis);
            if (!v1 && !v2) {
                return;
            }
            // With rope on both sides a coin flip picks one; otherwise the single valid side is
            // used.
            BlockPos target = v1 && v2 ? (random.m_188499_() ? one : two) : (v1 ? one : two);
            // New pieces get DISTANCE 1; only DISTANCE 0 blocks spread here, so these pieces do
            // not spread further themselves.
            level.m_7731_(target, m_49966_().m_61124_(AXIS, axis).m_61124_(DISTANCE, 1), 3);
        }

        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Support is checked before the light gate, so an unsupported canopy drops its
            // resources and reverts to rope even in darkness.
            if (!supported(level, pos, state)) {
                m_49950_(state, level, pos);
                restoreRope(level, pos, state);
                return;
            }
            if (level.m_46803_(pos.m_7494_()) < 9) {
                return;
            }
            // A side piece ripens on a 1-in-36 roll, and only while the block below it is empty.
            if (state.m_61143_(DISTANCE) > 0 && !state.m_61143_(GRAPES) && level.m_46859_(pos.m_7495_())) {
                if (random.m_188503_(36) == 0) {
                    level.m_7731_(pos, state.m_61124_(GRAPES, true), 3);
                }
            } else if (state.m_61143_(DISTANCE) == 0) {
                // A crown spreads on a 1-in-31 roll when it has rope to grow onto.
                if (canSpread(level, pos, state) && random.m_188503_(31) == 0) {
                    spread(level, pos, state, random);
                }
            }
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
            // Unripe leaves pass the click.
            if (!state.m_61143_(GRAPES)) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_) {
                // Picking clears GRAPES but leaves the piece in place to ripen again.
                level.m_7731_(pos, state.m_61124_(GRAPES, false), 3);
                m_49840_(level, pos.m_121945_(hit.m_82434_()), new ItemStack(RusticForgeContent.item("grapes"), 1 + level.f_46441_.m_188503_(2)));
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        /**
         * The rope takes the canopy's axis, so the line stays continuous.
         */
        private void restoreRope(Level level, BlockPos pos, BlockState state) {
            level.m_7731_(pos, RusticForgeContent.block("rope").m_49966_().m_61124_(RusticForgeRopeBlock.AXIS, state.m_61143_(AXIS)), 3);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
            super.m_6810_(state, level, pos, next, moving);
            // Excluding rope as the next state stops restoreRope from re-entering when it replaces
            // the block itself, and excluding this block lets GRAPES changes through.
            if (!level.f_46443_ && !next.m_60713_(this) && !next.m_60713_(RusticForgeContent.block("rope"))) {
                restoreRope(level, pos, state);
            }
        }

        /**
         * Side pieces accept bone meal under the ripening conditions; crowns accept it when they
         * could spread.
         */
        @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return state.m_61143_(DISTANCE) > 0 ? !state.m_61143_(GRAPES) && level.m_46859_(pos.m_7495_()) : canSpread(level, pos, state); }
        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
        /**
         * Bone meal ripens a side piece at once or makes a crown spread; the ripening branch does
         * not re-check the block below.
         */
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { if (state.m_61143_(DISTANCE) > 0) level.m_7731_(pos, state.m_61124_(GRAPES, true), 3); else spread(level, pos, state, random); }
    }

    /**
     * Bush aging 0..5 that yields one wildberries per pick and resets to 0; bone meal on a mature
     * bush plants a copy nearby, and entities inside it are slowed.
     */
    public static final class WildberryBushBlock extends BushBlock implements BonemealableBlock {
        public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 5);

        public WildberryBushBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60910_().m_60955_().m_60977_());
            m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
        }

        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }
        /**
         * Accepts five vanilla blocks, farmland among them, plus fertile_soil.
         */
        @Override protected boolean m_6266_(BlockState floor, BlockGetter level, BlockPos pos) {
            return floor.m_60713_(Blocks.f_50440_) || floor.m_60713_(Blocks.f_50493_) || floor.m_60713_(Blocks.f_50546_)
                    || floor.m_60713_(Blocks.f_50599_) || floor.m_60713_(Blocks.f_50093_) || floor.m_60713_(RusticForgeContent.block("fertile_soil"));
        }
        @Override public boolean m_6724_(BlockState state) { return state.m_61143_(AGE) < 5; }
        @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // A 1-in-5 roll per tick with light 9 or more above; five stages average 25 qualifying
            // ticks from AGE 0.
            if (level.m_46803_(pos.m_7494_()) >= 9 && state.m_61143_(AGE) < 5 && random.m_188503_(5) == 0) {
                level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
            }
        }
        @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Immature bushes pass, and so does a click with the checked item, so that item's own
            // use runs instead of picking.
            if (state.m_61143_(AGE) < 5 || player.m_21120_(hand).m_150930_(Items.f_42499_)) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_) {
                // Drops on the side opposite the player's facing, the side the player is on.
                m_49840_(level, pos.m_121945_(player.m_6350_().m_122424_()), new ItemStack(RusticForgeContent.item("wildberries")));
                level.m_7731_(pos, state.m_61124_(AGE, 0), 2);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
            // Scales entity motion to 0.6 horizontally with no vertical slowdown.
            entity.m_7601_(state, new Vec3(0.6, 1.0, 0.6));
            super.m_7892_(state, level, pos, entity);
        }
        /**
         * Bone meal is always accepted: it ages a young bush or, at AGE 5, propagates it.
         */
        @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return true; }
        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            int age = state.m_61143_(AGE);
            if (age < 5) {
                // From AGE 0 the result is 2..5; from AGE 3 any roll reaches 5.
                level.m_7731_(pos, state.m_61124_(AGE, Math.min(5, age + 2 + random.m_188503_(4))), 2);
                return;
            }
            // A fully grown bush spreads a new bush to a random free neighbouring spot
            List<BlockPos> valid = new ArrayList<>();
            // Checks the 8 horizontal neighbours at the same height; each must be air or
            // replaceable and stand on a floor this bush accepts.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    BlockPos q = pos.m_7918_(dx, 0, dz);
                    BlockState target = level.m_8055_(q);
                    if ((target.m_60795_() || target.m_247087_()) && this.m_6266_(level.m_8055_(q.m_7495_()), level, q.m_7495_())) {
                        valid.add(q);
                    }
                }
            }
            if (!valid.isEmpty()) {
                // One candidate is picked uniformly and gets AGE 0; the parent keeps AGE 5, and
                // with no candidates nothing changes.
                level.m_7731_(valid.get(random.m_188503_(valid.size())), m_49966_(), 2);
            }
        }
    }

    /**
     * Leaf block that differs from the base only by the two settings chained onto its properties.
     */
    public static final class FruitLeavesBlock extends LeavesBlock {
        public FruitLeavesBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60977_().m_60955_());
        }
    }

    /**
     * Two-step sapling: STAGE 0 becomes 1, then the next step tries to grow the tree of the given
     * kind through RusticForgeTreeGenerator; AppleSaplingBlock extends it.
     */
    public static class TreeSaplingBlock extends BushBlock implements BonemealableBlock {
        public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 1);
        private final RusticForgeTreeGenerator.Kind kind;

        public TreeSaplingBlock(BlockBehaviour.Properties properties, RusticForgeTreeGenerator.Kind kind) {
            super(properties.m_60910_().m_60955_().m_60977_().m_60966_());
            this.kind = kind;
            m_49959_(f_49792_.m_61090_().m_61124_(STAGE, 0));
        }

        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(STAGE); }
        /**
         * Six vanilla floor blocks, farmland among them, plus fertile_soil.
         */
        @Override protected boolean m_6266_(BlockState floor, BlockGetter level, BlockPos pos) {
            return floor.m_60713_(Blocks.f_50440_) || floor.m_60713_(Blocks.f_50493_) || floor.m_60713_(Blocks.f_50546_)
                    || floor.m_60713_(Blocks.f_50599_) || floor.m_60713_(Blocks.f_50093_) || floor.m_60713_(Blocks.f_152549_)
                    || floor.m_60713_(RusticForgeContent.block("fertile_soil"));
        }
        @Override public boolean m_6724_(BlockState state) { return true; }
        @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // A 1-in-7 roll per tick with light 9 or more above; each hit advances one step.
            if (level.m_46803_(pos.m_7494_()) >= 9 && random.m_188503_(7) == 0) {
                advance(level, random, pos, state);
            }
        }
        @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return true; }
        /**
         * Only 45 percent of bone meal uses advance the sapling.
         */
        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.m_188501_() < 0.45f; }
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { advance(level, random, pos, state); }

        // First step marks the sapling ready; the second tries to grow the tree and restores the sapling on failure
        private void advance(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            if (state.m_61143_(STAGE) == 0) {
                level.m_7731_(pos, state.m_61124_(STAGE, 1), 2);
                return;
            }
            // Clearing first means the generator sees an empty position rather than the sapling.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            if (!RusticForgeTreeGenerator.generate(level, pos, random, this.kind)) {
                // On failure the STAGE 1 state returns, so the next step retries generation
                // directly.
                level.m_7731_(pos, state, 2);
            }
        }
    }

    /**
     * Planted apple seeds with two stages that become sapling_apple; random ticks and bone meal
     * share one step.
     */
    public static final class AppleSeedsBlock extends BushBlock implements BonemealableBlock {
        public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 1);
        private static final VoxelShape[] SHAPES = {
                Block.m_49796_(0, 0, 0, 16, 2, 16), Block.m_49796_(0, 0, 0, 16, 8, 16)
        };
        public AppleSeedsBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60910_().m_60955_().m_60977_().m_60966_());
            m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
        }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }
        @Override protected boolean m_6266_(BlockState floor, BlockGetter level, BlockPos pos) {
            // Farmland, fertile_soil and four more vanilla blocks.
            return validStakeSoil(floor) || floor.m_60713_(Blocks.f_50440_) || floor.m_60713_(Blocks.f_50493_)
                    || floor.m_60713_(Blocks.f_50546_) || floor.m_60713_(Blocks.f_50599_);
        }
        @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPES[state.m_61143_(AGE)]; }
        @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // A 1-in-25 tick with light 9 or more above runs the bone meal step itself, so natural
            // and forced growth advance the same way.
            if (level.m_46803_(pos.m_7494_()) >= 9 && random.m_188503_(25) == 0) {
                m_214148_(level, random, pos, state);
            }
        }
        @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return true; }
        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            if (state.m_61143_(AGE) == 0) {
                level.m_7731_(pos, state.m_61124_(AGE, 1), 3);
            } else {
                // The second step replaces the seeds with the default state of sapling_apple.
                level.m_7731_(pos, RusticForgeContent.block("sapling_apple").m_49966_(), 3);
            }
        }
    }

    /**
     * Tree sapling fixed to the APPLE kind.
     */
    public static final class AppleSaplingBlock extends TreeSaplingBlock {
        public AppleSaplingBlock(BlockBehaviour.Properties properties) {
            super(properties, RusticForgeTreeGenerator.Kind.APPLE);
        }
    }

    /**
     * Leaves whose APPLE_AGE 0..3 ripens while exposed, give one item when picked at 3, and never
     * hold fluid.
     */
    public static final class AppleLeavesBlock extends LeavesBlock implements BonemealableBlock {
        public static final IntegerProperty APPLE_AGE = IntegerProperty.m_61631_("apple_age", 0, 3);

        public AppleLeavesBlock(BlockBehaviour.Properties properties) {
            super(properties.m_60977_().m_60955_());
            // The default state also fills the three inherited leaf properties.
            m_49959_(f_49792_.m_61090_()
                    .m_61124_(APPLE_AGE, 0)
                    .m_61124_(f_54418_, 7)
                    .m_61124_(f_54419_, false)
                    .m_61124_(f_221367_, false));
        }

        /**
         * Keeps the inherited properties and adds APPLE_AGE.
         */
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { super.m_7926_(builder); builder.m_61104_(APPLE_AGE); }
        /**
         * Ticks while apples can still ripen, or whenever the base leaves would tick.
         */
        @Override public boolean m_6724_(BlockState state) { return state.m_61143_(APPLE_AGE) < 3 || super.m_6724_(state); }
        /**
         * Placement takes the base state but forces the inherited boolean to false; a null from
         * the base is passed through.
         */
        @Override public BlockState m_5573_(BlockPlaceContext context) { BlockState state = super.m_5573_(context); return state == null ? null : state.m_61124_(f_221367_, Boolean.valueOf(false)); }
        /**
         * Fluid state is always empty and liquid placement is refused, so these leaves cannot hold
         * fluid.
         */
        @Override public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
        @Override public boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) { return false; }
        @Override public boolean m_7361_(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) { return false; }

        /**
         * Exposed when any of the five sides other than up is air; the top is not checked.
         */
        private boolean exposed(LevelReader level, BlockPos pos) {
            for (Direction d : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
                if (level.m_8055_(pos.m_121945_(d)).m_60795_()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // The normal leaf decay tick runs first. APPLE_AGE changes are written from the
            // post-tick state.
            super.m_213898_(state, level, pos, random);
            state = level.m_8055_(pos);
            // Re-checks that the block is still this one, since the base tick may have removed it,
            // then a 1-in-50 roll ripens one step.
            if (state.m_60713_(this) && state.m_61143_(APPLE_AGE) < 3 && exposed(level, pos) && random.m_188503_(50) == 0) {
                level.m_7731_(pos, state.m_61124_(APPLE_AGE, state.m_61143_(APPLE_AGE) + 1), 2);
            }
        }

        @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            if (state.m_61143_(APPLE_AGE) < 3) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_) {
                // Picking resets APPLE_AGE to 0 and drops one item on the clicked side.
                level.m_7731_(pos, state.m_61124_(APPLE_AGE, 0), 3);
                m_49840_(level, pos.m_121945_(hit.m_82434_()), new ItemStack(Items.f_42410_));
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        /**
         * Bone meal needs unripe apples and an exposed leaf, the same gates as natural ripening
         * apart from the roll.
         */
        @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return state.m_61143_(APPLE_AGE) < 3 && exposed(level, pos); }
        @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
        @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
            // Adds 2..5 capped at 3, so AGE 0 reaches 2 or 3 and AGE 1 or higher reaches 3.
            level.m_7731_(pos, state.m_61124_(APPLE_AGE, Math.min(3, state.m_61143_(APPLE_AGE) + 2 + random.m_188503_(4))), 3);
        }
    }

    /**
     * Soil that sustains several plant types and that the crops and herbs here also accept through
     * their own fertile_soil checks.
     */
    public static final class FertileSoilBlock extends Block {
        public FertileSoilBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing,
                                       IPlantable plantable) {
            // The plant type is asked for the position on the facing side, where the plant stands.
            PlantType type = plantable.getPlantType(level, pos.m_121945_(facing));
            // CROP, DESERT and BEACH plants are accepted outright; other types fall back to the
            // base rules.
            if (type == PlantType.CROP || type == PlantType.DESERT || type == PlantType.BEACH) {
                return true;
            }
            return super.canSustainPlant(state, level, pos, facing, plantable);
        }

        @Override
        public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
            // Applies fall damage at multiplier 1.0; landing does nothing else here.
            entity.m_142535_(distance, 1.0f, level.m_269111_().m_268989_());
        }
    }

    /**
     * Shared soil test: farmland or fertile_soil, used by the stake, the seed item, the staked
     * crop, the grape stem and apple seeds.
     */
    static boolean validStakeSoil(BlockState state) {
        return state.m_60713_(Blocks.f_50093_) || state.m_60713_(RusticForgeContent.block("fertile_soil"));
    }
}
