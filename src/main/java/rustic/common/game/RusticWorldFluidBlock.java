/*
 * Adds entity effects to the mod's fluid blocks on top of the normal liquid behaviour. An entity
 * inside a source column that rests on soul sand is pushed up, and one over a magma block is
 * pulled down, with fall distance cleared. Independently of that, honey halves the entity's
 * motion, and golden apple juice gives living entities regeneration.
 */
package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.Vec3;

import rustic.common.RusticFluidSpec;

public final class RusticWorldFluidBlock extends LiquidBlock {
    /**
     * kind selects the honey slowdown or the juice regeneration, and every other kind gets only
     * the column effects.
     */
    private final RusticFluidSpec kind;
    public RusticWorldFluidBlock(RusticFluidSpec kind, FlowingFluid source, BlockBehaviour.Properties properties) { super(source, properties); this.kind = kind; }

    @Override public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isClient) {
        super.entityInside(state, level, pos, entity, effectApplier, isClient);
        if (state.getFluidState().isSource()) {
            // Find the bottom of this source column to see what it rests on.
            BlockPos bottom = pos;
            // The search goes down at most 32 blocks. In a deeper column the block read as the
            // floor is still this fluid, so neither push applies.
            for (int depth = 0; depth < 32; depth++) {
                BlockPos below = bottom.below();
                BlockState belowState = level.getBlockState(below);
                // The walk stops at any other block or at flowing fluid, so only an unbroken stack
                // of sources counts.
                if (belowState.getBlock() != this || !belowState.getFluidState().isSource()) break;
                bottom = below;
            }
            Block floor = level.getBlockState(bottom.below()).getBlock();
            boolean rising = floor == Blocks.SOUL_SAND;
            boolean sinking = floor == Blocks.MAGMA_BLOCK;
            if (rising || sinking) {
                Vec3 motion = entity.getDeltaMovement();
                // Rising adds 0.09 per call up to 0.35, so motion from 0 goes 0.09, 0.18, 0.27,
                // then 0.35. Sinking subtracts 0.06 per call down to -0.30.
                double y = rising ? Math.min(0.35, motion.y + 0.09) : Math.max(-0.30, motion.y - 0.06);
                entity.setDeltaMovement(motion.x, y, motion.z);
                entity.fallDistance = 0.0F;
            }
        }
        // The halving runs after the column push, so in honey over soul sand the upward boost is
        // halved too.
        if (kind == RusticFluidSpec.HONEY) {
            Vec3 motion = entity.getDeltaMovement();
            entity.setDeltaMovement(motion.x * 0.5, motion.y * 0.5, motion.z * 0.5);
        } else if (!level.isClientSide() && kind == RusticFluidSpec.GOLDEN_APPLE_JUICE && entity instanceof LivingEntity living && entity.tickCount % 10 == 0) {
            living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, true));
        }
    }
}
