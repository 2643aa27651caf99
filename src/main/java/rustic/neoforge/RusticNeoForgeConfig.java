/*
 * Declares the NeoForge config spec for Rustic's common settings and copies the loaded values into
 * a RusticConfig snapshot. Static initialization runs in textual order. The top-level field keys
 * are defined first. The static block then migrates an old config file on disk and defines the
 * keys grouped under the Worldgen section. The remaining top-level keys follow, and SPEC is built
 * last from the one shared builder. Defaults for every key come from a freshly constructed
 * RusticConfig, and when NeoForge loads or reloads the config built from SPEC, apply reads every
 * value into a new RusticConfig and hands it to RusticSettings.
 */
package rustic.neoforge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticSettings;

public final class RusticNeoForgeConfig
{
    /**
     * One builder is shared by all definitions, and its push/pop state decides the section a key
     * lands in, so moving a definition across the static block changes where that key lives in the
     * file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Used only as the source of initial values; apply never modifies it and builds its own
     * instance instead.
     */
    private static final RusticConfig DEFAULTS = new RusticConfig();

    /**
     * These field initializers run before the static block's push, so their keys sit at the top
     * level of the file; each also gets a translation key of the form config.rustic.<name> for
     * display.
     */
    private static final ModConfigSpec.BooleanValue fleshSmelting = BUILDER.translation("config.rustic.fleshSmelting").define("fleshSmelting", DEFAULTS.fleshSmelting);
    private static final ModConfigSpec.BooleanValue extraArmorHud = BUILDER.translation("config.rustic.extraArmorHud").define("extraArmorHud", DEFAULTS.extraArmorHud);
    private static final ModConfigSpec.BooleanValue armorToughnessHud = BUILDER.translation("config.rustic.armorToughnessHud").define("armorToughnessHud", DEFAULTS.armorToughnessHud);
    /**
     * A list key: the first supplier gives the default contents, the second gives the value for a
     * newly added entry, and the predicate accepts only String elements, so a number inside the
     * list fails validation.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ironSkinRendererBlacklist = BUILDER.translation("config.rustic.ironSkinRendererBlacklist")
        .defineList("ironSkinRendererBlacklist", () -> DEFAULTS.ironSkinRendererBlacklist, () -> "minecraft:air", obj -> obj instanceof String);
    private static final ModConfigSpec.BooleanValue wildberryBushOffset = BUILDER.translation("config.rustic.wildberryBushOffset").define("wildberryBushOffset", DEFAULTS.wildberryBushOffset);
    private static final ModConfigSpec.BooleanValue enableSeedDrops = BUILDER.translation("config.rustic.enableSeedDrops").define("enableSeedDrops", DEFAULTS.enableSeedDrops);
    /**
     * Bounded to 1 through 100; a file value outside that range fails the spec's range check.
     */
    private static final ModConfigSpec.IntValue seedDropRate = BUILDER.translation("config.rustic.seedDropRate").defineInRange("seedDropRate", DEFAULTS.seedDropRate, 1, 100);
    private static final ModConfigSpec.BooleanValue grapeseedDropsRequireTool = BUILDER.translation("config.rustic.grapeseedDropsRequireTool")
        .define("grapeseedDropsRequireTool", DEFAULTS.grapeseedDropsRequireTool);
    private static final ModConfigSpec.ConfigValue<List<? extends String>> grapeseedToolWhitelist = BUILDER.translation("config.rustic.grapeseedToolWhitelist")
        .defineList("grapeseedToolWhitelist", () -> DEFAULTS.grapeseedToolWhitelist, () -> "minecraft:air", obj -> obj instanceof String);
    private static final ModConfigSpec.BooleanValue enableBottleEmptying = BUILDER.translation("config.rustic.enableBottleEmptying").define("enableBottleEmptying", DEFAULTS.enableBottleEmptying);
    /**
     * Both quality bounds share the range -50 to 50 and each is checked on its own, independent of
     * the other.
     */
    private static final ModConfigSpec.IntValue minimumBrewQualityChange = BUILDER.translation("config.rustic.minimumBrewQualityChange")
        .defineInRange("minimumBrewQualityChange", DEFAULTS.minimumBrewQualityChange, -50, 50);
    private static final ModConfigSpec.IntValue maximumBrewQualityChange = BUILDER.translation("config.rustic.maximumBrewQualityChange")
        .defineInRange("maximumBrewQualityChange", DEFAULTS.maximumBrewQualityChange, -50, 50);
    private static final ModConfigSpec.IntValue brewingTime = BUILDER.translation("config.rustic.brewingTime").defineInRange("brewingTime", DEFAULTS.brewingTime, 1200, 120000);
    private static final ModConfigSpec.ConfigValue<List<? extends String>> vantaOilWhitelist = BUILDER.translation("config.rustic.vantaOilWhitelist")
        .defineList("vantaOilWhitelist", () -> DEFAULTS.vantaOilWhitelist, () -> "minecraft:air", obj -> obj instanceof String);
    private static final ModConfigSpec.BooleanValue enableOliveOiling = BUILDER.translation("config.rustic.enableOliveOiling").define("enableOliveOiling", DEFAULTS.enableOliveOiling);
    private static final ModConfigSpec.ConfigValue<List<? extends String>> oliveOilFoodBlacklist = BUILDER.translation("config.rustic.oliveOilFoodBlacklist")
        .defineList("oliveOilFoodBlacklist", () -> DEFAULTS.oliveOilFoodBlacklist, () -> "minecraft:air", obj -> obj instanceof String);
    private static final ModConfigSpec.BooleanValue treatOliveOilBlacklistAsWhitelist = BUILDER.translation("config.rustic.treatOliveOilBlacklistAsWhitelist")
        .define("treatOliveOilBlacklistAsWhitelist", DEFAULTS.treatOliveOilBlacklistAsWhitelist);
    private static final ModConfigSpec.BooleanValue enableStonePillars = BUILDER.translation("config.rustic.enableStonePillars").define("enableStonePillars", DEFAULTS.enableStonePillars);
    private static final ModConfigSpec.BooleanValue enableClayWalls = BUILDER.translation("config.rustic.enableClayWalls").define("enableClayWalls", DEFAULTS.enableClayWalls);
    private static final ModConfigSpec.BooleanValue enablePaintedWood = BUILDER.translation("config.rustic.enablePaintedWood").define("enablePaintedWood", DEFAULTS.enablePaintedWood);
    private static final ModConfigSpec.BooleanValue enableTables = BUILDER.translation("config.rustic.enableTables").define("enableTables", DEFAULTS.enableTables);
    private static final ModConfigSpec.BooleanValue enableChairs = BUILDER.translation("config.rustic.enableChairs").define("enableChairs", DEFAULTS.enableChairs);
    private static final ModConfigSpec.BooleanValue enableLattice = BUILDER.translation("config.rustic.enableLattice").define("enableLattice", DEFAULTS.enableLattice);
    /**
     * These keys have no initializer because the static block assigns each of them exactly once
     * while the Worldgen section is pushed.
     */
    private static final ModConfigSpec.BooleanValue enableSlate;
    private static final ModConfigSpec.BooleanValue generateOliveTrees;
    private static final ModConfigSpec.BooleanValue generateIronwoodTrees;
    private static final ModConfigSpec.BooleanValue generateHerbs;
    private static final ModConfigSpec.BooleanValue generateWildberryBushes;
    private static final ModConfigSpec.BooleanValue generateBeehives;
    private static final ModConfigSpec.BooleanValue netherSlate;
    private static final ModConfigSpec.IntValue slateVeinsPerChunk;
    private static final ModConfigSpec.IntValue slateVeinSize;
    private static final ModConfigSpec.DoubleValue oliveTreeGenerationChance;
    private static final ModConfigSpec.IntValue maxOliveTreeGenerationAttempts;
    private static final ModConfigSpec.DoubleValue ironwoodGenerationChance;
    private static final ModConfigSpec.IntValue maxIronwoodGenerationAttempts;
    private static final ModConfigSpec.DoubleValue herbGenerationChance;
    private static final ModConfigSpec.IntValue maxHerbGenerationAttempts;
    private static final ModConfigSpec.DoubleValue wildberryGenerationChance;
    private static final ModConfigSpec.IntValue maxWildberryGenerationAttempts;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> overworldGenerationDimensionWhitelist;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> netherGenerationDimensionWhitelist;
    private static final ModConfigSpec.DoubleValue beehiveGenerationChance;
    private static final ModConfigSpec.IntValue maxBeehiveGenerationAttempts;

