/*
 * Lets the player adjust three bee multipliers in the shared RusticConfig, with each multiplier in
 * a row made of a minus button, a read-only label and a plus button. The row index picks the
 * field, and get and change map it the same way: 0 and 1 pick their own fields, and any other
 * index picks crop boost. Each press clamps and writes the value, then rebuilds the widgets so the
 * labels show it. Closing saves the config and returns to the parent screen.
 */
package rustic.fabric.client.config;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rustic.common.config.RusticConfig;
import rustic.fabric.config.RusticFabricConfig;

final class RusticApiaryConfigScreen extends class_437 {
    private final class_437 parent;
   RusticApiaryConfigScreen(class_437 parent) { super(class_2561.method_43471("rustic.config.category.apiary")); this.parent = parent; }
   @Override protected void method_25426() {
       int cx = this.field_22789 / 2;
       row(cx, 55, "rustic.config.bee_reproduction", 0);
       row(cx, 85, "rustic.config.bee_honeycomb", 1);
       row(cx, 115, "rustic.config.bee_crop_boost", 2);
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419()).method_46434(cx-100,this.field_22790-35,200,20).method_46431());
   }
    /**
     * The three buttons span cx-100 to cx+100 with 5-pixel gaps, and pressing the label does
     * nothing. Locale.ROOT keeps a dot as the decimal separator, so 1.0 shows as "1.0" in any
     * locale.
     */
    private void row(int cx, int y, String key, int which) { this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> change(which,-0.1F)).method_46434(cx-100,y,25,20).method_46431()); this.method_37063(class_4185.method_46430(class_2561.method_43471(key).method_27693(": " + String.format(Locale.ROOT, "%.1f", get(which))), b -> {}).method_46434(cx-70,y,140,20).method_46431()); this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> change(which,0.1F)).method_46434(cx+75,y,25,20).method_46431()); }
   private float get(int w) { RusticConfig c = RusticFabricConfig.get(); return w==0?c.beeReproductionMultiplier:w==1?c.beeHoneycombMultiplier:c.beeCropBoostMultiplier; }
    /**
     * The new value is clamped to 0..10, so 9.95 + 0.1 gives 10 and 0.05 - 0.1 gives 0; the
     * widgets are then rebuilt so the label rereads it.
     */
    private void change(int w, float d) { RusticConfig c = RusticFabricConfig.get(); float v = Math.max(0F, Math.min(10F, get(w)+d)); if(w==0) c.beeReproductionMultiplier=v; else if(w==1) c.beeHoneycombMultiplier=v; else c.beeCropBoostMultiplier=v; this.method_41843(); }
   @Override public void method_25419() { RusticFabricConfig.save(); if (this.field_22787 != null) this.field_22787.method_1507(this.parent); }
    @Override public void method_25394(class_332 c, int mx, int my, float d) { this.method_25420(c); c.method_27534(this.field_22793, this.field_22785, this.field_22789/2,25,0xFFFFFF); super.method_25394(c,mx,my,d); }
}
