/*
 * Lays out world generation settings from the shared config in two columns: the left holds slate
 * and herb options as toggles and steppers, and the right holds feature toggles. Every press edits
 * the config in place and then rebuilds the widgets. Labels read the config only when they are
 * built, so the rebuild is what makes them show new values. Steppers clamp on each press, and
 * closing saves the config and returns to the parent screen.
 */
package rustic.fabric.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rustic.fabric.config.RusticFabricConfig;

final class RusticWorldgenConfigScreen extends class_437 {
    private final class_437 parent;
    RusticWorldgenConfigScreen(class_437 parent) { super(class_2561.method_43471("rustic.config.category.worldgen")); this.parent = parent; }

    @Override protected void method_25426() {
        int cx = this.field_22789 / 2;
        // The two 200-wide columns leave a 4-pixel gap centred on cx: the left spans cx-202 to
        // cx-2 and the right spans cx+2 to cx+202.
        int leftX = cx - 202;
        int rightX = cx + 2;
        // The left rows step 24 pixels from y 42, so the six rows fall at 42, 66, 90, 114, 138 and
        // 162.
        int y = 42;

        // LEFT COLUMN: slate + herbs
        this.method_37063(class_4185.method_46430(toggle("rustic.config.enable_slate", RusticFabricConfig.get().enableSlate), b -> { RusticFabricConfig.get().enableSlate = !RusticFabricConfig.get().enableSlate; this.method_41843(); }).method_46434(leftX, y, 200, 20).method_46431()); y += 24;
        this.method_37063(class_4185.method_46430(toggle("rustic.config.nether_slate", RusticFabricConfig.get().netherSlate), b -> { RusticFabricConfig.get().netherSlate = !RusticFabricConfig.get().netherSlate; this.method_41843(); }).method_46434(leftX, y, 200, 20).method_46431()); y += 24;
        // Veins per chunk stays within 0..30. Each Runnable rereads the config, so clamping uses
        // the current value and not the one shown in the label.
        addStepperAt(leftX, y, "rustic.config.slate_veins", RusticFabricConfig.get().slateVeinsPerChunk, () -> RusticFabricConfig.get().slateVeinsPerChunk = Math.max(0, RusticFabricConfig.get().slateVeinsPerChunk - 1), () -> RusticFabricConfig.get().slateVeinsPerChunk = Math.min(30, RusticFabricConfig.get().slateVeinsPerChunk + 1)); y += 24;
        // Vein size stays within 0..25, so 25 plus one stays 25 and 0 minus one stays 0.
        addStepperAt(leftX, y, "rustic.config.slate_size", RusticFabricConfig.get().slateVeinSize, () -> RusticFabricConfig.get().slateVeinSize = Math.max(0, RusticFabricConfig.get().slateVeinSize - 1), () -> RusticFabricConfig.get().slateVeinSize = Math.min(25, RusticFabricConfig.get().slateVeinSize + 1)); y += 24;
        // The herb chance row is built by hand because addStepperAt only labels an int; it reuses
        // the same offsets x, x+30 and x+175. Each press moves the chance by 0.025 and clamps it
        // to 0..1.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> { RusticFabricConfig.get().herbGenerationChance = Math.max(0F, RusticFabricConfig.get().herbGenerationChance - 0.025F); this.method_41843(); }).method_46434(leftX, y, 25, 20).method_46431());
        // The chance is shown as a rounded percent, so 0.1 becomes "10%".
        this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.herb_generation_chance").method_27693(": " + Math.round(RusticFabricConfig.get().herbGenerationChance * 100) + "%"), b -> {}).method_46434(leftX + 30, y, 140, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> { RusticFabricConfig.get().herbGenerationChance = Math.min(1F, RusticFabricConfig.get().herbGenerationChance + 0.025F); this.method_41843(); }).method_46434(leftX + 175, y, 25, 20).method_46431()); y += 24;
        // Generation attempts stay within 0..128.
        addStepperAt(leftX, y, "rustic.config.herb_generation_attempts", RusticFabricConfig.get().maxHerbGenerationAttempts, () -> RusticFabricConfig.get().maxHerbGenerationAttempts = Math.max(0, RusticFabricConfig.get().maxHerbGenerationAttempts - 1), () -> RusticFabricConfig.get().maxHerbGenerationAttempts = Math.min(128, RusticFabricConfig.get().maxHerbGenerationAttempts + 1));

        // RIGHT COLUMN: Generation Feature toggles
        y = 42;
        // y was reset to 42 so the right column starts level with the left; its five toggles fall
        // at y 42 through 138.
        this.method_37063(class_4185.method_46430(toggle("config.rustic.generateBeehives", RusticFabricConfig.get().generateBeehives), b -> { RusticFabricConfig.get().generateBeehives = !RusticFabricConfig.get().generateBeehives; this.method_41843(); }).method_46434(rightX, y, 200, 20).method_46431()); y += 24;
        this.method_37063(class_4185.method_46430(toggle("config.rustic.generateOliveTrees", RusticFabricConfig.get().generateOliveTrees), b -> { RusticFabricConfig.get().generateOliveTrees = !RusticFabricConfig.get().generateOliveTrees; this.method_41843(); }).method_46434(rightX, y, 200, 20).method_46431()); y += 24;
        this.method_37063(class_4185.method_46430(toggle("config.rustic.generateIronwoodTrees", RusticFabricConfig.get().generateIronwoodTrees), b -> { RusticFabricConfig.get().generateIronwoodTrees = !RusticFabricConfig.get().generateIronwoodTrees; this.method_41843(); }).method_46434(rightX, y, 200, 20).method_46431()); y += 24;
        this.method_37063(class_4185.method_46430(toggle("config.rustic.generateHerbs", RusticFabricConfig.get().generateHerbs), b -> { RusticFabricConfig.get().generateHerbs = !RusticFabricConfig.get().generateHerbs; this.method_41843(); }).method_46434(rightX, y, 200, 20).method_46431()); y += 24;
        this.method_37063(class_4185.method_46430(toggle("config.rustic.generateWildberryBushes", RusticFabricConfig.get().generateWildberryBushes), b -> { RusticFabricConfig.get().generateWildberryBushes = !RusticFabricConfig.get().generateWildberryBushes; this.method_41843(); }).method_46434(rightX, y, 200, 20).method_46431());

        // Done sits 30 pixels above the bottom edge, below both columns.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419()).method_46434(cx-100,this.field_22790-30,200,20).method_46431()); 
    }
    /**
     * value is a snapshot used only in the label. minus and plus make the change, then the rebuild
     * refreshes the snapshot. The buttons sit at x, x+30 (140 wide) and x+175, filling 200 pixels.
     */
    private void addStepperAt(int x, int y, String key, int value, Runnable minus, Runnable plus) { this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> { minus.run(); this.method_41843(); }).method_46434(x, y, 25, 20).method_46431()); this.method_37063(class_4185.method_46430(class_2561.method_43471(key).method_27693(": " + value), b -> {}).method_46434(x + 30, y, 140, 20).method_46431()); this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> { plus.run(); this.method_41843(); }).method_46434(x + 175, y, 25, 20).method_46431()); }
    private class_2561 toggle(String k, boolean v) { return class_2561.method_43471(k).method_27693(": ").method_10852(class_2561.method_43471(v ? "options.on" : "options.off")); }
   @Override public void method_25419() { RusticFabricConfig.save(); if (this.field_22787 != null) this.field_22787.method_1507(this.parent); }
    /**
     * The title goes at y 20, above the first rows at y 42, and super draws the buttons last.
     */
    @Override public void method_25394(class_332 c, int mx, int my, float d) { this.method_25420(c); c.method_27534(this.field_22793, this.field_22785, this.field_22789/2,20,0xFFFFFF); super.method_25394(c,mx,my,d); }
}
