// Stand-in for the game's SoundEvents: the sounds this mod plays, by their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BEEHIVE_WORK = of("block.beehive.work");
    /**
     * The game's ids for these are item.bottle.*, item.bucket.*, block.slime_block.fall,
     * block.barrel.* and block.brewing_stand.brew; the ids here leave out those parts.
     */
    public static final SoundEvent BOTTLE_EMPTY = of("bottle.empty");
    public static final SoundEvent BOTTLE_FILL = of("bottle.fill");
    public static final SoundEvent BUCKET_EMPTY = of("bucket.empty");
    public static final SoundEvent BUCKET_FILL = of("bucket.fill");
    public static final SoundEvent SLIME_BLOCK_FALL = of("slime.block_fall");
    public static final SoundEvent BARREL_CLOSE = of("barrel.close");
    public static final SoundEvent BARREL_OPEN = of("barrel.open");
    public static final SoundEvent BREWING_STAND_BREW = of("brewing.stand_brew");
    public static final SoundEvent CHEST_OPEN = of("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = of("block.chest.close");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = of("block.stone_button.click_on");
    public static final SoundEvent STONE_BUTTON_CLICK_OFF = of("block.stone_button.click_off");
    public static final SoundEvent FIRECHARGE_USE = of("item.firecharge.use");
    public static final SoundEvent SNOWBALL_THROW = of("entity.snowball.throw");
    public static final SoundEvent SLIME_SQUISH = of("entity.slime.squish");
    public static final SoundEvent ANVIL_LAND = of("block.anvil.land");

    private SoundEvents() {
    }

    private static SoundEvent of(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
