// Stand-in for NeoForge's BaseFlowingFluid: a source and a flowing fluid described by shared properties.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends Fluid> source;
    private final Supplier<? extends Fluid> flowing;

    protected BaseFlowingFluid(Properties properties) {
        this.source = properties.source;
        this.flowing = properties.flowing;
        this.block = properties.block;
        this.bucket = properties.bucket;
    }

    @Override
    public Fluid getSource() {
        return source.get();
    }

    @Override
    public Fluid getFlowing() {
        return flowing.get();
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }

    /** The paired fluids, their block and bucket; flow settings are taken but nothing flows in the stand-in game. */
    public static class Properties {
        private final Supplier<? extends Fluid> source;
        private final Supplier<? extends Fluid> flowing;

        /**
         * The fluid type is ignored in this stub. NeoForge keeps it, and both fluids of the pair
         * return it as their type.
         */
        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing) {
            this.source = source;
            this.flowing = flowing;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            this.block = block;
            return this;
        }

        public Properties bucket(Supplier<? extends Item> bucket) {
            this.bucket = bucket;
            return this;
        }

        /**
         * This setter and the three below drop their value in this stub. NeoForge stores each one
         * for the fluid's flow and blast resistance.
         */
        public Properties slopeFindDistance(int distance) {
            return this;
        }

        public Properties levelDecreasePerBlock(int decrease) {
            return this;
        }

        public Properties tickRate(int tickRate) {
            return this;
        }

        public Properties explosionResistance(float resistance) {
            return this;
        }

        private Supplier<? extends LiquidBlock> block;
        private Supplier<? extends Item> bucket;
    }

    private final Supplier<? extends LiquidBlock> block;
    private final Supplier<? extends Item> bucket;

    /** The filled bucket the properties name. */
    @Override
    public Item getBucket() {
        return bucket != null ? bucket.get() : super.getBucket();
    }

    /** The block the properties name, at the level that holds the state. */
    @Override
    protected net.minecraft.world.level.block.state.BlockState createLegacyBlock(FluidState state) {
        return block != null ? block.get().defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state))
                : super.createLegacyBlock(state);
    }
}
