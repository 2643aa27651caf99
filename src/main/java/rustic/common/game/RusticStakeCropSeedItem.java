/*
 * Seed item that turns a crop_stake block into its crop block after checking the soil below it;
 * the crop block is read from the supplier on each use.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Seeds that are planted only into an existing crop_stake standing on farmland or fertile soil.
 */
public final class RusticStakeCropSeedItem extends Item {
    /**
     * A supplier, because the crop block is looked up by id only after registration.
     */
    private final Supplier<Block> crop;

    public RusticStakeCropSeedItem(Supplier<Block> crop, Item.Properties properties) {
        super(properties);
        this.crop = crop;
    }

    public Block crop() {
        return crop.get();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Both conditions must hold: the clicked block is crop_stake and the block below passes
        // RusticStakeContent.isSoil. Otherwise PASS lets other handlers take the click.
        if (!level.getBlockState(pos).is(RusticStakeContent.block("crop_stake")) || !RusticStakeContent.isSoil(level.getBlockState(pos.below()))) {
            return InteractionResult.PASS;
        }
        // The block change and the seed cost happen only on the server; the client still returns
        // SUCCESS so the hand swing shows.
        if (!level.isClientSide()) {
            level.setBlock(pos, crop().defaultBlockState(), Block.UPDATE_ALL);
            Player player = context.getPlayer();
            // A null player also uses up a seed; only a player with instabuild keeps it.
            if (player == null || !player.getAbilities().instabuild) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
