package rustic.forge.compat.quark;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.violetmoon.quark.api.ITransferManager;

import rustic.forge.registry.RusticForgeStorage;

/**
 * Holds barrel, vase and cabinet block entities that extend the plain Rustic ones and add Quark's
 * ITransferManager. They are created only by reflection from RusticForgeQuarkAdapter, which looks
 * up their public (BlockPos, BlockState) constructors by class name. Renaming or moving them
 * breaks that lookup, and the adapter then falls back to plain entities.
 */
public final class RusticForgeQuarkStorage {
    private RusticForgeQuarkStorage() {}

    public static final class QuarkBarrelBlockEntity extends RusticForgeStorage.BarrelBlockEntity implements ITransferManager {
        public QuarkBarrelBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
        /**
         * Returns true for every player, with no check of the player or the entity's state.
         */
        @Override public boolean acceptsTransfer(Player player) { return true; }
    }

    public static final class QuarkVaseBlockEntity extends RusticForgeStorage.VaseBlockEntity implements ITransferManager {
        public QuarkVaseBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
        @Override public boolean acceptsTransfer(Player player) { return true; }
    }

    public static final class QuarkCabinetBlockEntity extends RusticForgeStorage.CabinetBlockEntity implements ITransferManager {
        public QuarkCabinetBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
        @Override public boolean acceptsTransfer(Player player) { return true; }
    }
}
