// Stand-in for EMI's WidgetHolder: a recipe adds the textures and slots of its display.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;

public interface WidgetHolder {
    void addTexture(EmiTexture texture, int x, int y);

    SlotWidget addSlot(EmiIngredient stack, int x, int y);
}
