/*
 * Defines the behavior of the world fluids, with a Source and a Flowing subclass built per
 * RusticFluidSpec. Each instance finds its counterparts, legacy block and bucket through
 * RusticFabricWorldFluids and RusticFabric.ITEMS, so those must be registered before the fluid
 * ticks or is placed. Flowing liquid never turns back into a source, and no other fluid can
 * displace it. Slope search distance, drop-off and tick delay are chosen per spec, which makes
 * honey spread least and slowest, with olive oil and ale wort between honey and the rest.
 */
package rustic.fabric;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import rustic.common.RusticFluidSpec;

/**
 * Flowing fluid for {@link RusticFluidSpec#worldFluid() world} fluids: it never forms new
 * sources and is never replaced by other fluids. Honey flows slowest, olive oil and ale wort
 * slower than the rest.
 */
public abstract class RusticFabricFlowingFluid extends FlowingFluid {
    /**
     * Selects the registry lookups and the tuning branches below.
     */
    private final RusticFluidSpec kind;

    protected RusticFabricFlowingFluid(RusticFluidSpec kind) {
        this.kind = kind;
    }

    @Override
    public Fluid getSource() {
        return RusticFabricWorldFluids.source(kind);
    }

    @Override
    public Fluid getFlowing() {
        return RusticFabricWorldFluids.flowing(kind);
    }

    @Override
    public boolean isSame(Fluid fluid) {
        // The source and flowing forms of one spec count as the same fluid, so they merge. Fluids
        // of two different specs stay distinct.
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    public Item getBucket() {
        return RusticFabric.ITEMS.get(kind.bucketItemId());
    }

    @Override
    protected boolean canConvertToSource(ServerLevel level) {
        // Returning false means two adjacent sources never create a third, so every source block
        // has to be placed on purpose.
        return false;
    }

    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // Before liquid overwrites a block, that block's drops are spilled, including those tied
        // to its block entity if it has one.
        Block.dropResources(state, level, pos, state.hasBlockEntity() ? level.getBlockEntity(pos) : null);
    }

    @Override
    protected boolean canBeReplacedWith(
            FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction
    ) {
        // Always false: no other fluid flowing in can replace this one, whatever the direction.
        return false;
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Optional.of(SoundEvents.BUCKET_FILL);
    }

    @Override
    protected int getSlopeFindDistance(LevelReader level) {
        // Sets how far the fluid looks for a downhill edge: honey 1, olive oil and ale wort 3, all
        // others 5.
        return kind == RusticFluidSpec.HONEY ? 1
                : kind == RusticFluidSpec.OLIVE_OIL || kind == RusticFluidSpec.ALE_WORT ? 3 : 5;
    }

    @Override
    protected int getDropOff(LevelReader level) {
        // Sets how much amount is lost per block spread from the source's 8. Honey goes 8, 4, 0,
        // reaching one block out. Oil and wort go 8, 6, 4, 2, reaching three. The rest lose 1 per
        // block and reach seven.
        return kind == RusticFluidSpec.HONEY ? 4
                : kind == RusticFluidSpec.OLIVE_OIL || kind == RusticFluidSpec.ALE_WORT ? 2 : 1;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // Sets the number of game ticks between flow updates: honey 28, olive oil and ale wort 10,
        // others 5.
        return kind == RusticFluidSpec.HONEY ? 28
                : kind == RusticFluidSpec.OLIVE_OIL || kind == RusticFluidSpec.ALE_WORT ? 10 : 5;
    }

    @Override
    protected float getExplosionResistance() {
        // Matches the strength of 100 that RusticFabricWorldFluids gives the liquid block.
        return 100.0F;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        LiquidBlock block = RusticFabricWorldFluids.block(kind);
        // Converts the fluid state into its spec's liquid block, carrying the amount over as that
        // block's LEVEL through getLegacyLevel.
        return block.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    public static final class Source extends RusticFabricFlowingFluid {
        public Source(RusticFluidSpec kind) {
            super(kind);
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }

        @Override
        public int getAmount(FluidState state) {
            // A source is always full. It has no LEVEL property, so its amount is a constant.
            return 8;
        }
    }

    public static final class Flowing extends RusticFabricFlowingFluid {
        public Flowing(RusticFluidSpec kind) {
            super(kind);
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only the flowing form carries LEVEL on top of the inherited properties. Its amount
            // is read from the state.
            builder.add(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }
    }
}
