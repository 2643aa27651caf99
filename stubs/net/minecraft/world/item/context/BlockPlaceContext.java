// Stand-in for the game's BlockPlaceContext: the position a placed block goes to.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getClickedPos();
        // Checks replaceability without this context, while the game passes the context here as
        // its canPlace does.
        boolean replaceClicked = context.getLevel().getBlockState(clicked).canBeReplaced();
        pos = replaceClicked ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return pos;
    }

    public boolean canPlace() {
        return getLevel().getBlockState(pos).canBeReplaced(this);
    }

}
