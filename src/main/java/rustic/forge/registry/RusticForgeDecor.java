/*
 * Gives behaviour to a set of decorative blocks: a seat that puts a player on a ChairSeatEntity, a
 * lattice that recomputes six connection flags from its neighbours and carries a swappable leaf
 * style, several candle, torch and lantern blocks that check a supporting face when placed and on
 * neighbour updates, a candle lever that stays powered until a scheduled tick clears it, a facing
 * statue, and a chandelier that falls unless something holds it up. Each block registers its
 * properties in m_7926_, sets defaults in its constructor and reads them back in its shape,
 * particle and interaction methods. The only order the code needs is the lever's: a pull sets
 * POWERED and schedules a tick 80 later, and that tick clears it. Leaf styles for the three custom
 * leaves are resolved through RusticForgeContent.block on every lookup.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Custom decor blocks. */
public final class RusticForgeDecor {
    /**
     * The nested block classes are the only things used from here; the private constructor keeps
     * the holder from being instantiated.
     */
    private RusticForgeDecor() {
    }

    /**
     * Only the inherited horizontal facing f_54117_ is stored, and one fixed box is used for every
     * facing.
     */
    public static final class ChairBlock extends HorizontalDirectionalBlock {
        /**
         * The same box is returned by both shape methods for every facing, so turning the chair
         * never changes its outline.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 18, 14);

        public ChairBlock(Properties props) {
            super(props.m_60955_());
            m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            // f_54117_ must be registered here for the m_61124_ calls in the constructor and in
            // m_5573_ to have a property to set.
            builder.m_61104_(f_54117_);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext ctx) {
            // The chair takes the m_122424_ of the direction the context reports, not that
            // direction itself.
            return m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_());
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return SHAPE;
        }

        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return SHAPE;
        }

        /** Seats the player on an invisible seat entity, reusing one that already sits on this chair. */
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                         InteractionHand hand, BlockHitResult hit) {
            // Returns PASS before any lookup when either player check is true, so nothing is
            // spawned and other handling can run.
            if (player.m_6144_() || player.m_20159_()) return InteractionResult.PASS;
            // Seat lookup and spawning happen only where level.f_46443_ is false; the other side
            // just returns the result below.
            if (!level.f_46443_) {
                // Any ChairSeatEntity in the box around pos (grown via m_82400_(0.25)) is
                // accepted, because the predicate is always true, and the first one found is
                // reused so repeated clicks do not pile up new seats.
                RusticForgeEntities.ChairSeatEntity seat = level.m_6443_(RusticForgeEntities.ChairSeatEntity.class,
                                new AABB(pos).m_82400_(0.25), e -> true)
                        .stream().findFirst().orElse(null);
                // With no seat nearby, a new one is built from CHAIR_SEAT, positioned with
                // place(pos) before it is added, so it enters the level already at the chair.
                if (seat == null) {
                    seat = new RusticForgeEntities.ChairSeatEntity(RusticForgeEntities.CHAIR_SEAT.get(), level);
                    seat.place(pos);
                    level.m_7967_(seat);
                }
                // The player is attached only when m_20160_ is false for the seat; a seat spawned
                // above stays in the level either way.
                if (!seat.m_20160_()) player.m_7998_(seat, true);
            }
            // Every interaction handler in this file builds its result from level.f_46443_ the
            // same way.
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    /** A thin lattice that connects to neighbours and can be dressed with leaves or sheared bare. */
    public static final class LatticeBlock extends Block {
        /**
         * The six connection flags reuse the shared BlockStateProperties booleans; they are never
         * set from player input, only recomputed by actual().
         */
        public static final BooleanProperty DOWN = BlockStateProperties.f_61367_;
        public static final BooleanProperty UP = BlockStateProperties.f_61366_;
        public static final BooleanProperty NORTH = BlockStateProperties.f_61368_;
        public static final BooleanProperty SOUTH = BlockStateProperties.f_61370_;
        public static final BooleanProperty WEST = BlockStateProperties.f_61371_;
        public static final BooleanProperty EAST = BlockStateProperties.f_61369_;
        /**
         * NONE means a bare lattice; any other value names the leaf block the lattice is dressed
         * with.
         */
        public static final EnumProperty<LeafStyle> LEAF_STYLE = EnumProperty.m_61587_("leaf_style", LeafStyle.class);
        /**
         * Central knot from 6 to 10 on every axis; shape() unions one arm onto it for each true
         * flag.
         */
        private static final VoxelShape BASE = Block.m_49796_(6, 6, 6, 10, 10, 10);

        /**
         * Each id is the serialized value returned by m_7912_; from() and block() map between
         * styles and leaf blocks in both directions.
         */
        public enum LeafStyle implements StringRepresentable {
            NONE("none"),
            OAK("oak"),
            SPRUCE("spruce"),
            BIRCH("birch"),
            JUNGLE("jungle"),
            ACACIA("acacia"),
            DARK_OAK("dark_oak"),
            MANGROVE("mangrove"),
            CHERRY("cherry"),
            AZALEA("azalea"),
            FLOWERING_AZALEA("flowering_azalea"),
            OLIVE("olive"),
            IRONWOOD("ironwood"),
            APPLE("apple");

            private final String id;

            LeafStyle(String id) {
                this.id = id;
            }

            @Override
            public String m_7912_() {
                return id;
            }

            /**
             * Compares by identity in a fixed order; any block not listed gives NONE, which
             * m_6227_ reads as not a leaf item. The last three entries look the custom leaves up
             * by name on each call.
             */
            static LeafStyle from(Block block) {
                if (block == Blocks.f_50050_) return OAK;
                if (block == Blocks.f_50051_) return SPRUCE;
                if (block == Blocks.f_50052_) return BIRCH;
                if (block == Blocks.f_50053_) return JUNGLE;
                if (block == Blocks.f_50054_) return ACACIA;
                if (block == Blocks.f_50055_) return DARK_OAK;
                if (block == Blocks.f_220838_) return MANGROVE;
                if (block == Blocks.f_271115_) return CHERRY;
                if (block == Blocks.f_152470_) return AZALEA;
                if (block == Blocks.f_152471_) return FLOWERING_AZALEA;
                if (block == RusticForgeContent.block("leaves_olive")) return OLIVE;
                if (block == RusticForgeContent.block("leaves_ironwood")) return IRONWOOD;
                if (block == RusticForgeContent.block("leaves_apple")) return APPLE;
                return NONE;
            }

            /**
             * Every style except NONE maps back to the same block that from() matches it with, as
             * long as RusticForgeContent.block returns the same block for the same name.
             */
            Block block() {
                return switch (this) {
                    case OAK -> Blocks.f_50050_;
                    case SPRUCE -> Blocks.f_50051_;
                    case BIRCH -> Blocks.f_50052_;
                    case JUNGLE -> Blocks.f_50053_;
                    case ACACIA -> Blocks.f_50054_;
                    case DARK_OAK -> Blocks.f_50055_;
                    case MANGROVE -> Blocks.f_220838_;
                    case CHERRY -> Blocks.f_271115_;
                    case AZALEA -> Blocks.f_152470_;
                    case FLOWERING_AZALEA -> Blocks.f_152471_;
                    case OLIVE -> RusticForgeContent.block("leaves_olive");
                    case IRONWOOD -> RusticForgeContent.block("leaves_ironwood");
                    case APPLE -> RusticForgeContent.block("leaves_apple");
                    // Only NONE reaches this default, and both callers in this class check for
                    // NONE before calling block().
                    default -> Blocks.f_50016_;
                };
            }
        }

        public LatticeBlock(BlockBehaviour.Properties props) {
            super(props.m_60955_().m_60978_(2.0F).m_60918_(SoundType.f_56743_));
            // All six flags start false with no leaves; m_5573_ recomputes the flags straight
            // away, so these defaults only survive where nothing connects.
            m_49959_(m_49966_()
                    .m_61124_(DOWN, false).m_61124_(UP, false).m_61124_(NORTH, false).m_61124_(SOUTH, false)
                    .m_61124_(WEST, false).m_61124_(EAST, false).m_61124_(LEAF_STYLE, LeafStyle.NONE));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(DOWN, UP, NORTH, SOUTH, WEST, EAST, LEAF_STYLE);
        }

        /**
         * Rules are tried in order: another lattice always connects; a rope or grape leaves
         * connect only when their AXIS equals the axis of direction, so a rope with AXIS Y links
         * only UP and DOWN; anything else must pass m_60783_ on the face turned back towards this
         * block, and leaves and glass are refused even when that test passes.
         */
        private boolean connects(LevelReader level, BlockPos pos, Direction direction) {
            BlockPos otherPos = pos.m_121945_(direction);
            BlockState other = level.m_8055_(otherPos);
            if (other.m_60713_(this)) return true;
            if (other.m_60734_() instanceof RusticForgeRopeBlock) {
                return other.m_61143_(RusticForgeRopeBlock.AXIS) == direction.m_122434_();
            }
            if (other.m_60734_() instanceof RusticForgePlants.GrapeLeavesBlock) {
                return other.m_61143_(RusticForgePlants.GrapeLeavesBlock.AXIS) == direction.m_122434_();
            }
            return other.m_60783_(level, otherPos, direction.m_122424_())
                    && !(other.m_60734_() instanceof LeavesBlock)
                    && !(other.m_60734_() instanceof AbstractGlassBlock);
        }

        /**
         * Rewrites only the six flags and leaves LEAF_STYLE as it was, so a dressed lattice keeps
         * its leaves when its neighbours change.
         */
        private BlockState actual(BlockState state, LevelReader level, BlockPos pos) {
            return state.m_61124_(DOWN, connects(level, pos, Direction.DOWN))
                    .m_61124_(UP, connects(level, pos, Direction.UP))
                    .m_61124_(NORTH, connects(level, pos, Direction.NORTH))
                    .m_61124_(SOUTH, connects(level, pos, Direction.SOUTH))
                    .m_61124_(WEST, connects(level, pos, Direction.WEST))
                    .m_61124_(EAST, connects(level, pos, Direction.EAST));
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext ctx) {
            return actual(m_49966_(), ctx.m_43725_(), ctx.m_8083_());
        }

        @Override
        public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            // All six directions are recomputed on any neighbour update, not only the one that
            // changed, costing six neighbour lookups each time.
            return actual(state, level, pos);
        }

        /** Leaf blocks dress a bare lattice; shears strip the leaves again and drop them. */
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                         InteractionHand hand, BlockHitResult hit) {
            ItemStack held = player.m_21120_(hand);
            // An item that is not a BlockItem, or a BlockItem whose block from() does not know,
            // gives NONE and so cannot dress the lattice.
            LeafStyle style = held.m_41720_() instanceof BlockItem item ? LeafStyle.from(item.m_40614_()) : LeafStyle.NONE;
            // Dressing needs a bare lattice. Holding oak leaves on a lattice dressed as SPRUCE
            // fails here, fails the shears branch because the item is not Items.f_42574_, and ends
            // in PASS.
            if (style != LeafStyle.NONE && state.m_61143_(LEAF_STYLE) == LeafStyle.NONE) {
                if (!level.f_46443_) {
                    level.m_7731_(pos, state.m_61124_(LEAF_STYLE, style), 3);
                    // One leaf item is taken unless the player's m_150110_().f_35937_ is true.
                    if (!player.m_150110_().f_35937_) held.m_41774_(1);
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }
            // Stripping needs both a dressed lattice and Items.f_42574_ in the hand; a bare
            // lattice with that item also ends in PASS.
            if (state.m_61143_(LEAF_STYLE) != LeafStyle.NONE && held.m_150930_(Items.f_42574_)) {
                if (!level.f_46443_) {
                    // The style is read from the incoming state, so the dropped item matches the
                    // leaves being removed even though the state is rewritten just after.
                    LeafStyle old = state.m_61143_(LEAF_STYLE);
                    // Drops one item of the matching leaf block at pos; LeafStyle.block() is safe
                    // here because this branch requires a style other than NONE.
                    m_49840_(level, pos, new ItemStack(old.block()));
                    level.m_7731_(pos, state.m_61124_(LEAF_STYLE, LeafStyle.NONE), 3);
                    // The held item takes one point through m_41622_, with a callback that gets
                    // the player and calls m_21190_ with the hand used.
                    held.m_41622_(1, player, p -> p.m_21190_(hand));
                }
                return InteractionResult.m_19078_(level.f_46443_);
            }
            return InteractionResult.PASS;
        }

        @Override
        public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
            // Leaves are dropped as one separate item only off the f_46443_ side, only when
            // f_35937_ is false for the player and only when the lattice is dressed; super is
            // called in every case.
            if (!level.f_46443_ && !player.m_150110_().f_35937_ && state.m_61143_(LEAF_STYLE) != LeafStyle.NONE) {
                m_49840_(level, pos, new ItemStack(state.m_61143_(LEAF_STYLE).block()));
            }
            super.m_5707_(level, pos, state, player);
        }

