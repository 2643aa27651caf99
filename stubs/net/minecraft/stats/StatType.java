// Stand-in for the game's StatType: a kind of statistic kept per value.
package net.minecraft.stats;

public final class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
