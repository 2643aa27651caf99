/*
 * Holds the vase block-entity type as a supplier bound at registration. bind must run before
 * blockEntityType is called, or the unset supplier fails.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class RusticVaseContent {
    private static Supplier<BlockEntityType<RusticVaseBlockEntity>> type;

    private RusticVaseContent() {}

    public static void bind(Supplier<BlockEntityType<RusticVaseBlockEntity>> registered) { type = registered; }

    public static BlockEntityType<RusticVaseBlockEntity> blockEntityType() { return type.get(); }
}
