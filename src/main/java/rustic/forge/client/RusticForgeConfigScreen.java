/*
 * Builds the in-game settings menu for the mod: a root screen with one button per category, five
 * category pages, and a shared base class for those pages. Each page reads and writes fields of
 * the object returned by RusticForgeConfig.get() directly from its button callbacks. Edits
 * therefore apply in memory at once and reach disk only when a screen closes and calls
 * RusticForgeConfig.save(). Button labels are built from the values current at build time, so a
 * page rebuilds all of its widgets after any change. Each page remembers the screen that opened it
 * and returns there on close.
 */
package rustic.forge.client;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;

import rustic.forge.config.RusticForgeConfig;

/**
 * Root menu listing the categories; it holds no config values itself and only opens pages or hands
 * the config file to the platform.
 */
public final class RusticForgeConfigScreen extends Screen {
    /**
     * Screen shown again when this menu closes; with the registered factory this is whatever
     * screen Forge passed in when opening it.
     */
    private final Screen parent;

    public RusticForgeConfigScreen(Screen parent) {
        super(Component.m_237115_("rustic.config.title"));
        this.parent = parent;
    }

    /**
     * Registers a factory with Forge so the mod list's config button opens this menu with the
     * current screen as its parent. ModLoadingContext.get() resolves to the mod currently being
     * loaded, so this has to be called while this mod is loading.
     */
    public static void registerFactory() {
        ModLoadingContext.get()
                .registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                        () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new RusticForgeConfigScreen(parent)));
    }

    @Override
    protected void m_7856_() {
        // Centres the 200-pixel-wide button column: on a 400-pixel-wide screen x is 100, so
        // buttons span 100 to 300.
        int x = this.f_96543_ / 2 - 100;
        int y = 48;
        // Each category button passes this menu as the page's parent, so closing the page comes
        // back here; rows advance 25 pixels, giving y 48, 73, 98, 123 and 148.
        this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.category.general"), button -> this.f_96541_.m_91152_(new GeneralScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        y += 25;
        this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.category.worldgen"), button -> this.f_96541_.m_91152_(new WorldgenScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        y += 25;
        this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.category.decoration"), button -> this.f_96541_.m_91152_(new DecorationScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        y += 25;
        this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.category.apiary"), button -> this.f_96541_.m_91152_(new ApiaryScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        y += 25;
        this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.category.compat"), button -> this.f_96541_.m_91152_(new CompatScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        // A wider 31-pixel step, to y 179, sets the file shortcut apart from the category buttons.
        y += 31;
        // Hands the file at RusticForgeConfig.path() to the platform's file opener; this label is
        // a literal string, not a translation key.
        this.m_142416_(Button.m_253074_(Component.m_237113_("rustic.json  \u00e2\u2020\u2014"), button -> Util.m_137581_().m_137644_(RusticForgeConfig.path().toFile())).m_252987_(x, y, 200, 20).m_253136_());
        // Anchored 32 pixels above the bottom edge instead of following the column, so it stays at
        // the bottom whatever the screen height.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_()).m_252987_(x, this.f_96544_ - 32, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the white title (16777215 is 0xFFFFFF) centred at y 24, then the
        // widgets through super so they draw over both.
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 24, 16777215);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Writes the shared config object to disk; pages save the same object on their own close,
        // so every exit writes the current state.
        RusticForgeConfig.save();
        // Skips navigation when no client reference has been set on this screen; the save above
        // has already happened.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    /**
     * Page for two general switches and the seed drop rate, which is kept within 1..100.
     */
    private static final class GeneralScreen extends ConfigPage {
        private GeneralScreen(Screen parent) {
            super(Component.m_237115_("rustic.config.category.general"), parent);
        }

        @Override
        protected void m_7856_() {
            int x = this.f_96543_ / 2 - 100;
            // addToggle gets a getter and a setter so the click can read the live value when
            // flipping, rather than a value captured when the button was built.
            this.addToggle(x, 48, "rustic.config.flesh_smelting", () -> RusticForgeConfig.get().fleshSmelting, value -> RusticForgeConfig.get().fleshSmelting = value);
            this.addToggle(x, 73, "rustic.config.seed_drops", () -> RusticForgeConfig.get().enableSeedDrops, value -> RusticForgeConfig.get().enableSeedDrops = value);
            // The rate uses a three-part row: a 25-pixel '-' at x, a 140-pixel label at x+30 and a
            // 25-pixel '+' at x+175, filling the same 200 pixels as a toggle.
            this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> this.changeRate(-1)).m_252987_(x, 98, 25, 20).m_253136_());
            // Display-only button with an empty action; its text holds seedDropRate as it was at
            // build time, which is why changeRate rebuilds the page.
            this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.seed_drop_rate").m_130946_(": " + RusticForgeConfig.get().seedDropRate), button -> {
            }).m_252987_(x + 30, 98, 140, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> this.changeRate(1)).m_252987_(x + 175, 98, 25, 20).m_253136_());
            this.addDone();
        }

        /**
         * Clamps to 1..100 after adding delta: at 100 a '+' press gives min(100, 101) = 100, and
         * at 1 a '-' press gives max(1, 0) = 1.
         */
        private void changeRate(int delta) {
            RusticForgeConfig.get().seedDropRate = Math.max(1, Math.min(100, RusticForgeConfig.get().seedDropRate + delta));
            this.rebuildPage();
        }
    }

    /**
     * Worldgen page laid out in two 200-pixel columns: slate, herb chance and the counters on the
     * left, feature switches on the right.
     */
    private static final class WorldgenScreen extends ConfigPage {
        private WorldgenScreen(Screen parent) {
            super(Component.m_237115_("rustic.config.category.worldgen"), parent);
        }

        @Override
        protected void m_7856_() {
            // left spans width/2-202 to width/2-2 and right starts at width/2+2, leaving a 4-pixel
            // gap around the centre line.
            int left = this.f_96543_ / 2 - 202;
            int right = this.f_96543_ / 2 + 2;
            // Rows step 24 pixels from 42, so the left column's six rows sit at 42, 66, 90, 114,
            // 138 and 162.
            int y = 42;
            this.addToggle(left, y, "rustic.config.enable_slate", () -> RusticForgeConfig.get().enableSlate, value -> RusticForgeConfig.get().enableSlate = value);
            y += 24;
            this.addToggle(left, y, "rustic.config.nether_slate", () -> RusticForgeConfig.get().netherSlate, value -> RusticForgeConfig.get().netherSlate = value);
            y += 24;
            // The bounds live in these lambdas, not in addStepper: veins per chunk stays within
            // 0..30 and vein size within 0..25.
            this.addStepper(left, y, "rustic.config.slate_veins", RusticForgeConfig.get().slateVeinsPerChunk, () -> RusticForgeConfig.get().slateVeinsPerChunk = Math.max(0, RusticForgeConfig.get().slateVeinsPerChunk - 1), () -> RusticForgeConfig.get().slateVeinsPerChunk = Math.min(30, RusticForgeConfig.get().slateVeinsPerChunk + 1));
            y += 24;
            this.addStepper(left, y, "rustic.config.slate_size", RusticForgeConfig.get().slateVeinSize, () -> RusticForgeConfig.get().slateVeinSize = Math.max(0, RusticForgeConfig.get().slateVeinSize - 1), () -> RusticForgeConfig.get().slateVeinSize = Math.min(25, RusticForgeConfig.get().slateVeinSize + 1));
            y += 24;
            this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
                // Herb chance is a 0..1 fraction moved in 0.025 steps and clamped at both ends.
                RusticForgeConfig.get().herbGenerationChance = Math.max(0.0F, RusticForgeConfig.get().herbGenerationChance - 0.025F);
                this.rebuildPage();
            }).m_252987_(left, y, 25, 20).m_253136_());
            // Shown as a rounded percentage: 0.075 becomes 7.5, which Math.round turns into 8%.
            this.m_142416_(Button.m_253074_(Component.m_237115_("rustic.config.herb_generation_chance").m_130946_(": " + Math.round(RusticForgeConfig.get().herbGenerationChance * 100.0F) + "%"), button -> {
            }).m_252987_(left + 30, y, 140, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
                RusticForgeConfig.get().herbGenerationChance = Math.min(1.0F, RusticForgeConfig.get().herbGenerationChance + 0.025F);
                this.rebuildPage();
            }).m_252987_(left + 175, y, 25, 20).m_253136_());
            y += 24;
            // Attempts are kept within 0..128.
            this.addStepper(left, y, "rustic.config.herb_generation_attempts", RusticForgeConfig.get().maxHerbGenerationAttempts, () -> RusticForgeConfig.get().maxHerbGenerationAttempts = Math.max(0, RusticForgeConfig.get().maxHerbGenerationAttempts - 1), () -> RusticForgeConfig.get().maxHerbGenerationAttempts = Math.min(128, RusticForgeConfig.get().maxHerbGenerationAttempts + 1));
            // Resets y so the right column starts on the same row as the left one.
            y = 42;
            this.addToggle(right, y, "config.rustic.generateBeehives", () -> RusticForgeConfig.get().generateBeehives, value -> RusticForgeConfig.get().generateBeehives = value);
            y += 24;
            this.addToggle(right, y, "config.rustic.generateOliveTrees", () -> RusticForgeConfig.get().generateOliveTrees, value -> RusticForgeConfig.get().generateOliveTrees = value);
            y += 24;
            this.addToggle(right, y, "config.rustic.generateIronwoodTrees", () -> RusticForgeConfig.get().generateIronwoodTrees, value -> RusticForgeConfig.get().generateIronwoodTrees = value);
            y += 24;
            this.addToggle(right, y, "config.rustic.generateHerbs", () -> RusticForgeConfig.get().generateHerbs, value -> RusticForgeConfig.get().generateHerbs = value);
            y += 24;
            this.addToggle(right, y, "config.rustic.generateWildberryBushes", () -> RusticForgeConfig.get().generateWildberryBushes, value -> RusticForgeConfig.get().generateWildberryBushes = value);
            this.addDone();
        }

        /**
         * Builds a '-', label, '+' row for an integer setting. value is used only for the label
         * text, and minus and plus do their own clamping. Each press runs the change and then
         * rebuilds, so the label is recreated with the new value.
         */
        private void addStepper(int x, int y, String key, int value, Runnable minus, Runnable plus) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
                minus.run();
                this.rebuildPage();
            }).m_252987_(x, y, 25, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237115_(key).m_130946_(": " + value), button -> {
            }).m_252987_(x + 30, y, 140, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
                plus.run();
                this.rebuildPage();
            }).m_252987_(x + 175, y, 25, 20).m_253136_());
        }
    }

    /**
     * Page of seven content switches in one column at 23-pixel spacing from y 38, with a note
     * drawn near the bottom.
     */
    private static final class DecorationScreen extends ConfigPage {
        private DecorationScreen(Screen parent) {
            super(Component.m_237115_("rustic.config.category.decoration"), parent);
        }

        @Override
        protected void m_7856_() {
            int x = this.f_96543_ / 2 - 100;
            int y = 38;
            this.addToggle(x, y, "rustic.config.stone_pillars", () -> RusticForgeConfig.get().enableStonePillars, value -> RusticForgeConfig.get().enableStonePillars = value);
            y += 23;
            this.addToggle(x, y, "rustic.config.clay_walls", () -> RusticForgeConfig.get().enableClayWalls, value -> RusticForgeConfig.get().enableClayWalls = value);
            y += 23;
            this.addToggle(x, y, "rustic.config.painted_wood", () -> RusticForgeConfig.get().enablePaintedWood, value -> RusticForgeConfig.get().enablePaintedWood = value);
            y += 23;
            this.addToggle(x, y, "rustic.config.tables", () -> RusticForgeConfig.get().enableTables, value -> RusticForgeConfig.get().enableTables = value);
            y += 23;
            this.addToggle(x, y, "rustic.config.chairs", () -> RusticForgeConfig.get().enableChairs, value -> RusticForgeConfig.get().enableChairs = value);
            y += 23;
            this.addToggle(x, y, "rustic.config.lattice", () -> RusticForgeConfig.get().enableLattice, value -> RusticForgeConfig.get().enableLattice = value);
            y += 23;
            this.addToggle(x, y, "rustic.config.silver_decor", () -> RusticForgeConfig.get().enableSilverDecorationBlocks, value -> RusticForgeConfig.get().enableSilverDecorationBlocks = value);
            this.addDone();
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            // Drawn after super so it sits over the widgets, 48 pixels above the bottom and above
            // the Done button at height-30, in grey (10526880 is 0xA0A0A0).
            graphics.m_280653_(this.f_96547_, Component.m_237115_("rustic.config.content_gate_note"), this.f_96543_ / 2, this.f_96544_ - 48, 10526880);
        }
    }

    /**
     * Page for three bee multipliers; each is picked by an index 0, 1 or 2 that is passed through
     * get and change.
     */
    private static final class ApiaryScreen extends ConfigPage {
        private ApiaryScreen(Screen parent) {
            super(Component.m_237115_("rustic.config.category.apiary"), parent);
        }

        @Override
        protected void m_7856_() {
            int x = this.f_96543_ / 2 - 100;
            this.addMultiplier(x, 52, "rustic.config.bee_reproduction", 0);
            this.addMultiplier(x, 82, "rustic.config.bee_honeycomb", 1);
            this.addMultiplier(x, 112, "rustic.config.bee_crop_boost", 2);
            this.addDone();
        }

        /**
         * Index 0 reads reproduction, 1 reads honeycomb, and any other value reads crop boost.
         */
        private float get(int which) {
            return which == 0 ? RusticForgeConfig.get().beeReproductionMultiplier : which == 1 ? RusticForgeConfig.get().beeHoneycombMultiplier : RusticForgeConfig.get().beeCropBoostMultiplier;
        }

        private void addMultiplier(int x, int y, String key, int which) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> this.change(which, -0.1F)).m_252987_(x, y, 25, 20).m_253136_());
            // Formatted with one decimal under Locale.ROOT, so the separator is always a dot;
            // float drift such as 1.3000001 after repeated 0.1 steps still shows as 1.3.
            this.m_142416_(Button.m_253074_(Component.m_237115_(key).m_130946_(": " + String.format(Locale.ROOT, "%.1f", this.get(which))), button -> {
            }).m_252987_(x + 30, y, 140, 20).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> this.change(which, 0.1F)).m_252987_(x + 175, y, 25, 20).m_253136_());
        }

        private void change(int which, float delta) {
            // Clamps to 0..10 after applying the step: at 9.95 a '+' press gives min(10, 10.05) =
            // 10.
            float value = Math.max(0.0F, Math.min(10.0F, this.get(which) + delta));
            if (which == 0) {
                RusticForgeConfig.get().beeReproductionMultiplier = value;
            } else if (which == 1) {
                RusticForgeConfig.get().beeHoneycombMultiplier = value;
            } else {
                RusticForgeConfig.get().beeCropBoostMultiplier = value;
            }
            // Rebuilds so the label's formatted value is created again from the new field.
            this.rebuildPage();
        }
    }

    /**
     * Page with two compat switches and a read-only list showing whether six related mods are
     * loaded.
     */
    private static final class CompatScreen extends ConfigPage {
        private CompatScreen(Screen parent) {
            super(Component.m_237115_("rustic.config.category.compat"), parent);
        }

        @Override
        protected void m_7856_() {
            int x = this.f_96543_ / 2 - 100;
            this.addToggle(x, 48, "rustic.config.dynamic_trees_compat", () -> RusticForgeConfig.get().enableDynamicTreesCompat, value -> RusticForgeConfig.get().enableDynamicTreesCompat = value);
            this.addToggle(x, 78, "rustic.config.forestry_compat", () -> RusticForgeConfig.get().enableForestryCompat, value -> RusticForgeConfig.get().enableForestryCompat = value);
            this.addDone();
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            // Status lines sit 14 pixels apart from y 118 to 188, below the two toggles at 48 and
            // 78.
            drawStatus(graphics, "Dynamic Trees", "dynamictrees", 118);
            drawStatus(graphics, "Forestry", "forestry", 132);
            drawStatus(graphics, "Quark", "quark", 146);
            drawStatus(graphics, "JEI", "jei", 160);
            drawStatus(graphics, "EMI", "emi", 174);
            drawStatus(graphics, "CraftTweaker", "crafttweaker", 188);
        }

        private void drawStatus(GuiGraphics graphics, String name, String modId, int y) {
            // Availability is looked up through ModList on every frame; the mod name is a literal
            // while the status word is translated.
            Component status = Component.m_237113_(name + ": ").m_7220_(Component.m_237115_(ModList.get().isLoaded(modId) ? "rustic.config.compat_available" : "rustic.config.compat_unavailable"));
            graphics.m_280653_(this.f_96547_, status, this.f_96543_ / 2, y, 10526880);
        }
    }

    /**
     * Shared base for the category pages: keeps the parent, builds toggle buttons, rebuilds
     * widgets after changes, saves on close and draws the title. Subclasses build all their
     * widgets in m_7856_, since rebuildPage reruns it from an empty widget list.
     */
    private abstract static class ConfigPage extends Screen {
        /**
         * Screen returned to on close; for each page built by the root menu this is that menu.
         */
        protected final Screen parent;

        protected ConfigPage(Component title, Screen parent) {
            super(title);
            this.parent = parent;
        }

        /**
         * Label in the form '<setting>: ON/OFF', using the game's own on and off translation keys.
         */
        protected Component toggle(String key, boolean value) {
            return Component.m_237115_(key).m_130946_(": ").m_7220_(Component.m_237115_(value ? "options.on" : "options.off"));
        }

        protected void addToggle(int x, int y, String key, BooleanSupplier getter, Consumer<Boolean> setter) {
            // The label reads the value once here; the action flips the live value through the
            // getter, then rebuildPage recreates the button with the new label.
            this.m_142416_(Button.m_253074_(this.toggle(key, getter.getAsBoolean()), button -> {
                setter.accept(!getter.getAsBoolean());
                this.rebuildPage();
            }).m_252987_(x, y, 200, 20).m_253136_());
        }

        /**
         * Clears all widgets before rerunning the builder; without the clear, each rebuild would
         * add another copy of every button over the old ones.
         */
        protected void rebuildPage() {
            this.m_169413_();
            this.m_7856_();
        }

        @Override
        public void m_7379_() {
            // Saves on every page exit, so pressing Done on a page writes its edits before
            // returning to the root menu.
            RusticForgeConfig.save();
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(this.parent);
            }
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(graphics);
            // Title at y 20, four pixels higher than on the root menu, above rows that start as
            // high as 38.
            graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 16777215);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        protected void addDone() {
            // Done sits 30 pixels above the bottom edge and runs the same close path as any other
            // exit, saving first.
            this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_()).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 30, 200, 20).m_253136_());
        }
    }
}
