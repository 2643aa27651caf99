// Stand-in for the game's FallingBlockEntity: a block that left its place to fall; its flight is not played out here.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    private float fallDamagePerDistance;
    private int fallDamageMax;

    private FallingBlockEntity(Level level, BlockPos pos, BlockState state) {
        super(EntityType.FALLING_BLOCK, level);
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        blockState = state;
    }

    /** Takes the block out of the level and puts it into a new falling entity there. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos, state);
        // Always leaves air; the game leaves the block's fluid, such as water from a waterlogged
        // block.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** Damage dealt on landing: so much per block fallen, at most the maximum. */
    public void setHurtsEntities(float damagePerDistance, int maxDamage) {
        fallDamagePerDistance = damagePerDistance;
        fallDamageMax = maxDamage;
    }
}
