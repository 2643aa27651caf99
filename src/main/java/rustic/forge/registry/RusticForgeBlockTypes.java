/*
 * Groups the block classes used by the registry as nested types that follow one pattern: every
 * default state sets only properties declared in that class's m_7926_. HorizontalBlock takes its
 * facing from the placement context, and ChairBlock and CondenserBlock build on it. TableBlock
 * recomputes four corner-leg flags from its neighbours both at placement and on every m_7417_
 * update. AttachedLightBlock picks its facing at placement, while LatticeBlock and
 * FacingPoweredBlock only declare their state.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

final class RusticForgeBlockTypes {
    private RusticForgeBlockTypes() {}

    /**
     * Shared base: facing defaults to NORTH, and at placement it is the context direction passed
     * through m_122424_, the same rule the hive block uses.
     */
    static class HorizontalBlock extends HorizontalDirectionalBlock {
        HorizontalBlock(BlockBehaviour.Properties props) {
            super(props);
            m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, net.minecraft.core.Direction.NORTH));
        }
        protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
            builder.m_61104_(new Property[]{f_54117_});
        }
        public BlockState m_5573_(BlockPlaceContext ctx) {
            return m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_());
        }
    }

    static final class ChairBlock extends HorizontalBlock {
        /**
         * The box runs 0 to 18 vertically, 2 above the 16 used for a full-height block, and both
         * m_5940_ and m_5939_ return it.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 18, 14);
        ChairBlock(BlockBehaviour.Properties props) { super(props.m_60955_()); }
        public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return SHAPE; }
        public VoxelShape m_5939_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return SHAPE; }
    }

    static final class TableBlock extends net.minecraft.world.level.block.Block {
        /**
         * All four flags default to true, so a table with no neighbouring table shows every leg.
         */
        static final BooleanProperty NW = BooleanProperty.m_61465_("nw");
        static final BooleanProperty NE = BooleanProperty.m_61465_("ne");
        static final BooleanProperty SE = BooleanProperty.m_61465_("se");
        static final BooleanProperty SW = BooleanProperty.m_61465_("sw");
        /**
         * Full width, 14 to 16 vertically: m_5940_ returns only this top slab, with no legs in the
         * shape.
         */
        private static final VoxelShape TOP = Block.m_49796_(0, 14, 0, 16, 16, 16);
        TableBlock(BlockBehaviour.Properties props) { super(props); m_49959_(f_49792_.m_61090_().m_61124_(NW, true).m_61124_(NE, true).m_61124_(SE, true).m_61124_(SW, true)); }
        protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> b) { b.m_61104_(NW, NE, SE, SW); }
        // A corner leg shows only where neither adjacent side has another table.
        private BlockState connected(BlockState state, LevelAccessor w, BlockPos p) {
            // Any TableBlock instance counts as a neighbour, not only the same registered block.
            boolean n = w.m_8055_(p.m_122012_()).m_60734_() instanceof TableBlock;
            boolean s = w.m_8055_(p.m_122019_()).m_60734_() instanceof TableBlock;
            boolean e = w.m_8055_(p.m_122029_()).m_60734_() instanceof TableBlock;
            boolean west = w.m_8055_(p.m_122024_()).m_60734_() instanceof TableBlock;
            // A table with another table only to the north gets NW and NE false and SE and SW
            // true. With tables both north and south, all four flags are false.
            return state.m_61124_(NW, !n && !west).m_61124_(NE, !n && !e).m_61124_(SE, !s && !e).m_61124_(SW, !s && !west);
        }
        public BlockState m_5573_(BlockPlaceContext ctx) { return connected(m_49966_(), ctx.m_43725_(), ctx.m_8083_()); }
        /**
         * The direction and the neighbour are ignored; all four flags are rebuilt from the world,
         * and any other values in state are kept.
         */
        public BlockState m_7417_(BlockState state, net.minecraft.core.Direction dir, BlockState neighbor, LevelAccessor w, BlockPos p, BlockPos np) { return connected(state, w, p); }
        public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) { return TOP; }
    }

    static final class AttachedLightBlock extends net.minecraft.world.level.block.Block {
        static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        private final boolean allowDown;
        /**
         * The function passed to m_60953_ returns 15 for every state, and the default facing is
         * UP.
         */
        AttachedLightBlock(BlockBehaviour.Properties props, boolean allowDown) { super(props.m_60955_().m_60953_(s -> 15)); this.allowDown = allowDown; m_49959_(f_49792_.m_61090_().m_61124_(FACING, net.minecraft.core.Direction.UP)); }
        protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> b) { b.m_61104_(FACING); }
        /**
         * When allowDown is false, a DOWN placement direction becomes UP, so such a block never
         * gets a DOWN facing; every other direction is kept as given.
         */
        public BlockState m_5573_(BlockPlaceContext c) { net.minecraft.core.Direction d = c.m_43719_(); if (!allowDown && d == net.minecraft.core.Direction.DOWN) d = net.minecraft.core.Direction.UP; return m_49966_().m_61124_(FACING, d); }
    }

    static final class LatticeBlock extends net.minecraft.world.level.block.Block {
        /**
         * The six side flags all start false, and nothing in this class sets them afterwards.
         */
        static final BooleanProperty DOWN = BlockStateProperties.f_61367_;
        static final BooleanProperty UP = BlockStateProperties.f_61366_;
        static final BooleanProperty NORTH = BlockStateProperties.f_61368_;
        static final BooleanProperty SOUTH = BlockStateProperties.f_61370_;
        static final BooleanProperty WEST = BlockStateProperties.f_61371_;
        static final BooleanProperty EAST = BlockStateProperties.f_61369_;
        static final EnumProperty<LeafStyle> LEAF_STYLE = EnumProperty.m_61587_("leaf_style", LeafStyle.class);

        /**
         * Each constant's id is its name in lower case, and NONE is the default in the lattice's
         * state.
         */
        enum LeafStyle implements StringRepresentable {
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

            LeafStyle(String id) { this.id = id; }

            /**
             * The returned id is the name EnumProperty uses for this value, so ids must stay
             * unique within the enum.
             */
            public String m_7912_() { return id; }
        }

        LatticeBlock(BlockBehaviour.Properties props) {
            super(props.m_60955_());
            m_49959_(f_49792_.m_61090_()
                    .m_61124_(DOWN, false)
                    .m_61124_(UP, false)
                    .m_61124_(NORTH, false)
                    .m_61124_(SOUTH, false)
                    .m_61124_(WEST, false)
                    .m_61124_(EAST, false)
                    .m_61124_(LEAF_STYLE, LeafStyle.NONE));
        }

        protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> b) {
            b.m_61104_(DOWN, UP, NORTH, SOUTH, WEST, EAST, LEAF_STYLE);
        }
    }

    static final class CondenserBlock extends HorizontalBlock {
        static final BooleanProperty BOTTOM = BooleanProperty.m_61465_("bottom");
        CondenserBlock(BlockBehaviour.Properties props) {
            super(props);
            // BOTTOM is set to true explicitly here. The default from HorizontalBlock's
            // constructor sets only the facing.
            m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, net.minecraft.core.Direction.NORTH).m_61124_(BOTTOM, true));
        }
        /**
         * Calling super first keeps f_54117_ declared. Without it, the inherited m_5573_ would try
         * to set a property the state lacks.
         */
        protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> b) { super.m_7926_(b); b.m_61104_(BOTTOM); }
    }

    static final class FacingPoweredBlock extends net.minecraft.world.level.block.Block {
        /**
         * This is the same property object as AttachedLightBlock.FACING. The default state is UP
         * and unpowered.
         */
        static final DirectionProperty FACING = BlockStateProperties.f_61372_;
        static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
        FacingPoweredBlock(BlockBehaviour.Properties props) {
            super(props.m_60955_());
            m_49959_(f_49792_.m_61090_().m_61124_(FACING, net.minecraft.core.Direction.UP).m_61124_(POWERED, false));
        }
        protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> b) { b.m_61104_(FACING, POWERED); }
    }
}
