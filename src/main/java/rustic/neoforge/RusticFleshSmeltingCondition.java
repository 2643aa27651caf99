/*
 * Makes recipes or other data that use this condition load only when the fleshSmelting setting is
 * on. The setting is read again on each test, and the unit codec has no fields, so the JSON names
 * only the type.
 */
package rustic.neoforge;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.conditions.ICondition;

import rustic.common.config.RusticSettings;

public final class RusticFleshSmeltingCondition implements ICondition {
    public static final MapCodec<RusticFleshSmeltingCondition> CODEC =
            MapCodec.unit(new RusticFleshSmeltingCondition());

    @Override
    public boolean test(IContext context) {
        return RusticSettings.get().fleshSmelting;
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
