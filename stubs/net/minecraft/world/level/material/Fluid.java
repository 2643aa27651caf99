// Stand-in for the game's Fluid: a kind of fluid with its states, bucket and block.
package net.minecraft.world.level.material;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        stateDefinition = builder.create(FluidState::new);
        defaultState = stateDefinition.any();
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    public StateDefinition<Fluid, FluidState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(FluidState state) {
        defaultState = state;
    }

    public final FluidState defaultFluidState() {
        return defaultState;
    }

    public abstract boolean isSource(FluidState state);

    /**
     * Amount, bucket, legacy block, tick delay and explosion resistance get fixed defaults here
     * (0, air, air, 0, 0). The game's Fluid leaves them abstract for each fluid to supply.
     */
    public int getAmount(FluidState state) {
        return 0;
    }

    public Item getBucket() {
        return Items.AIR;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    /** The block that holds this fluid state. */
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }

    public Optional<SoundEvent> getPickupSound() {
        return Optional.empty();
    }

    public int getTickDelay(LevelReader level) {
        return 0;
    }

    protected float getExplosionResistance() {
        return 0.0F;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.isInTag(tag, this);
    }
}