    // Moves worldgen keys still at the top level of an old config file into the [Worldgen] section, keeping a backup.
    private static void migrateLegacyWorldgenConfig() {
        // Resolved against the JVM working directory, so the file is only found when the process
        // runs from the folder that holds config.
        Path path = Path.of(System.getProperty("user.dir"), "config", "rustic-common.toml");
        // A missing file means there is nothing to migrate.
        if (!Files.isRegularFile(path)) return;
        try {
            List<String> lines = Files.readAllLines(path);
            // A trimmed line exactly equal to [Worldgen] means the section already exists, so each
            // file is migrated at most once.
            if (lines.stream().anyMatch(line -> line.trim().equals("[Worldgen]"))) return;
            // Only these names move; any other top-level key stays where it is.
            java.util.Set<String> worldgenKeys = java.util.Set.of("enableSlate", "netherSlate", "slateVeinsPerChunk", "slateVeinSize", "oliveTreeGenerationChance", "maxOliveTreeGenerationAttempts", "ironwoodGenerationChance", "maxIronwoodGenerationAttempts", "herbGenerationChance", "maxHerbGenerationAttempts", "wildberryGenerationChance", "maxWildberryGenerationAttempts", "overworldGenerationDimensionWhitelist", "netherGenerationDimensionWhitelist", "beehiveGenerationChance", "maxBeehiveGenerationAttempts");
            List<String> kept = new java.util.ArrayList<>();
            List<String> moved = new java.util.ArrayList<>();
            boolean topLevel = true;
            for (String line : lines) {
                String trim = line.trim();
                // Once the first section header is seen, topLevel never turns true again, so only
                // keys above every header count as legacy.
                if (trim.startsWith("[") && trim.endsWith("]")) topLevel = false;
                int eq = trim.indexOf('=');
                // A line without '=' gets an empty key, which matches no set entry, so headers and
                // blank lines are kept; for "  slateVeinSize = 8" the key is slateVeinSize.
                String key = eq < 0 ? "" : trim.substring(0, eq).trim();
                // Example: slateVeinSize = 8 above the first header is moved, while the same line
                // under a [Misc] header is kept. Both lists hold the untrimmed original text, so
                // indentation survives.
                if (topLevel && worldgenKeys.contains(key)) moved.add(line); else kept.add(line);
            }
            // With nothing to move, the file is left untouched and no backup is made.
            if (moved.isEmpty()) return;
            Path backup = path.resolveSibling(path.getFileName() + ".pre-1.0.4.bak");
            // The backup is copied only if none exists yet, so a later run cannot overwrite the
            // first saved copy.
            if (!Files.exists(backup)) Files.copy(path, backup);
            // The moved lines go under a new section appended after all existing content. Comment
            // lines that sat above them stay behind at the top level.
            kept.add("");
            kept.add("[Worldgen]");
            kept.addAll(moved);
            Files.write(path, kept);
        } catch (IOException e) {
            // Read, copy and write failures are only printed to standard error, and class
            // initialization carries on with the file as it was left.
            System.err.println("[Rustic] Could not migrate legacy Worldgen config: " + e);
        }
    }

