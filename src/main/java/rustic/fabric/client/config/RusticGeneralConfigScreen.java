/*
 * Edits three general settings in the shared config: two boolean toggles and an integer seed drop
 * rate with minus and plus buttons. Every press writes the config and rebuilds the widgets so each
 * label shows the new value. Closing saves the config and returns to the parent screen.
 */
package rustic.fabric.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rustic.fabric.config.RusticFabricConfig;

final class RusticGeneralConfigScreen extends class_437 {
    private final class_437 parent;
    RusticGeneralConfigScreen(class_437 parent) { super(class_2561.method_43471("rustic.config.category.general")); this.parent = parent; }

    @Override protected void method_25426() {
        int cx = this.field_22789 / 2;
        this.method_37063(class_4185.method_46430(toggle("rustic.config.flesh_smelting", RusticFabricConfig.get().fleshSmelting), b -> { RusticFabricConfig.get().fleshSmelting = !RusticFabricConfig.get().fleshSmelting; this.method_41843(); }).method_46434(cx-100,50,200,20).method_46431());
        this.method_37063(class_4185.method_46430(toggle("rustic.config.seed_drops", RusticFabricConfig.get().enableSeedDrops), b -> { RusticFabricConfig.get().enableSeedDrops = !RusticFabricConfig.get().enableSeedDrops; this.method_41843(); }).method_46434(cx-100,75,200,20).method_46431());
        // The stepper row sits at y 100: minus at cx-100, the label from cx-70 to cx+70, and plus
        // at cx+75, with 5-pixel gaps between them; pressing the label does nothing.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> rate(-1)).method_46434(cx-100,100,25,20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.seed_drop_rate").method_27693(": " + RusticFabricConfig.get().seedDropRate), b -> {}).method_46434(cx-70,100,140,20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> rate(1)).method_46434(cx+75,100,25,20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419()).method_46434(cx-100,this.field_22790-35,200,20).method_46431());
    }

    /**
     * Keeps the rate within 1..100: at 100 a plus press stays 100, at 1 a minus press stays 1, and
     * from 50 a plus press gives 51.
     */
    private void rate(int d) { RusticFabricConfig.get().seedDropRate = Math.max(1, Math.min(100, RusticFabricConfig.get().seedDropRate + d)); this.method_41843(); }
    private class_2561 toggle(String k, boolean v) { return class_2561.method_43471(k).method_27693(": ").method_10852(class_2561.method_43471(v ? "options.on" : "options.off")); }
   @Override public void method_25419() { RusticFabricConfig.save(); if (this.field_22787 != null) this.field_22787.method_1507(this.parent); }
    /**
     * The title goes at y 25, above the first toggle at y 50, and super draws the buttons after
     * it.
     */
    @Override public void method_25394(class_332 c, int mx, int my, float d) { this.method_25420(c); c.method_27534(this.field_22793, this.field_22785, this.field_22789/2,25,0xFFFFFF); super.method_25394(c,mx,my,d); }
}
