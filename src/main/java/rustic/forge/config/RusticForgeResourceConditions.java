/*
 * Exposes twelve Forge recipe conditions, each with an id under the "rustic" namespace whose test
 * reads one flag from RusticForgeConfig. Each Serializer holds an id and a flag supplier and hands
 * both to every ConfigCondition it reads, so the conditions carry no data of their own.
 * onCommonSetup queues the registration of every serializer in CONDITIONS with CraftingHelper.
 */
package rustic.forge.config;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class RusticForgeResourceConditions {
    private RusticForgeResourceConditions() {
    }

    /**
     * The supplier is called on every test, so the result follows the config value current at that
     * moment rather than when the condition was read; the context argument is ignored.
     */
    private record ConfigCondition(ResourceLocation id, BooleanSupplier enabled) implements ICondition {
        @Override
        public ResourceLocation getID() {
            return id;
        }

        @Override
        public boolean test(IContext context) {
            return enabled.getAsBoolean();
        }
    }

    private static final class Serializer implements IConditionSerializer<ConfigCondition> {
        private final ResourceLocation id;
        private final BooleanSupplier enabled;

        private Serializer(String path, BooleanSupplier enabled) {
            this.id = new ResourceLocation("rustic", path);
            this.enabled = enabled;
        }

        /**
         * Nothing is written because a condition is fully described by its id, which the
         * serializer already holds.
         */
        @Override
        public void write(JsonObject json, ConfigCondition value) {
        }

        /**
         * The JSON body is ignored entirely: any object under this serializer's id yields the same
         * id and flag supplier.
         */
        @Override
        public ConfigCondition read(JsonObject json) {
            return new ConfigCondition(id, enabled);
        }

        @Override
        public ResourceLocation getID() {
            return id;
        }
    }

    /**
     * The path given to each entry becomes its id's path, and the lambda reads the matching config
     * field lazily, so config changes take effect without re-registering.
     */
    private static final List<Serializer> CONDITIONS = List.of(
            new Serializer("flesh_smelting_enabled", () -> RusticForgeConfig.get().fleshSmelting),
            new Serializer("slate_enabled", () -> RusticForgeConfig.get().enableSlate),
            new Serializer("stone_pillars_enabled", () -> RusticForgeConfig.get().enableStonePillars),
            new Serializer("clay_walls_enabled", () -> RusticForgeConfig.get().enableClayWalls),
            new Serializer("painted_wood_enabled", () -> RusticForgeConfig.get().enablePaintedWood),
            new Serializer("tables_enabled", () -> RusticForgeConfig.get().enableTables),
            new Serializer("chairs_enabled", () -> RusticForgeConfig.get().enableChairs),
            new Serializer("lattice_enabled", () -> RusticForgeConfig.get().enableLattice),
            new Serializer("silver_decor_enabled", () -> RusticForgeConfig.get().enableSilverDecorationBlocks),
            new Serializer("bottle_emptying_enabled", () -> RusticForgeConfig.get().enableBottleEmptying),
            new Serializer("forestry_compat_enabled", () -> RusticForgeConfig.get().enableForestryCompat),
            new Serializer("dynamic_trees_compat_enabled", () -> RusticForgeConfig.get().enableDynamicTreesCompat)
    );

    /**
     * enqueueWork defers the registration out of the parallel setup phase, so CraftingHelper's
     * shared registry is not modified from those threads.
     */
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> CONDITIONS.forEach(CraftingHelper::register));
    }
}