    static {
        // This runs during class initialization, and SPEC belongs to this class, so the file is
        // rewritten before SPEC can be handed to NeoForge and read.
        migrateLegacyWorldgenConfig();

        // Everything defined until pop goes under [Worldgen], matching the header the migration
        // writes.
        BUILDER.push("Worldgen");
        enableSlate = BUILDER.translation("config.rustic.enableSlate").define("enableSlate", DEFAULTS.enableSlate);
        generateOliveTrees = BUILDER.translation("config.rustic.generateOliveTrees").define("generateOliveTrees", DEFAULTS.generateOliveTrees);
        generateIronwoodTrees = BUILDER.translation("config.rustic.generateIronwoodTrees").define("generateIronwoodTrees", DEFAULTS.generateIronwoodTrees);
        generateHerbs = BUILDER.translation("config.rustic.generateHerbs").define("generateHerbs", DEFAULTS.generateHerbs);
        generateWildberryBushes = BUILDER.translation("config.rustic.generateWildberryBushes").define("generateWildberryBushes", DEFAULTS.generateWildberryBushes);
        generateBeehives = BUILDER.translation("config.rustic.generateBeehives").define("generateBeehives", DEFAULTS.generateBeehives);
        netherSlate = BUILDER.translation("config.rustic.netherSlate").define("netherSlate", DEFAULTS.netherSlate);
        slateVeinsPerChunk = BUILDER.translation("config.rustic.slateVeinsPerChunk").defineInRange("slateVeinsPerChunk", DEFAULTS.slateVeinsPerChunk, 0, 120000);
        slateVeinSize = BUILDER.translation("config.rustic.slateVeinSize").defineInRange("slateVeinSize", DEFAULTS.slateVeinSize, 0, 120000);
        // The default is cast to double to select the double range overload with bounds 0.0 to
        // 1.0; apply later narrows the stored value back with floatValue.
        oliveTreeGenerationChance = BUILDER.translation("config.rustic.oliveTreeGenerationChance").defineInRange("oliveTreeGenerationChance", (double)DEFAULTS.oliveTreeGenerationChance, 0.0D, 1.0D);
        maxOliveTreeGenerationAttempts = BUILDER.translation("config.rustic.maxOliveTreeGenerationAttempts").defineInRange("maxOliveTreeGenerationAttempts", DEFAULTS.maxOliveTreeGenerationAttempts, 0, 128);
        ironwoodGenerationChance = BUILDER.translation("config.rustic.ironwoodGenerationChance").defineInRange("ironwoodGenerationChance", (double)DEFAULTS.ironwoodGenerationChance, 0.0D, 1.0D);
        maxIronwoodGenerationAttempts = BUILDER.translation("config.rustic.maxIronwoodGenerationAttempts").defineInRange("maxIronwoodGenerationAttempts", DEFAULTS.maxIronwoodGenerationAttempts, 0, 128);
        herbGenerationChance = BUILDER.translation("config.rustic.herbGenerationChance").defineInRange("herbGenerationChance", (double)DEFAULTS.herbGenerationChance, 0.0D, 1.0D);
        maxHerbGenerationAttempts = BUILDER.translation("config.rustic.maxHerbGenerationAttempts").defineInRange("maxHerbGenerationAttempts", DEFAULTS.maxHerbGenerationAttempts, 0, 128);
        wildberryGenerationChance = BUILDER.translation("config.rustic.wildberryGenerationChance").defineInRange("wildberryGenerationChance", (double)DEFAULTS.wildberryGenerationChance, 0.0D, 1.0D);
        maxWildberryGenerationAttempts = BUILDER.translation("config.rustic.maxWildberryGenerationAttempts").defineInRange("maxWildberryGenerationAttempts", DEFAULTS.maxWildberryGenerationAttempts, 0, 128);
        overworldGenerationDimensionWhitelist = BUILDER.translation("config.rustic.overworldGenerationDimensionWhitelist")
            .defineList("overworldGenerationDimensionWhitelist", () -> DEFAULTS.overworldGenerationDimensionWhitelist, () -> "minecraft:air", obj -> obj instanceof String);
        netherGenerationDimensionWhitelist = BUILDER.translation("config.rustic.netherGenerationDimensionWhitelist")
            .defineList("netherGenerationDimensionWhitelist", () -> DEFAULTS.netherGenerationDimensionWhitelist, () -> "minecraft:air", obj -> obj instanceof String);
        beehiveGenerationChance = BUILDER.translation("config.rustic.beehiveGenerationChance").defineInRange("beehiveGenerationChance", (double)DEFAULTS.beehiveGenerationChance, 0.0D, 1.0D);
        maxBeehiveGenerationAttempts = BUILDER.translation("config.rustic.maxBeehiveGenerationAttempts").defineInRange("maxBeehiveGenerationAttempts", DEFAULTS.maxBeehiveGenerationAttempts, 0, 128);
        // Closing the section here puts the bee, silver and compat keys defined below back at the
        // top level.
        BUILDER.pop();
    }

