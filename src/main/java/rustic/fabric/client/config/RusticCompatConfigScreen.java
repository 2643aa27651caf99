/*
 * Shows on/off toggles for two compatibility switches in the shared config and, beneath them,
 * availability lines for three compat adapters plus a note. Each toggle flips its field and
 * rebuilds the widgets so its label follows the new value. The availability lines are asked of
 * each adapter on every rendered frame rather than stored. Closing saves the config and returns to
 * the parent screen.
 */
package rustic.fabric.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.common.compat.forestry.RusticForestryCompat;
import rustic.common.compat.quark.RusticQuarkCompat;
import rustic.fabric.config.RusticFabricConfig;

final class RusticCompatConfigScreen extends class_437 {
   private final class_437 parent;
   RusticCompatConfigScreen(class_437 parent) { super(class_2561.method_43471("rustic.config.category.compat")); this.parent = parent; }
   /**
    * The toggle rows sit at y 52 and 82 and end at y 102, above the status text that starts at y
    * 112; Done sits 30 pixels above the bottom edge.
    */
   @Override protected void method_25426() { int cx = this.field_22789/2; int y = 52; this.method_37063(class_4185.method_46430(toggle("rustic.config.dynamic_trees_compat", RusticFabricConfig.get().enableDynamicTreesCompat), b -> { RusticFabricConfig.get().enableDynamicTreesCompat = !RusticFabricConfig.get().enableDynamicTreesCompat; this.method_41843(); }).method_46434(cx-100,y,200,20).method_46431()); y+=30; this.method_37063(class_4185.method_46430(toggle("rustic.config.forestry_compat", RusticFabricConfig.get().enableForestryCompat), b -> { RusticFabricConfig.get().enableForestryCompat = !RusticFabricConfig.get().enableForestryCompat; this.method_41843(); }).method_46434(cx-100,y,200,20).method_46431()); this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419()).method_46434(cx-100,this.field_22790-30,200,20).method_46431()); }
   /**
    * The label is the translated key, then ": ", then the translated on or off word for the
    * current value.
    */
   private class_2561 toggle(String k, boolean v) { return class_2561.method_43471(k).method_27693(": ").method_10852(class_2561.method_43471(v ? "options.on" : "options.off")); }
    private class_2561 status(String name, boolean available) { return class_2561.method_43470(name + ": ").method_10852(class_2561.method_43471(available ? "rustic.config.compat_available" : "rustic.config.compat_unavailable")); }
   @Override public void method_25419() { RusticFabricConfig.save(); if (this.field_22787 != null) this.field_22787.method_1507(this.parent); }
    /**
     * Drawing runs in this order: background, title, status lines and note, then super draws the
     * buttons on top. Quark gets only a status line, with no toggle, and the adapter names are
     * literal rather than translated.
     */
    @Override public void method_25394(class_332 c, int mx, int my, float d) { this.method_25420(c); c.method_27534(this.field_22793, this.field_22785, this.field_22789/2,25,0xFFFFFF); c.method_27534(this.field_22793, status("Dynamic Trees", RusticDynamicTreesCompat.adapter().isAvailable()), this.field_22789/2,112,0xA0A0A0); c.method_27534(this.field_22793, status("Forestry", RusticForestryCompat.adapter().isAvailable()), this.field_22789/2,126,0xA0A0A0); c.method_27534(this.field_22793, status("Quark", RusticQuarkCompat.adapter().isAvailable()), this.field_22789/2,140,0xA0A0A0); c.method_27534(this.field_22793, class_2561.method_43471("rustic.config.compat_fabric_note"), this.field_22789/2,160,0x808080); super.method_25394(c,mx,my,d); }
}
