// Stand-in for NeoForge's ICondition: a load condition that data such as a recipe file names; its codec is registered by id.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** What a condition may ask about the data being loaded; the mod's condition asks nothing. */
    interface IContext {
    }
}
