/*
 * Lists seven on/off switches for decorative block groups in the shared config, one button per
 * switch, plus a note and a Done button. addToggle builds each row from a getter and setter pair,
 * so one helper serves every field. A press reads the current value, writes its negation and
 * rebuilds the widgets so the label updates. Closing saves the config and returns to the parent
 * screen.
 */
package rustic.fabric.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rustic.fabric.config.RusticFabricConfig;

final class RusticDecorationConfigScreen extends class_437 {
    private final class_437 parent;
    RusticDecorationConfigScreen(class_437 parent) { super(class_2561.method_43471("rustic.config.category.decoration")); this.parent = parent; }
    @Override protected void method_25426() {
        int cx = this.field_22789 / 2;
        // The rows step 24 pixels from y 42, so the seventh lands at y 186.
        int y = 42;
        addToggle(cx, y, "rustic.config.stone_pillars", () -> RusticFabricConfig.get().enableStonePillars, v -> RusticFabricConfig.get().enableStonePillars = v); y += 24;
        addToggle(cx, y, "rustic.config.clay_walls", () -> RusticFabricConfig.get().enableClayWalls, v -> RusticFabricConfig.get().enableClayWalls = v); y += 24;
        addToggle(cx, y, "rustic.config.painted_wood", () -> RusticFabricConfig.get().enablePaintedWood, v -> RusticFabricConfig.get().enablePaintedWood = v); y += 24;
        addToggle(cx, y, "rustic.config.tables", () -> RusticFabricConfig.get().enableTables, v -> RusticFabricConfig.get().enableTables = v); y += 24;
        addToggle(cx, y, "rustic.config.chairs", () -> RusticFabricConfig.get().enableChairs, v -> RusticFabricConfig.get().enableChairs = v); y += 24;
        addToggle(cx, y, "rustic.config.lattice", () -> RusticFabricConfig.get().enableLattice, v -> RusticFabricConfig.get().enableLattice = v); y += 24;
        addToggle(cx, y, "rustic.config.silver_decor", () -> RusticFabricConfig.get().enableSilverDecorationBlocks, v -> RusticFabricConfig.get().enableSilverDecorationBlocks = v);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419()).method_46434(cx-100,this.field_22790-30,200,20).method_46431());
    }
   /**
    * The press reads the getter again instead of reusing the value captured for the label, so the
    * flip is based on the live config value.
    */
   private void addToggle(int cx, int y, String key, BooleanGetter getter, BooleanSetter setter) { this.method_37063(class_4185.method_46430(toggle(key, getter.get()), b -> { setter.set(!getter.get()); this.method_41843(); }).method_46434(cx-100,y,200,20).method_46431()); }
   private class_2561 toggle(String k, boolean v) { return class_2561.method_43471(k).method_27693(": ").method_10852(class_2561.method_43471(v ? "options.on" : "options.off")); }
   /**
    * These two interfaces let callers pass field access as lambdas, such as () -> ...enableTables
    * to read and v -> ...enableTables = v to write.
    */
   @FunctionalInterface private interface BooleanGetter { boolean get(); }
   @FunctionalInterface private interface BooleanSetter { void set(boolean v); }
   @Override public void method_25419() { RusticFabricConfig.save(); if (this.field_22787 != null) this.field_22787.method_1507(this.parent); }
    /**
     * The note is drawn 52 pixels above the bottom edge, just above the Done button, which starts
     * 30 pixels above it.
     */
    @Override public void method_25394(class_332 c, int mx, int my, float d) { this.method_25420(c); c.method_27534(this.field_22793, this.field_22785, this.field_22789/2,20,0xFFFFFF); c.method_27534(this.field_22793, class_2561.method_43471("rustic.config.content_gate_note"), this.field_22789/2, this.field_22790-52, 0xA0A0A0); super.method_25394(c,mx,my,d); }
}
