// Stand-in for the game's Animal: an ageable mob that can be put in love to breed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    /** In love for 600 ticks. */
    public void setInLove(Player player) {
        // Never counts down here; the game's does each tick.
        inLove = 600;
    }

    public boolean isInLove() {
        return inLove > 0;
    }
}