        /**
         * Rebuilt by union on every call. Each arm is 2 wide (7 to 9) and runs from the cell edge
         * into BASE, for example DOWN from y 0 to 7 against BASE starting at 6. With UP and NORTH
         * true the result is BASE plus (7,9,7)-(9,16,9) plus (7,7,0)-(9,9,7).
         */
        private VoxelShape shape(BlockState state) {
            VoxelShape shape = BASE;
            if (state.m_61143_(DOWN)) shape = Shapes.m_83110_(shape, Block.m_49796_(7, 0, 7, 9, 7, 9));
            if (state.m_61143_(UP)) shape = Shapes.m_83110_(shape, Block.m_49796_(7, 9, 7, 9, 16, 9));
            if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, Block.m_49796_(7, 7, 0, 9, 9, 7));
            if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, Block.m_49796_(7, 7, 9, 9, 9, 16));
            if (state.m_61143_(WEST)) shape = Shapes.m_83110_(shape, Block.m_49796_(0, 7, 7, 7, 9, 9));
            if (state.m_61143_(EAST)) shape = Shapes.m_83110_(shape, Block.m_49796_(9, 7, 7, 16, 9, 9));
            return shape;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return shape(state);
        }

        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return shape(state);
        }
    }

    /** A candle or lantern light; candles need a supporting face, lanterns may hang from above. */
    public static final class AttachedLightBlock extends Block {
        /**
         * A full six-way facing; the constructor defaults it to UP.
         */
        public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        /**
         * Each wall box sits on the side where m_7898_ looks for support: CANDLE_NORTH spans z
         * 11.2 to 16, CANDLE_SOUTH z 0 to 4.8, CANDLE_WEST x 11.2 to 16 and CANDLE_EAST x 0 to
         * 4.8.
         */
        private static final VoxelShape CANDLE_UP = Block.m_49796_(6.4, 0, 6.4, 9.6, 15, 9.6);
        private static final VoxelShape CANDLE_NORTH = Block.m_49796_(5.6, 0, 11.2, 10.4, 12.8, 16);
        private static final VoxelShape CANDLE_SOUTH = Block.m_49796_(5.6, 0, 0, 10.4, 12.8, 4.8);
        private static final VoxelShape CANDLE_WEST = Block.m_49796_(11.2, 0, 5.6, 16, 12.8, 10.4);
        private static final VoxelShape CANDLE_EAST = Block.m_49796_(0, 0, 5.6, 4.8, 12.8, 10.4);
        /**
         * LANTERN stands from y 0 to 10; LANTERN_DOWN uses the same footprint from y 6 to 16, at
         * the top of the cell, for the DOWN facing.
         */
        private static final VoxelShape LANTERN = Block.m_49796_(4, 0, 4, 12, 10, 12);
        private static final VoxelShape LANTERN_DOWN = Block.m_49796_(4, 6, 4, 12, 16, 12);
        /**
         * Chosen per instance and checked in placement, survival, updates, shapes and particles to
         * switch between lantern and candle rules.
         */
        private final boolean lantern;

        public AttachedLightBlock(BlockBehaviour.Properties props, boolean lantern) {
            // m_60953_ gets 15 for every state, so the facing does not change the value.
            super(props.m_60955_().m_60953_(state -> 15));
            this.lantern = lantern;
            m_49959_(m_49966_().m_61124_(FACING, Direction.UP));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext ctx) {
            Direction side = ctx.m_43719_();
            // Candles have no DOWN form: that side becomes UP. Lanterns keep DOWN, which picks
            // LANTERN_DOWN and raises the flame.
            if (!lantern && side == Direction.DOWN) side = Direction.UP;
            BlockState state = m_49966_().m_61124_(FACING, side);
            // Returns null instead of a state that fails the survival check.
            return state.m_60710_(ctx.m_43725_(), ctx.m_8083_()) ? state : null;
        }

        @Override
        public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
            // Lanterns pass the check with no neighbour test at all, which is why m_7417_ never
            // removes them.
            if (lantern) return true;
            Direction facing = state.m_61143_(FACING);
            // Placement never gives a candle DOWN, so this only refuses a DOWN state set by some
            // other route.
            if (facing == Direction.DOWN) return false;
            // The support is the neighbour in the facing's m_122424_ direction and must pass
            // m_60783_ for the facing itself; for UP that compares the face UP of the block
            // reached through UP.m_122424_().
            BlockPos support = pos.m_121945_(facing.m_122424_());
            return level.m_8055_(support).m_60783_(level, support, facing);
        }

        @Override
        public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            // Only an update from the support side can remove a candle; it then becomes the
            // default state of Blocks.f_50016_, and all other updates go to super.
            if (!lantern && direction == state.m_61143_(FACING).m_122424_() && !state.m_60710_(level, pos)) {
                return Blocks.f_50016_.m_49966_();
            }
            return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
        }

        private VoxelShape shape(BlockState state) {
            if (lantern) {
                // Lanterns tell only DOWN from the rest, so a lantern placed on a wall uses the
                // standing box.
                return state.m_61143_(FACING) == Direction.DOWN ? LANTERN_DOWN : LANTERN;
            }
            // The default arm covers UP and also DOWN, which candles should not reach.
            return switch (state.m_61143_(FACING)) {
                case NORTH -> CANDLE_NORTH;
                case SOUTH -> CANDLE_SOUTH;
                case EAST -> CANDLE_EAST;
                case WEST -> CANDLE_WEST;
                default -> CANDLE_UP;
            };
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return shape(state);
        }

        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return shape(state);
        }

        @Override
        public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
            Direction facing = state.m_61143_(FACING);
            double x = pos.m_123341_() + 0.5;
            double z = pos.m_123343_() + 0.5;
            if (lantern) {
                // Lantern flames are one f_123744_ particle at the centre, y + 0.33, or y + 0.705
                // (0.33 + 0.375) when hanging, matching LANTERN_DOWN sitting 6 higher.
                double y = pos.m_123342_() + 0.33 + (facing == Direction.DOWN ? 0.375 : 0.0);
                level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0);
            } else {
                // Candles spawn both particle types at one point; on a wall the point moves 0.27
                // along the m_122424_ direction of FACING and drops 0.08, so y ends at 0.95 above
                // pos.
                double y = pos.m_123342_() + 1.03;
                if (facing.m_122434_().m_122479_()) {
                    Direction back = facing.m_122424_();
                    x += 0.27 * back.m_122429_();
                    z += 0.27 * back.m_122431_();
                    y -= 0.08;
                }
                level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0);
                level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0);
            }
        }
    }

    /**
     * A wall or floor candle that, when used, gives redstone power for a fixed time; FACING and
     * POWERED are its only properties.
     */
    public static final class CandleLeverBlock extends Block {
        public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
        /**
         * These shapes take the direction names; in m_5940_ the case labels are Direction
         * constants and the results are these fields.
         */
        private static final VoxelShape UP = Block.m_49796_(5.5, 0, 5.5, 10.5, 15, 10.5);
        private static final VoxelShape NORTH = Block.m_49796_(5.5, 0, 11, 10.5, 13, 16);
        private static final VoxelShape SOUTH = Block.m_49796_(5.5, 0, 0, 10.5, 13, 5);
        private static final VoxelShape WEST = Block.m_49796_(11, 0, 5.5, 16, 13, 10.5);
        private static final VoxelShape EAST = Block.m_49796_(0, 0, 5.5, 5, 13, 10.5);

        public CandleLeverBlock(BlockBehaviour.Properties props) {
            super(props.m_60955_().m_60953_(state -> 15));
            m_49959_(m_49966_().m_61124_(FACING, Direction.UP).m_61124_(POWERED, false));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(FACING, POWERED);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext ctx) {
            // As with the candles, a click on a DOWN side places the lever facing UP.
            Direction side = ctx.m_43719_() == Direction.DOWN ? Direction.UP : ctx.m_43719_();
            BlockState state = m_49966_().m_61124_(FACING, side);
            return state.m_60710_(ctx.m_43725_(), ctx.m_8083_()) ? state : null;
        }

        @Override
        public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
            Direction facing = state.m_61143_(FACING);
            if (facing == Direction.DOWN) return false;
            BlockPos support = pos.m_121945_(facing.m_122424_());
            return level.m_8055_(support).m_60783_(level, support, facing);
        }

        @Override
        public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            // Only an update from the support side can remove the lever; it then becomes the
            // default state of Blocks.f_50016_.
            if (direction == state.m_61143_(FACING).m_122424_() && !state.m_60710_(level, pos)) {
                return Blocks.f_50016_.m_49966_();
            }
            return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
        }

        /** Pulling the lever powers it and schedules the release 80 ticks later. */
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                         InteractionHand hand, BlockHitResult hit) {
            // A powered lever ignores further pulls, so pulling again does not push back the
            // scheduled release.
            if (state.m_61143_(POWERED)) return InteractionResult.m_19078_(level.f_46443_);
            if (!level.f_46443_) {
                // Order: set POWERED, play the sound, update neighbours so they see the new power,
                // then schedule the tick 80 later that releases it.
                level.m_7731_(pos, state.m_61124_(POWERED, true), 3);
                level.m_5594_(null, pos, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.3F, 0.6F);
                notifyNeighbors(level, pos, state.m_61143_(FACING));
                level.m_186460_(pos, this, 80);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // A tick that finds the lever already unpowered does nothing.
            if (!state.m_61143_(POWERED)) return;
            // Mirrors the pull: clear POWERED and update the same two positions, then play the
            // other sound at a lower pitch.
            level.m_7731_(pos, state.m_61124_(POWERED, false), 3);
            notifyNeighbors(level, pos, state.m_61143_(FACING));
            level.m_5594_(null, pos, SoundEvents.f_12443_, SoundSource.BLOCKS, 0.3F, 0.5F);
        }

        /**
         * Updates around the lever itself and around the block it is fixed to, reached through the
         * m_122424_ direction of FACING.
         */
        private void notifyNeighbors(Level level, BlockPos pos, Direction facing) {
            level.m_46672_(pos, this);
            level.m_46672_(pos.m_121945_(facing.m_122424_()), this);
        }

        @Override
        public boolean m_7899_(BlockState state) {
            return true;
        }

        @Override
        public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
            // m_6378_ gives 15 to every side while powered and 0 otherwise.
            return state.m_61143_(POWERED) ? 15 : 0;
        }

        @Override
        public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
            // m_6376_ gives 15 only for the side equal to FACING; for a powered lever facing UP,
            // side UP gets 15 and side NORTH gets 0.
            return state.m_61143_(POWERED) && state.m_61143_(FACING) == side ? 15 : 0;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return switch (state.m_61143_(FACING)) {
                case NORTH -> NORTH;
                case SOUTH -> SOUTH;
                case EAST -> EAST;
                case WEST -> WEST;
                default -> UP;
            };
        }

        @Override
        public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
            // The flame point moves with POWERED. On a wall, unpowered is 0.27 along the m_122424_
            // direction of FACING at y 0.95; powered has no shift and sits at y 0.825. On the
            // floor, unpowered is y 1.03 and powered is y 0.905 with z moved by -0.35.
            Direction facing = state.m_61143_(FACING);
            boolean powered = state.m_61143_(POWERED);
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 0.70;
            double z = pos.m_123343_() + 0.5;
            if (facing.m_122434_().m_122479_()) {
                Direction outward = facing.m_122424_();
                x += outward.m_122429_() * 0.27 * (powered ? 0 : 1);
                z += outward.m_122431_() * 0.27 * (powered ? 0 : 1);
                y += 0.25 + (powered ? -0.125 : 0);
            } else {
                y += 0.33 + (powered ? -0.125 : 0);
                z += powered ? -0.35 : 0;
            }
            level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0);
        }
    }

    /**
     * Follows the candle lever's placement and support rules, with no power and two flames.
     */
    public static final class DoubleCandleBlock extends Block {
        public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        /**
         * The floor box is 10 wide (3 to 13); the wall boxes are 12 wide and 7 deep against the
         * support side.
         */
        private static final VoxelShape UP = Block.m_49796_(3, 0, 3, 13, 15, 13),
                N = Block.m_49796_(2, 0, 9, 14, 13, 16), S = Block.m_49796_(2, 0, 0, 14, 13, 7),
                W = Block.m_49796_(9, 0, 2, 16, 13, 14), E = Block.m_49796_(0, 0, 2, 7, 13, 14);
        public DoubleCandleBlock(BlockBehaviour.Properties props) { super(props.m_60955_().m_60953_(state -> 15)); m_49959_(m_49966_().m_61124_(FACING, Direction.UP)); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
        @Override public BlockState m_5573_(BlockPlaceContext ctx) { Direction f = ctx.m_43719_() == Direction.DOWN ? Direction.UP : ctx.m_43719_(); BlockState s = m_49966_().m_61124_(FACING, f); return s.m_60710_(ctx.m_43725_(), ctx.m_8083_()) ? s : null; }
        @Override public boolean m_7898_(BlockState s, LevelReader level, BlockPos pos) { Direction f = s.m_61143_(FACING); if (f == Direction.DOWN) return false; BlockPos p = pos.m_121945_(f.m_122424_()); return level.m_8055_(p).m_60783_(level, p, f); }
        @Override public BlockState m_7417_(BlockState s, Direction d, BlockState n, LevelAccessor level, BlockPos pos, BlockPos np) { if (d == s.m_61143_(FACING).m_122424_() && !s.m_60710_(level, pos)) return Blocks.f_50016_.m_49966_(); return super.m_7417_(s, d, n, level, pos, np); }
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return switch (s.m_61143_(FACING)) { case NORTH -> N; case SOUTH -> S; case EAST -> E; case WEST -> W; default -> UP; }; }
        @Override public void m_214162_(BlockState s, Level level, BlockPos pos, RandomSource random) {
            Direction f = s.m_61143_(FACING); double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 1.0, z = pos.m_123343_() + 0.5;
            // The two flames are spread 0.18 along the axes that are not the facing axis: FACING
            // EAST gives ox 0 and oz 0.18, so the flames sit at z - 0.18 and z + 0.18, while UP
            // spreads both axes, putting the pair on a diagonal.
            double ox = f.m_122434_() == Direction.Axis.X ? 0 : 0.18, oz = f.m_122434_() == Direction.Axis.Z ? 0 : 0.18;
            // On a wall the pair moves 0.22 along the m_122424_ direction of FACING and drops from
            // y + 1.0 to y + 0.85.
            if (f.m_122434_().m_122479_()) { Direction b = f.m_122424_(); x += b.m_122429_() * 0.22; z += b.m_122431_() * 0.22; y -= 0.15; }
            // k takes only -1 and 1, giving two flames, each made of both particle types.
            for (int k = -1; k <= 1; k += 2) { double px = x + ox * k, pz = z + oz * k; level.m_7106_(ParticleTypes.f_123762_, px, y, pz, 0, 0, 0); level.m_7106_(ParticleTypes.f_123744_, px, y, pz, 0, 0, 0); }
        }
    }

    /**
     * Same placement, support and removal rules as DoubleCandleBlock, with one flame.
     */
    public static final class IronTorchBlock extends Block {
        public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        private static final VoxelShape U = Block.m_49796_(6.4, 0, 6.4, 9.6, 11.2, 9.6),
                N = Block.m_49796_(6, 0, 9.5, 10, 11.2, 16), S = Block.m_49796_(6, 0, 0, 10, 11.2, 6.5),
                W = Block.m_49796_(9.5, 0, 6, 16, 11.2, 10), E = Block.m_49796_(0, 0, 6, 6.5, 11.2, 10);
        public IronTorchBlock(BlockBehaviour.Properties p) { super(p.m_60955_().m_60953_(s -> 15)); m_49959_(m_49966_().m_61124_(FACING, Direction.UP)); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING); }
        @Override public BlockState m_5573_(BlockPlaceContext c) { Direction f = c.m_43719_() == Direction.DOWN ? Direction.UP : c.m_43719_(); BlockState s = m_49966_().m_61124_(FACING, f); return s.m_60710_(c.m_43725_(), c.m_8083_()) ? s : null; }
        @Override public boolean m_7898_(BlockState s, LevelReader w, BlockPos p) { Direction f = s.m_61143_(FACING); if (f == Direction.DOWN) return false; BlockPos q = p.m_121945_(f.m_122424_()); return w.m_8055_(q).m_60783_(w, q, f); }
        @Override public BlockState m_7417_(BlockState s, Direction d, BlockState n, LevelAccessor w, BlockPos p, BlockPos np) { if (d == s.m_61143_(FACING).m_122424_() && !s.m_60710_(w, p)) return Blocks.f_50016_.m_49966_(); return super.m_7417_(s, d, n, w, p, np); }
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return switch (s.m_61143_(FACING)) { case NORTH -> N; case SOUTH -> S; case EAST -> E; case WEST -> W; default -> U; }; }
        /**
         * The flame stays at y + 0.7 for every facing; on a wall only x and z move, by 0.21875
         * along the m_122424_ direction of FACING.
         */
        @Override public void m_214162_(BlockState s, Level level, BlockPos pos, RandomSource r) { Direction f = s.m_61143_(FACING); double x = pos.m_123341_() + .5, y = pos.m_123342_() + .7, z = pos.m_123343_() + .5; if (f.m_122434_().m_122479_()) { Direction b = f.m_122424_(); x += b.m_122429_() * .21875; z += b.m_122431_() * .21875; } level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0); level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0); }
    }

    /**
     * Same placement and removal rules as the other lights, but m_7898_ has no DOWN check;
     * placement maps DOWN to UP, so a DOWN state only comes from elsewhere.
     */
    public static final class WoodLanternBlock extends Block {
        public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        /**
         * Every box is full height; the wall boxes reach the cell edge on the support side, so N
         * runs z 4 to 16.
         */
        private static final VoxelShape U = Block.m_49796_(4, 0, 4, 12, 16, 12),
                N = Block.m_49796_(4, 0, 4, 12, 16, 16), S = Block.m_49796_(4, 0, 0, 12, 16, 12),
                W = Block.m_49796_(4, 0, 4, 16, 16, 12), E = Block.m_49796_(0, 0, 4, 12, 16, 12);
        public WoodLanternBlock(BlockBehaviour.Properties p) { super(p.m_60955_().m_60953_(s -> 15)); m_49959_(m_49966_().m_61124_(FACING, Direction.UP)); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING); }
        @Override public BlockState m_5573_(BlockPlaceContext c) { Direction f = c.m_43719_() == Direction.DOWN ? Direction.UP : c.m_43719_(); BlockState s = m_49966_().m_61124_(FACING, f); return s.m_60710_(c.m_43725_(), c.m_8083_()) ? s : null; }
        @Override public boolean m_7898_(BlockState s, LevelReader w, BlockPos p) { Direction f = s.m_61143_(FACING); BlockPos q = p.m_121945_(f.m_122424_()); return w.m_8055_(q).m_60783_(w, q, f); }
        @Override public BlockState m_7417_(BlockState s, Direction d, BlockState n, LevelAccessor w, BlockPos p, BlockPos np) { if (d == s.m_61143_(FACING).m_122424_() && !s.m_60710_(w, p)) return Blocks.f_50016_.m_49966_(); return super.m_7417_(s, d, n, w, p, np); }
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return switch (s.m_61143_(FACING)) { case NORTH -> N; case SOUTH -> S; case EAST -> E; case WEST -> W; default -> U; }; }
        /**
         * The point is random on each call: x and z are offset by r.m_188501_() * 0.6 - 0.3, so a
         * draw of 0.5 gives the centre, and y is 0.5 plus 0.375 times a third draw.
         */
        @Override public void m_214162_(BlockState s, Level level, BlockPos pos, RandomSource r) { double x = pos.m_123341_() + .5 + (r.m_188501_() * .6 - .3), y = pos.m_123342_() + .5 + r.m_188501_() * .375, z = pos.m_123343_() + .5 + (r.m_188501_() * .6 - .3); level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0); level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0); }
    }

    /**
     * A facing statue with one fixed box and no interaction; facing is set like ChairBlock's.
     */
    public static final class GargoyleBlock extends HorizontalDirectionalBlock {
        private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 14, 14);
        public GargoyleBlock(BlockBehaviour.Properties p) { super(p.m_60955_()); m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH)); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_); }
        @Override public BlockState m_5573_(BlockPlaceContext c) { return m_49966_().m_61124_(f_54117_, c.m_8125_().m_122424_()); }
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return SHAPE; }
    }

    public static final class ChandelierBlock extends FallingBlock {
        /**
         * SHAPE is a plate 4 high over the whole cell. SIDE_SUPPORT is four walls 1 thick, full
         * height, around a hollow middle, returned only from m_7947_.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 4, 16),
                SIDE_SUPPORT = Shapes.m_83124_(Block.m_49796_(0, 0, 0, 16, 16, 1),
                        Block.m_49796_(0, 0, 15, 16, 16, 16), Block.m_49796_(0, 0, 1, 1, 16, 15),
                        Block.m_49796_(15, 0, 1, 16, 16, 15));
        public ChandelierBlock(BlockBehaviour.Properties p) { super(p.m_60955_()); }
        /** Held up by a solid face above or by a vertical rope. */
        private boolean suspended(ServerLevel level, BlockPos pos) {
            BlockState above = level.m_8055_(pos.m_7494_());
            return above.m_60783_(level, pos.m_7494_(), Direction.DOWN)
                    || above.m_60734_() instanceof RusticForgeRopeBlock && above.m_61143_(RusticForgeRopeBlock.AXIS) == Direction.Axis.Y;
        }
        /**
         * The inherited tick, which can start the fall, runs only when suspended() is false.
         */
        @Override public void m_213897_(BlockState s, ServerLevel l, BlockPos p, RandomSource r) { if (!suspended(l, p)) super.m_213897_(s, l, p, r); }
        /**
         * The empty body suppresses whatever the inherited particle method would do.
         */
        @Override public void m_214162_(BlockState s, Level l, BlockPos p, RandomSource r) { }
        /**
         * Each falling entity from this block is set up with the values 6 and 400 through
         * m_149656_.
         */
        @Override protected void m_6788_(FallingBlockEntity e) { e.m_149656_(6, 400); }
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return SHAPE; }
        @Override public VoxelShape m_7947_(BlockState s, BlockGetter w, BlockPos p) { return SIDE_SUPPORT; }
        /** Dust colour shown while the chandelier is about to fall. */
        @Override public int m_6248_(BlockState s, BlockGetter w, BlockPos p) { return 0x777777; }
    }
}
