// Stand-in for the game's Block: only what this mod calls.
package net.minecraft.world.level.block;

public class Block {
}
