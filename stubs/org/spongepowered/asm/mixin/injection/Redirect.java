// Stand-in for Mixin's @Redirect annotation.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Redirect {
    String[] method();

    At at();
}
