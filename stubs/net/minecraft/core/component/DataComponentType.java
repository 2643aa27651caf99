// Stand-in for the game's DataComponentType: a named kind of item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
