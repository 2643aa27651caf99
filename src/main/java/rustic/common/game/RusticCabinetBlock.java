/*
 * Places a cabinet whose FACING and MIRROR come from the player's view and click, and pairs it
 * with a matching cabinet directly below. The upper block gets TOP at placement, and the lower one
 * gets BOTTOM from its own shape update. A front-face use opens the block entity's menu and opens
 * the doors of both halves. It also schedules a 10-tick tick that keeps polling players' chest
 * menus until neither half is shown, then closes the doors. On the client, a ticker drives the
 * door animation.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public class RusticCabinetBlock extends BaseEntityBlock {
    /**
     * Wood name such as "oak"; setPlacedBy turns it into a planks item id for the block entity.
     */
    private final String material;
    public String material() { return material; }
    /**
     * The codec builds through the one-argument constructor, so a decoded block always has
     * material "oak".
     */
    public static final MapCodec<RusticCabinetBlock> CODEC = simpleCodec(RusticCabinetBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * MIRROR must match between the two halves of a pair; TOP marks the upper cabinet of a pair
     * and BOTTOM the lower.
     */
    public static final BooleanProperty MIRROR = BooleanProperty.create("mirror");
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom");

    public RusticCabinetBlock(BlockBehaviour.Properties props) { this(props, "oak"); }

    public RusticCabinetBlock(BlockBehaviour.Properties props, String material) {
        super(props.noOcclusion());
        this.material = material;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(MIRROR, false)
                .setValue(TOP, false)
                .setValue(BOTTOM, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, MIRROR, TOP, BOTTOM);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The cabinet faces the player: a player looking north places one facing south.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        BlockPos pos = ctx.getClickedPos();
        // local is the click's fraction across the block, from 0 to 1, taken along x when facing
        // north or south and along z when facing east or west.
        double local = facing.getAxis() == Direction.Axis.Z
                ? ctx.getClickLocation().x - pos.getX()
                : ctx.getClickLocation().z - pos.getZ();
        // mirror is true for a click on the half to the placing player's left. Example: facing
        // NORTH with x fraction 0.7 gives true, while facing SOUTH the same 0.7 gives false.
        boolean mirror = (facing == Direction.NORTH || facing == Direction.EAST) ? local >= 0.5 : local < 0.5;
        BlockState below = ctx.getLevel().getBlockState(pos.below());
        // Pair only with a matching cabinet below that is neither TOP nor BOTTOM yet; the lower
        // block learns of the pair through its own updateShape.
        boolean top = below.is(this)
                && below.getValue(FACING) == facing
                && below.getValue(MIRROR) == mirror
                && !below.getValue(TOP)
                && !below.getValue(BOTTOM);
        return defaultBlockState().setValue(FACING, facing).setValue(MIRROR, mirror).setValue(TOP, top);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction side, BlockPos adjacentPos, BlockState adjacent,
                                     RandomSource random) {
        // When the block under an upper half changes, TOP stays only while that block is a cabinet
        // with the same FACING and MIRROR that is not itself a TOP, so breaking the lower half
        // clears it.
        if (side == Direction.DOWN && state.getValue(TOP)) {
            boolean stillPaired = adjacent.is(this)
                    && !adjacent.getValue(TOP)
                    && adjacent.getValue(FACING) == state.getValue(FACING)
                    && adjacent.getValue(MIRROR) == state.getValue(MIRROR);
            return state.setValue(TOP, stillPaired);
        }
        // A block that is not an upper half sets BOTTOM from whether a matching TOP cabinet sits
        // above it.
        if (side == Direction.UP && !state.getValue(TOP)) {
            boolean hasTop = adjacent.is(this)
                    && adjacent.getValue(TOP)
                    && adjacent.getValue(FACING) == state.getValue(FACING)
                    && adjacent.getValue(MIRROR) == state.getValue(MIRROR);
            return state.setValue(BOTTOM, hasTop);
        }
        return state;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RusticCabinetBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Server only; for material "oak" the block entity stores "minecraft:oak_planks".
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RusticCabinetBlockEntity cabinet) {
            cabinet.setWood("minecraft:" + material + "_planks");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client gets a ticker, for the door animation; the server gets null, so no block
        // entity ticks there.
        return level.isClientSide() ? (world, pos, current, be) -> {
            if (be instanceof RusticCabinetBlockEntity cabinet) cabinet.animate();
        } : null;
    }

    /**
     * Sets the open flag here and on the partner, which is below for TOP and above for BOTTOM. The
     * sound plays only on the server and only when this cabinet's flag changes, so repeated
     * polling stays silent.
     */
    private static void setDoors(Level level, BlockPos pos, BlockState state, boolean opened) {
        if (level.getBlockEntity(pos) instanceof RusticCabinetBlockEntity cabinet) {
            if (!level.isClientSide() && cabinet.isOpen() != opened) {
                level.playSound(null, pos, opened ? SoundEvents.CHEST_OPEN : SoundEvents.CHEST_CLOSE,
                        SoundSource.BLOCKS, 0.55f, 0.92f);
            }
            cabinet.setOpen(opened);
        }
        if (state.getValue(TOP) || state.getValue(BOTTOM)) {
            BlockPos other = state.getValue(TOP) ? pos.below() : pos.above();
            if (level.getBlockEntity(other) instanceof RusticCabinetBlockEntity second) second.setOpen(opened);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockPos second = state.getValue(TOP) ? pos.below() : state.getValue(BOTTOM) ? pos.above() : pos;
        boolean used = false;
        // The doors count as in use while any player has a chest menu backed by this cabinet or
        // its partner, either directly or inside a CompoundContainer.
        for (var player : level.players()) {
            if (!(player.containerMenu instanceof ChestMenu menu)) continue;
            Container inventory = menu.getContainer();
            if (containsCabinet(inventory, level.getBlockEntity(pos)) || containsCabinet(inventory, level.getBlockEntity(second))) {
                used = true;
                break;
            }
        }
        // With no viewer left, both doors close and no further tick is scheduled, which ends the
        // polling started in open.
        setDoors(level, pos, state, used);
        if (used) level.scheduleTick(pos, this, 10);
    }

    private static boolean containsCabinet(Container inventory, BlockEntity be) {
        if (be instanceof RusticCabinetBlockEntity cabinet) {
            return inventory == cabinet || inventory instanceof CompoundContainer compound && compound.contains(cabinet);
        }
        return false;
    }

    /**
     * Acts only on the server and only for hits on the front face; the scheduled tick starts the
     * polling that later closes the doors.
     */
    private static void open(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && hit.getDirection() == state.getValue(FACING)
                && level.getBlockEntity(pos) instanceof RusticCabinetBlockEntity cabinet) {
            player.openMenu(cabinet);
            setDoors(level, pos, state, true);
            level.scheduleTick(pos, state.getBlock(), 10);
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // A side or back hit returns TRY_WITH_EMPTY_HAND so the game may fall through to
        // useWithoutItem, which passes; a front hit opens even with an item in hand.
        if (hit.getDirection() != state.getValue(FACING)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        open(state, level, pos, player, hit);
        // SUCCESS is returned on the client too, although open does nothing there.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (hit.getDirection() != state.getValue(FACING)) return InteractionResult.PASS;
        open(state, level, pos, player, hit);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        return super.getDrops(state, builder);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        BlockState next = level.getBlockState(pos);
        // Contents spill only when the block is replaced by a different block, so a change of this
        // block's own properties keeps the inventory.
        if (!state.is(next.getBlock()) && !level.isClientSide() && level.getBlockEntity(pos) instanceof RusticCabinetBlockEntity cabinet)
            Containers.dropContents(level, pos, cabinet);
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
