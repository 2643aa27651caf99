/*
 * Base for the mod's fluids. The still and flowing variants share one RusticFluidSpec and take
 * flow speed, level decrease and tick rate from the constructor. The still and flowing fluids and
 * the fluid block are all looked up through RusticFluids by spec. The fluid never forms new
 * sources, is never displaced by other fluids, and drops the contents of any block it flows into.
 */
package rustic.fabric.registry;

import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4538;

import rustic.common.RusticFluidSpec;

abstract class RusticFlowingFluid extends class_3609 {
    private final RusticFluidSpec spec;
    private final int flowSpeed;
    private final int levelDecrease;
    private final int tickRate;

    RusticFlowingFluid(RusticFluidSpec spec, int flowSpeed, int levelDecrease, int tickRate) {
        this.spec = spec;
        this.flowSpeed = flowSpeed;
        this.levelDecrease = levelDecrease;
        this.tickRate = tickRate;
    }

    protected final RusticFluidSpec spec() {
        return spec;
    }

    @Override
    public class_3611 method_15750() {
        return RusticFluids.flowing(spec);
    }

    @Override
    public class_3611 method_15751() {
        return RusticFluids.still(spec);
    }

    @Override
    public boolean method_15780(class_3611 fluid) {
        // Still and flowing forms of the same spec count as one fluid.
        return fluid == method_15751() || fluid == method_15750();
    }

    @Override
    public class_1792 method_15774() {
        class_1792 item = RusticFabricContent.ITEMS.get(spec.bucketItemId());
        // An unregistered bucket id yields the empty air item.
        return item == null ? class_1802.field_8162 : item;
    }

    @Override
    protected boolean method_15737(class_1937 world) {
        // Returning false means neighbouring sources never create a new one.
        return false;
    }

    @Override
    protected boolean method_15777(class_3610 fluidState, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) {
        return false;
    }

    @Override
    protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {
        // Drops the replaced block's items, passing its block entity along when it has one.
        class_2248.method_9610(state, world, pos, state.method_31709() ? world.method_8321(pos) : null);
    }

    @Override
    public Optional<class_3414> method_32359() {
        return Optional.of(class_3417.field_15126);
    }

    @Override
    protected int method_15733(class_4538 world) {
        return flowSpeed;
    }

    @Override
    protected int method_15739(class_4538 world) {
        return levelDecrease;
    }

    @Override
    public int method_15789(class_4538 world) {
        return tickRate;
    }

    @Override
    protected float method_15784() {
        return 100.0F;
    }

    @Override
    public class_2680 method_15790(class_3610 state) {
        class_2404 block = RusticFluids.block(spec);
        // Places the spec's fluid block, with its level property derived from this fluid state.
        return block.method_9564().method_11657(class_2404.field_11278, method_15741(state));
    }

    static final class Flowing extends RusticFlowingFluid {
        Flowing(RusticFluidSpec spec, int flowSpeed, int levelDecrease, int tickRate) {
            super(spec, flowSpeed, levelDecrease, tickRate);
        }

        @Override
        protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {
            super.method_15775(builder);
            // Only the flowing variant stores a level; the still one always reports 8, a full
            // source.
            builder.method_11667(field_15900);
        }

        @Override
        public boolean method_15793(class_3610 state) {
            return false;
        }

        @Override
        public int method_15779(class_3610 state) {
            // Reads the level from the state property added above.
            return state.method_11654(field_15900);
        }
    }

    static final class Still extends RusticFlowingFluid {
        Still(RusticFluidSpec spec, int flowSpeed, int levelDecrease, int tickRate) {
            super(spec, flowSpeed, levelDecrease, tickRate);
        }

        @Override
        public boolean method_15793(class_3610 state) {
            return true;
        }

        @Override
        public int method_15779(class_3610 state) {
            return 8;
        }
    }
}
