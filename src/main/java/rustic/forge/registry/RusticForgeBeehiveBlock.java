/*
 * Defines a hanging hive block that keeps a horizontal facing and uses a fixed inset column as its
 * shape. It stays only under a LeavesBlock: m_7898_ checks the block above, and m_7417_ uses that
 * check to drop the hive when its support goes. m_214162_ adds effects. In the first half of each
 * 24000-tick cycle, and only when level.m_46758_ is false for the position above, it may spawn a
 * BEE_MOTE particle and then hands off to maybeBuzz for an occasional sound.
 */
package rustic.forge.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class RusticForgeBeehiveBlock extends HorizontalDirectionalBlock {
    /**
     * The bounds run from 2 to 14 on both horizontal axes and 0 to 16 vertically, a full-height
     * column inset by 2 on every side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);

    public RusticForgeBeehiveBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        // Setting f_54117_ here relies on m_7926_ having added it to the state definition.
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(new Property[]{f_54117_});
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // The hive hangs below leaves.
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return level.m_8055_(pos.m_7494_()).m_60734_() instanceof LeavesBlock;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only an update from the UP side re-runs the support check, so losing the leaves turns
        // the hive into the default state of Blocks.f_50016_; updates from other sides fall
        // through to the superclass.
        if (direction == Direction.UP && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.m_214162_(state, level, pos, random);
        if (!isBeeDaytime(level) || level.m_46758_(pos.m_7494_())) {
            return;
        }
        // The mote roll and the buzz roll are independent, because maybeBuzz is reached on every
        // call that passes the check above, whether or not a mote spawned.
        if (random.m_188503_(3) == 0) {
            spawnBeeMote(level, pos, random);
        }
        maybeBuzz(level, pos, random);
    }

    // Bees are active during the first half of the day cycle.
    static boolean isBeeDaytime(Level level) {
        // floorMod keeps the value in 0 to 23999 even for a negative time: 30000 maps to 6000,
        // which counts as daytime, while -1000 maps to 23000, which does not.
        long time = Math.floorMod(level.m_46468_(), 24_000L);
        return time < 12_000L;
    }

    // Spawns a mote on a ring around the hive, moving back toward its centre.
    static void spawnBeeMote(Level level, BlockPos pos, RandomSource random) {
        double angle = random.m_188500_() * Math.PI * 2.0;
        double radius = 0.5 + random.m_188500_() * 1.5;
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + 0.78 + random.m_188500_() * 0.10;
        double centerZ = pos.m_123343_() + 0.5;
        double x = centerX + Math.cos(angle) * radius;
        // centerY already carries its own jitter, so the vertical velocity computed below reduces
        // to the negation of this second offset alone.
        double y = centerY + (random.m_188500_() - 0.5) * 0.16;
        double z = centerZ + Math.sin(angle) * radius;
        // The last three arguments are the vector from the spawn point back to the centre. With
        // angle 0 and radius 1, x is centerX + 1 and its x velocity is -1, so the mote starts as
        // far out as it needs to travel.
        level.m_7106_((ParticleOptions) RusticForgeParticles.BEE_MOTE.get(), x, y, z, centerX - x, centerY - y, centerZ - z);
    }

    static void maybeBuzz(Level level, BlockPos pos, RandomSource random) {
        if (random.m_188503_(4) != 0) {
            return;
        }
        // With random factors between 0 and 1, the volume falls between 0.10 and 0.22 and the
        // pitch between 0.88 and 1.12.
        float volume = 0.10F + random.m_188501_() * 0.12F;
        float pitch = 0.88F + random.m_188501_() * 0.24F;
        // The sound plays from the horizontal centre of the block, 0.75 above its base.
        level.m_7785_(
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.75,
                pos.m_123343_() + 0.5,
                SoundEvents.f_11691_,
                SoundSource.BLOCKS,
                volume,
                pitch,
                false
        );
    }
}
