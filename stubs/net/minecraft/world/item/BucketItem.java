// Stand-in for the game's BucketItem: an empty bucket takes up the fluid source the player looks at; a full one places its fluid there.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockPos[] hit = lookedAt(level, player);
        if (hit == null)
            return InteractionResult.PASS;
        if (content == Fluids.EMPTY) {
            BlockState state = level.getBlockState(hit[0]);
            // Only a liquid source is taken up here, while the game's bucket also drains water
            // from waterlogged blocks through their pickup behaviour.
            if (!(state.getBlock() instanceof LiquidBlock) || !state.getFluidState().isSource())
                return InteractionResult.FAIL;
            Item filled = state.getFluidState().getType().getBucket();
            level.setBlock(hit[0], Blocks.AIR.defaultBlockState(), 11);
            exchange(player, hand, new ItemStack(filled));
            return InteractionResult.SUCCESS;
        }
        BlockPos target = level.getBlockState(hit[0]).canBeReplaced() ? hit[0] : hit[1];
        if (!level.getBlockState(target).canBeReplaced())
            return InteractionResult.FAIL;
        // Water is placed even where the game's bucket would let it evaporate, and no block is
        // waterlogged, unlike the game.
        level.setBlock(target, content.defaultFluidState().createLegacyBlock(), 11);
        exchange(player, hand, new ItemStack(Items.BUCKET));
        return InteractionResult.SUCCESS;
    }

    private static void exchange(Player player, InteractionHand hand, ItemStack result) {
        if (player.getAbilities().instabuild)
            return;
        ItemStack held = player.getItemInHand(hand);
        if (held.getCount() == 1)
            player.setItemInHand(hand, result);
        else {
            held.shrink(1);
            player.addItem(result);
        }
    }

    /** Walks the player's line of sight for 5 blocks: the first block that is not air, and the cell before it. */
    private static BlockPos[] lookedAt(Level level, Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        BlockPos previous = BlockPos.containing(eye.x, eye.y, eye.z);
        for (double distance = 0; distance <= 5.0; distance += 0.05) {
            BlockPos pos = BlockPos.containing(eye.x + look.x * distance, eye.y + look.y * distance, eye.z + look.z * distance);
            if (!level.getBlockState(pos).isAir())
                return new BlockPos[] {pos, previous};
            previous = pos;
        }
        return null;
    }
}
