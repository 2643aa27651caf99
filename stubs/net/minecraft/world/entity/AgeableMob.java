// Stand-in for the game's AgeableMob: a mob that is a baby while its age is below 0.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends LivingEntity {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBaby() {
        return age < 0;
    }

    /** Grows by the seconds given, never past grown up. */
    public void ageUp(int seconds, boolean forced) {
        // The forced flag is ignored here; the game uses it to track forced growth.
        setAge(Math.min(0, age + seconds * 20));
    }
}
