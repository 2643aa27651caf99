/*
 * Registers one creative tab in the "rustic" namespace and fills it from the content item map. An
 * entry is shown only when the feature gate allows it under the current config. Two entries expand
 * into many stacks: the vase becomes thirteen variant stacks, and the elixir becomes one stack per
 * distinct alchemy recipe result. register must receive the mod event bus so the deferred tab is
 * created.
 */
package rustic.forge.registry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import rustic.common.config.RusticFeatureGate;
import rustic.forge.config.RusticForgeConfig;

public final class RusticForgeCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "rustic");

    /**
     * The icon and the contents are given as lambdas, so the item lookups run only when those
     * lambdas are called, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> RUSTIC =
            TABS.register("rustic", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237113_("Rustic Recrafted"))
                    .m_257737_(() -> new ItemStack(RusticForgeContent.item("olives")))
                    .m_257501_((parameters, output) -> fill(output))
                    .m_257652_());

    private RusticForgeCreativeTabs() {
    }

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }

    private static void fill(CreativeModeTab.Output output) {
        for (Map.Entry<String, RegistryObject<Item>> entry : RusticForgeContent.ITEM_MAP.entrySet()) {
            String id = entry.getKey();
            // The gate is checked again each time fill runs, so gated items follow the config in
            // force when the tab contents are built.
            if (!RusticFeatureGate.isContentVisible(id, RusticForgeConfig.get())) continue;
            if ("vase".equals(id)) {
                addVases(output);
            } else if ("elixir".equals(id)) {
                addElixirs(output);
            } else {
                output.m_246326_(entry.getValue().get());
            }
        }
    }

    private static void addVases(CreativeModeTab.Output output) {
        // Adds variant indices 0 through 12, one stack each.
        for (int i = 0; i < 13; i++) {
            ItemStack stack = new ItemStack(RusticForgeContent.item("vase"));
            RusticForgeStorage.VaseBlockItem.setVariant(stack, i);
            output.m_246342_(stack);
        }
    }

    private static void addElixirs(CreativeModeTab.Output output) {
        // Basic and advanced recipes can give equal results, so the set of tag texts keeps each
        // result once, with basic results listed first.
        Set<String> seen = new HashSet<>();
        for (RusticForgeAlchemyRecipes.Basic recipe : RusticForgeAlchemyRecipes.basicRecipes()) {
            acceptElixir(output, seen, recipe.result());
        }
        for (RusticForgeAlchemyRecipes.Advanced recipe : RusticForgeAlchemyRecipes.advancedRecipes()) {
            acceptElixir(output, seen, recipe.result());
        }
    }

    private static void acceptElixir(CreativeModeTab.Output output, Set<String> seen, ItemStack stack) {
        // Stacks without a tag all share one key, so only the first untagged result is added.
        String key = stack.m_41782_() ? stack.m_41783_().toString() : "";
        if (seen.add(key)) output.m_246342_(stack);
    }
}
