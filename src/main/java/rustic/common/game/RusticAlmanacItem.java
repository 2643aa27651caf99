package rustic.common.game;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The almanac book: using it opens the almanac screen.
 */
public final class RusticAlmanacItem extends Item {
    public RusticAlmanacItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the client side opens the screen; the player using an item there is always the
        // local player. Both sides report success so that no other use of the item runs.
        if (level.isClientSide()) {
            RusticAlmanacClientOpen.open();
        }
        // The held stack is never changed, so the book is not consumed.
        return InteractionResult.SUCCESS;
    }
}
