/*
 * Builds the barrel's inventory screen layout and mirrors its synced numbers. The short
 * constructor serves the client with an empty six-slot container and ten data values that the
 * server fills in; the long one wraps the real block entity and its data. Slots 0..5 are the
 * barrel (three inputs, then three take-only return slots), 6..32 the main inventory and 33..41
 * the hotbar. Shift-clicking routes items between the two groups by the fluid they carry.
 */
package rustic.common.game;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RusticBrewingBarrelMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public RusticBrewingBarrelMenu(final int id, final Inventory inventory) {
        this(id, inventory, new SimpleContainer(6), new SimpleContainerData(10));
    }

    public RusticBrewingBarrelMenu(final int id, final Inventory inventory, final Container container,
                                   final ContainerData data) {
        super(RusticBrewingContent.menuType(), id);
        checkContainerSize(container, 6);
        checkContainerDataCount(data, 10);
        this.container = container;
        this.data = data;
        // Registers all ten values for syncing between server and client.
        addDataSlots(data);
        container.startOpen(inventory.player);
        addSlot(new Slot(container, RusticBrewingBarrelBlockEntity.INPUT, 62, 7) {
            // Accepts anything that RusticFluidTransfers reads as a filled bottle or a bucket.
            @Override public boolean mayPlace(final ItemStack stack) {
                return !RusticFluidTransfers.bottleFluid(stack).isEmpty()
                        || !RusticFluidTransfers.bucketFluid(stack).isEmpty();
            }
        });
        addSlot(new Slot(container, RusticBrewingBarrelBlockEntity.OUTPUT, 116, 7) {
            @Override public boolean mayPlace(final ItemStack stack) { return stack.is(Items.GLASS_BOTTLE); }
        });
        addSlot(new Slot(container, RusticBrewingBarrelBlockEntity.STARTER, 26, 15) {
            @Override public boolean mayPlace(final ItemStack stack) {
                // Only booze bottles fit here, so starters cannot be loaded from buckets through
                // this slot.
                return RusticBrewingRecipes.isBooze(RusticFluidTransfers.bottleFluid(stack));
            }
        });
        // Return slots 3..5 sit directly below their source slots at x 62, 116 and 26, and accept
        // no placed items.
        for (var i = 0; i < 3; i++) addSlot(new Slot(container, 3 + i,
                i == 0 ? 62 : i == 1 ? 116 : 26, 63) {
            @Override public boolean mayPlace(final ItemStack stack) { return false; }
        });
        for (var row = 0; row < 3; row++) for (var slot = 0; slot < 9; slot++) {
            // Inventory indices start at 9, skipping the hotbar, so rows cover 9..35.
            addSlot(new Slot(inventory, slot + row * 9 + 9, 8 + slot * 18, 84 + row * 18));
        }
        for (var slot = 0; slot < 9; slot++) addSlot(new Slot(inventory, slot, 8 + slot * 18, 142));
    }

    public int inputAmount() { return data.get(0); }
    public int outputAmount() { return data.get(1); }
    public int starterAmount() { return data.get(2); }
    public int brewTime() { return data.get(3); }
    public int maxTime() { return data.get(4); }
    public String inputFluid() { return RusticFluidCatalog.fromCode(data.get(5)); }
    public String outputFluid() { return RusticFluidCatalog.fromCode(data.get(6)); }
    public String starterFluid() { return RusticFluidCatalog.fromCode(data.get(7)); }
    /**
     * Reverses the scaling done in the block entity, so 734 reads as 0.734 and an unknown quality
     * reads as 0.
     */
    public float outputQuality() { return data.get(8) / 1000F; }
    @Override public boolean stillValid(final Player player) { return container.stillValid(player); }

    @Override public void removed(final Player player) {
        super.removed(player);
        container.stopOpen(player);
        // The sound plays only on the server and only when the container is a block entity, so the
        // client-side container never triggers it.
        if (!player.level().isClientSide() && container instanceof final BlockEntity entity) {
            player.level().playSound(null, entity.getBlockPos(), SoundEvents.BARREL_CLOSE, SoundSource.BLOCKS, 0.55F, 1F);
        }
    }

    @Override public ItemStack quickMoveStack(final Player player, final int index) {
        final var source = slots.get(index);
        if (!source.hasItem()) return ItemStack.EMPTY;
        final var stack = source.getItem();
        final var original = stack.copy();
        // Barrel slots move into player slots 6..41, starting from the hotbar end.
        if (index < 6) {
            if (!moveItemStackTo(stack, 6, 42, true)) return ItemStack.EMPTY;
        } else {
            final var fluid = RusticFluidTransfers.bottleFluid(stack).isEmpty()
                    ? RusticFluidTransfers.bucketFluid(stack)
                    : RusticFluidTransfers.bottleFluid(stack);
            // Booze is checked first so it goes to the starter rather than the input; other fluids
            // go to the input, empty glass bottles to the output, and anything else cannot move.
            final var target = RusticBrewingRecipes.isBooze(fluid)
                    ? RusticBrewingBarrelBlockEntity.STARTER
                    : !fluid.isEmpty() ? RusticBrewingBarrelBlockEntity.INPUT
                    : stack.is(Items.GLASS_BOTTLE) ? RusticBrewingBarrelBlockEntity.OUTPUT : -1;
            // Returning EMPTY ends the shift-click when nothing could move.
            if (target < 0 || !moveItemStackTo(stack, target, target + 1, false)) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) source.set(ItemStack.EMPTY);
        else source.setChanged();
        return original;
    }
}
