/*
 * Root settings menu with one button per category. Each button opens the matching category screen
 * with this screen as its parent, so closing a category comes back here. Each category screen
 * saves the config when it closes, and this screen saves again when it closes before handing
 * control back to its own parent.
 */
package rustic.fabric.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import rustic.fabric.config.RusticFabricConfig;

/** Root overview for Rustic's categories + Done button. */
public final class RusticConfigScreen extends class_437 {
   /**
    * The screen that method_25419 shows again when this one closes.
    */
   private final class_437 parent;

   public RusticConfigScreen(class_437 parent) {
      super(class_2561.method_43471("rustic.config.title"));
      this.parent = parent;
   }

   @Override
   protected void method_25426() {
      int cx = this.field_22789 / 2;
      // The category buttons are 200 wide, centred on cx, and stacked 25 pixels apart from y 70
      // down to y 170.
      this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.category.general"), b -> this.field_22787.method_1507(new RusticGeneralConfigScreen(this)))
         .method_46434(cx - 100, 70, 200, 20).method_46431());
      this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.category.worldgen"), b -> this.field_22787.method_1507(new RusticWorldgenConfigScreen(this)))
         .method_46434(cx - 100, 95, 200, 20).method_46431());
      this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.category.decoration"), b -> this.field_22787.method_1507(new RusticDecorationConfigScreen(this)))
         .method_46434(cx - 100, 120, 200, 20).method_46431());
      this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.category.apiary"), b -> this.field_22787.method_1507(new RusticApiaryConfigScreen(this)))
         .method_46434(cx - 100, 145, 200, 20).method_46431());
      this.method_37063(class_4185.method_46430(class_2561.method_43471("rustic.config.category.compat"), b -> this.field_22787.method_1507(new RusticCompatConfigScreen(this)))
         .method_46434(cx - 100, 170, 200, 20).method_46431());
      this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419()).method_46434(cx - 100, this.field_22790 - 35, 200, 20).method_46431());
   }

   @Override
   public void method_25419() {
      RusticFabricConfig.save();
      // Saving comes before the screen switch, and when no client is attached the switch is
      // skipped but the config is still saved.
      if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
   }

   @Override
   public void method_25394(class_332 g, int mx, int my, float pt) {
      // The background is drawn first and the buttons last, by super, so the title at y 35 sits
      // between them.
      this.method_25420(g);
      g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 35, 0xFFFFFF);
      super.method_25394(g, mx, my, pt);
   }
}
