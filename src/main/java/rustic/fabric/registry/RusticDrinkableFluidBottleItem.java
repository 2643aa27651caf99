/*
 * The finishing-use override applies effects chosen by fluidId, on the server and only for
 * players. It then uses up the bottle and gives back a field_8469 item. Use lasts 32 ticks with
 * action field_8946, and method_7836 only starts it. A player with flag field_7477 still gets the
 * effects but keeps the stack.
 */
package rustic.fabric.registry;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1839;
import net.minecraft.class_1937;

/** Shared Rustic drink effects for one Fabric drinkable-fluid bottle item. */
public final class RusticDrinkableFluidBottleItem extends class_1792 {
    private final String fluidId;

    public RusticDrinkableFluidBottleItem(String fluidId, class_1792.class_1793 settings) {
        // Max stack size is 1, so a normal finish empties the stack and the field_8469 item is
        // returned in its place.
        super(settings.method_7889(1));
        this.fluidId = fluidId;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (!world.field_9236 && user instanceof class_1657 player) applyDrink(player, world);
        if (user instanceof class_1657 creativePlayer && creativePlayer.method_31549().field_7477) return stack;
        stack.method_7934(1);
        if (stack.method_7960()) return new class_1799(class_1802.field_8469);
        // Reached only when items remain in the stack. The field_8469 item then goes into the
        // inventory through method_7398.
        if (user instanceof class_1657 bottlePlayer) bottlePlayer.method_31548().method_7398(new class_1799(class_1802.field_8469));
        return stack;
    }

    private void applyDrink(class_1657 player, class_1937 world) {
        switch (fluidId) {
            // Each case first calls method_7585 with food points and a saturation value, then adds
            // any effects.
            case "olive_oil" -> { player.method_7344().method_7585(1, 0.4F); player.method_6092(new class_1293(class_1294.field_5916, 600, 1)); }
            // FULLMETAL time adds up: the remaining duration plus 600 ticks at amplifier 0. For
            // example, 250 ticks left becomes 850.
            case "ironberry_juice" -> { player.method_7344().method_7585(1, 0.8F); int add = 600; class_1293 old = player.method_6112(RusticStatusEffects.FULLMETAL); player.method_6092(new class_1293(RusticStatusEffects.FULLMETAL, old == null ? add : old.method_5584() + add, 0, false, true)); }
            // Two separate rolls: a 20% chance of field_5924 for 75 ticks, and a 10% chance of
            // field_5899 for 200 ticks.
            case "wildberry_juice" -> { player.method_7344().method_7585(1, 1.0F); if (world.field_9229.method_43057() < 0.2F) player.method_6092(new class_1293(class_1294.field_5924, 75)); if (world.field_9229.method_43057() < 0.1F) player.method_6092(new class_1293(class_1294.field_5899, 200)); }
            case "grape_juice" -> player.method_7344().method_7585(1, 0.9F);
            case "apple_juice" -> player.method_7344().method_7585(1, 1.2F);
            case "ale_wort" -> { player.method_7344().method_7585(1, 2.0F); player.method_6092(new class_1293(class_1294.field_5916, 400, 1)); }
            case "honey" -> { player.method_7344().method_7585(3, 0.4F); if (world.field_9229.method_43057() < 0.6F) player.method_6092(new class_1293(class_1294.field_5924, 75)); }
            // Gives 3 food and four effects. Two of them last 6000 ticks, and field_5898 runs at
            // amplifier 3 for 2400 ticks.
            case "golden_apple_juice" -> { player.method_7344().method_7585(3, 1.8F); player.method_6092(new class_1293(class_1294.field_5924, 400, 1)); player.method_6092(new class_1293(class_1294.field_5907, 6000, 0)); player.method_6092(new class_1293(class_1294.field_5918, 6000, 0)); player.method_6092(new class_1293(class_1294.field_5898, 2400, 3)); }
            case "vanta_oil" -> { player.method_7344().method_7585(1, 0.4F); player.method_6092(new class_1293(class_1294.field_5919, 600, 0)); }
            // An unknown fluid id still goes through consumption and the bottle return, but gives
            // nothing.
            default -> {}
        }
    }

    @Override public int method_7881(class_1799 stack) { return 32; }
    @Override public class_1839 method_7853(class_1799 stack) { return class_1839.field_8946; }
    /**
     * Only starts using the item and returns the held stack. The drink takes effect in method_7861
     * after the 32 ticks.
     */
    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) { user.method_6019(hand); return class_1271.method_29237(user.method_5998(hand), world.field_9236); }
    /**
     * Only golden_apple_juice changes rarity, to field_8904.
     */
    @Override public class_1814 method_7862(class_1799 stack) { return "golden_apple_juice".equals(fluidId) ? class_1814.field_8904 : super.method_7862(stack); }
}