    /**
     * These initializers appear after the static block, so they run after pop and become top-level
     * keys.
     */
    private static final ModConfigSpec.DoubleValue beeReproductionMultiplier = BUILDER.translation("config.rustic.beeReproductionMultiplier")
        .defineInRange("beeReproductionMultiplier", (double)DEFAULTS.beeReproductionMultiplier, 0.0D, 10.0D);
    private static final ModConfigSpec.DoubleValue beeHoneycombMultiplier = BUILDER.translation("config.rustic.beeHoneycombMultiplier")
        .defineInRange("beeHoneycombMultiplier", (double)DEFAULTS.beeHoneycombMultiplier, 0.0D, 10.0D);
    private static final ModConfigSpec.DoubleValue beeCropBoostMultiplier = BUILDER.translation("config.rustic.beeCropBoostMultiplier")
        .defineInRange("beeCropBoostMultiplier", (double)DEFAULTS.beeCropBoostMultiplier, 0.0D, 10.0D);
    private static final ModConfigSpec.BooleanValue enableSilverDecorationBlocks = BUILDER.translation("config.rustic.enableSilverDecorationBlocks")
        .define("enableSilverDecorationBlocks", DEFAULTS.enableSilverDecorationBlocks);
    private static final ModConfigSpec.BooleanValue enableForestryCompat = BUILDER.translation("config.rustic.enableForestryCompat")
        .define("enableForestryCompat", DEFAULTS.enableForestryCompat);
    private static final ModConfigSpec.BooleanValue enableDynamicTreesCompat = BUILDER.translation("config.rustic.enableDynamicTreesCompat")
        .define("enableDynamicTreesCompat", DEFAULTS.enableDynamicTreesCompat);

