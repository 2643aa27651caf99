/*
 * Forge entry point for mod id "rustic". Its constructor loads the configuration, installs the
 * Forge adapters into the common compat holders for Forestry, tree and Quark support, and hooks
 * the tree pack finder and resource-condition setup onto the mod event bus. It then has each
 * registry class register its content against that same bus. Everything runs once, in the order
 * shown, when the mod is constructed.
 */
package rustic.forge;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.common.compat.forestry.RusticForestryCompat;
import rustic.common.compat.quark.RusticQuarkCompat;
import rustic.forge.compat.dynamictrees.RusticForgeDynamicTreesAdapter;
import rustic.forge.compat.dynamictrees.RusticForgeDynamicTreesPacks;
import rustic.forge.compat.forestry.RusticForgeForestryAdapter;
import rustic.forge.compat.quark.RusticForgeQuarkAdapter;
import rustic.forge.config.RusticForgeConfig;
import rustic.forge.config.RusticForgeResourceConditions;
import rustic.forge.registry.RusticForgeAlchemy;
import rustic.forge.registry.RusticForgeApiary;
import rustic.forge.registry.RusticForgeContent;
import rustic.forge.registry.RusticForgeCreativeTabs;
import rustic.forge.registry.RusticForgeEntities;
import rustic.forge.registry.RusticForgeFluids;
import rustic.forge.registry.RusticForgeMachines;
import rustic.forge.registry.RusticForgeNetwork;
import rustic.forge.registry.RusticForgeParticles;
import rustic.forge.registry.RusticForgeSpecialRecipes;
import rustic.forge.registry.RusticForgeStatusEffects;
import rustic.forge.registry.RusticForgeStorage;
import rustic.forge.worldgen.RusticForgeWorldgen;

@Mod("rustic")
public final class RusticForge {
    private static final Logger LOGGER = LogUtils.getLogger();

    public RusticForge() {
        // The single mod event bus, fetched once and passed to every registration below.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Loaded before anything else, because later code such as the gameplay event handlers
        // reads the configuration through RusticForgeConfig.get().
        RusticForgeConfig.load();
        RusticForestryCompat.installAdapter(new RusticForgeForestryAdapter());
        // Kept in a local because, besides being installed, it must also register its native
        // worldgen on the bus.
        RusticForgeDynamicTreesAdapter dynamicTrees = new RusticForgeDynamicTreesAdapter();
        RusticDynamicTreesCompat.installAdapter(dynamicTrees);
        // Called after installAdapter, so the common holder already has this adapter when worldgen
        // registration runs.
        dynamicTrees.registerNativeWorldgen(modEventBus);
        modEventBus.addListener(RusticForgeDynamicTreesPacks::onAddPackFinders);
        RusticQuarkCompat.installAdapter(new RusticForgeQuarkAdapter());
        // Runs at common setup, after every registration call in this constructor has been made.
        modEventBus.addListener(RusticForgeResourceConditions::onCommonSetup);
        // Unlike the other registries, the network takes no event bus.
        RusticForgeNetwork.register();
        RusticForgeEntities.register(modEventBus);
        RusticForgeContent.register(modEventBus);
        RusticForgeCreativeTabs.register(modEventBus);
        RusticForgeApiary.register(modEventBus);
        RusticForgeParticles.register(modEventBus);
        RusticForgeStorage.register(modEventBus);
        RusticForgeSpecialRecipes.register(modEventBus);
        RusticForgeStatusEffects.register(modEventBus);
        RusticForgeFluids.register(modEventBus);
        RusticForgeMachines.register(modEventBus);
        RusticForgeAlchemy.register(modEventBus);
        RusticForgeWorldgen.register(modEventBus);
        LOGGER.info("Initializing Rustic Recrafted for Forge 1.20.1");
    }
}
