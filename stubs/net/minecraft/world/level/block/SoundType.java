// Stand-in for the game's SoundType: the sound sets this mod names.
package net.minecraft.world.level.block;

/**
 * Holds no sounds, volume or pitch, unlike the game's SoundType.
 */
public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();
    public static final SoundType GRASS = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType DECORATED_POT = new SoundType();
    public static final SoundType ANVIL = new SoundType();
    public static final SoundType GRAVEL = new SoundType();
    public static final SoundType SLIME_BLOCK = new SoundType();

    public static final SoundType EMPTY = new SoundType();

    private SoundType() {
    }
}