    /**
     * Built after every define; a key defined on the builder after this line would not be part of
     * SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private RusticNeoForgeConfig() {}

    /**
     * The identity check against SPEC makes loading events for any other config do nothing.
     */
    public static void onLoad(ModConfigEvent.Loading event) {
        if (event.getConfig().getSpec() == SPEC) apply();
    }

    /**
     * A reload rebuilds the whole snapshot exactly as the first load does.
     */
    public static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) apply();
    }

    private static void apply() {
        // A new instance each time, so no value from a previous load lingers; any field not
        // assigned below keeps RusticConfig's constructor default.
        RusticConfig cfg = new RusticConfig();
        cfg.fleshSmelting = fleshSmelting.get();
        cfg.extraArmorHud = extraArmorHud.get();
        cfg.armorToughnessHud = armorToughnessHud.get();
        // Lists are copied into new ArrayLists, so the snapshot holds its own mutable lists rather
        // than the objects the spec returns.
        cfg.ironSkinRendererBlacklist = new ArrayList<>(ironSkinRendererBlacklist.get());
        cfg.wildberryBushOffset = wildberryBushOffset.get();
        cfg.enableSeedDrops = enableSeedDrops.get();
        cfg.seedDropRate = seedDropRate.get();
        cfg.grapeseedDropsRequireTool = grapeseedDropsRequireTool.get();
        cfg.grapeseedToolWhitelist = new ArrayList<>(grapeseedToolWhitelist.get());
        cfg.enableBottleEmptying = enableBottleEmptying.get();
        cfg.minimumBrewQualityChange = minimumBrewQualityChange.get();
        cfg.maximumBrewQualityChange = maximumBrewQualityChange.get();
        cfg.brewingTime = brewingTime.get();
        cfg.vantaOilWhitelist = new ArrayList<>(vantaOilWhitelist.get());
        cfg.enableOliveOiling = enableOliveOiling.get();
        cfg.oliveOilFoodBlacklist = new ArrayList<>(oliveOilFoodBlacklist.get());
        cfg.treatOliveOilBlacklistAsWhitelist = treatOliveOilBlacklistAsWhitelist.get();
        cfg.enableSlate = enableSlate.get();
        cfg.enableStonePillars = enableStonePillars.get();
        cfg.enableClayWalls = enableClayWalls.get();
        cfg.enablePaintedWood = enablePaintedWood.get();
        cfg.enableTables = enableTables.get();
        cfg.enableChairs = enableChairs.get();
        cfg.enableLattice = enableLattice.get();
        cfg.generateOliveTrees = generateOliveTrees.get();
        cfg.generateIronwoodTrees = generateIronwoodTrees.get();
        cfg.generateHerbs = generateHerbs.get();
        cfg.generateWildberryBushes = generateWildberryBushes.get();
        cfg.generateBeehives = generateBeehives.get();
        cfg.netherSlate = netherSlate.get();
        cfg.slateVeinsPerChunk = slateVeinsPerChunk.get();
        cfg.slateVeinSize = slateVeinSize.get();
        // Doubles are narrowed to float, so a value such as 0.1 is stored as the nearest float.
        cfg.oliveTreeGenerationChance = oliveTreeGenerationChance.get().floatValue();
        cfg.maxOliveTreeGenerationAttempts = maxOliveTreeGenerationAttempts.get();
        cfg.ironwoodGenerationChance = ironwoodGenerationChance.get().floatValue();
        cfg.maxIronwoodGenerationAttempts = maxIronwoodGenerationAttempts.get();
        cfg.herbGenerationChance = herbGenerationChance.get().floatValue();
        cfg.maxHerbGenerationAttempts = maxHerbGenerationAttempts.get();
        cfg.wildberryGenerationChance = wildberryGenerationChance.get().floatValue();
        cfg.maxWildberryGenerationAttempts = maxWildberryGenerationAttempts.get();
        cfg.overworldGenerationDimensionWhitelist = new ArrayList<>(overworldGenerationDimensionWhitelist.get());
        cfg.netherGenerationDimensionWhitelist = new ArrayList<>(netherGenerationDimensionWhitelist.get());
        cfg.beehiveGenerationChance = beehiveGenerationChance.get().floatValue();
        cfg.maxBeehiveGenerationAttempts = maxBeehiveGenerationAttempts.get();
        cfg.beeReproductionMultiplier = beeReproductionMultiplier.get().floatValue();
        cfg.beeHoneycombMultiplier = beeHoneycombMultiplier.get().floatValue();
        cfg.beeCropBoostMultiplier = beeCropBoostMultiplier.get().floatValue();
        cfg.enableSilverDecorationBlocks = enableSilverDecorationBlocks.get();
        cfg.enableForestryCompat = enableForestryCompat.get();
        cfg.enableDynamicTreesCompat = enableDynamicTreesCompat.get();
        // The snapshot is passed on in one call, only after every field has been set.
        RusticSettings.apply(cfg);
    }
}
