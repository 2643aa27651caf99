package rustic.common.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Invisible seat a player rides while sitting on a chair; it removes itself when unused. */
public final class RusticChairSeatEntity extends Entity {
    public RusticChairSeatEntity(EntityType<? extends RusticChairSeatEntity> type, Level level) {
        super(type, level);
        // No collision, so the invisible seat does not push against the chair block or the rider.
        noPhysics = true;
    }

    public void place(BlockPos pos) {
        // Centres the seat in the block and 0.4 above its base so the rider sits at chair height.
        setPos(pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5);
    }

    /** The seat has no synced data and nothing to save; it is rebuilt whenever someone sits. */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    /** The seat cannot be hurt. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Returning false ignores every damage source, so attacks never destroy the seat.
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Remove the seat once it is unoccupied or the chair block is gone.
        if (!level().isClientSide() && (getPassengers().isEmpty()
                || !(level().getBlockState(blockPosition()).getBlock() instanceof RusticChairBlock))) {
            // The chair mounts the player right after spawning a seat, before any tick runs, so a
            // fresh seat is not discarded as empty.
            discard();
        }
    }

    @Override
    public boolean isInvisible() {
        // Forced invisible whatever the shared invisibility flag says.
        return true;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /** Accepts only one rider at a time. */
    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Checked against current passengers, so a second rider is refused while the first stays
        // seated.
        return getPassengers().isEmpty();
    }
}
