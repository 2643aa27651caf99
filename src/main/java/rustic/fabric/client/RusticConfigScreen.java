/*
 * Edits the mod's settings, loaded from rustic-recrafted.properties in the Fabric config
 * directory, through paged rows of widgets built by reflection over RusticConfig's public instance
 * fields. The fields are split into a worldgen group and a general group. init builds one page of
 * the current group, and each page or group button calls rebuildWidgets so that init runs again.
 * Clicks change scalar fields on the draft at once. List fields are held as comma-separated text
 * in pendingLists until Save converts them, writes the file, applies the draft and returns to the
 * parent screen.
 */
package rustic.fabric.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import rustic.common.config.RusticConfig;
import rustic.common.config.RusticConfigStore;
import rustic.common.config.RusticSettings;

@Environment(EnvType.CLIENT)
public final class RusticConfigScreen extends Screen {
    /**
     * Exact field names shown under the worldgen toggle; any field not named here falls into the
     * general group, so renaming a config field moves it there.
     */
    private static final Set<String> WORLDGEN_FIELDS = Set.of(
        "enableSlate", "netherSlate", "slateVeinsPerChunk", "slateVeinSize", "generateOliveTrees",
        "oliveTreeGenerationChance", "maxOliveTreeGenerationAttempts", "generateIronwoodTrees",
        "ironwoodGenerationChance", "maxIronwoodGenerationAttempts", "generateHerbs", "herbGenerationChance",
        "maxHerbGenerationAttempts", "generateWildberryBushes", "wildberryGenerationChance", "maxWildberryGenerationAttempts",
        "overworldGenerationDimensionWhitelist",
        "netherGenerationDimensionWhitelist",
        "generateBeehives",
        "beehiveGenerationChance",
        "maxBeehiveGenerationAttempts" );
    /**
     * Built once per class load: every public non-static field of RusticConfig, worldgen fields
     * first, then each group in name order.
     */
    private static final List<Field> OPTIONS = Arrays.stream(RusticConfig.class.getFields())
        .filter(field -> !Modifier.isStatic(field.getModifiers()))
        .sorted(Comparator.comparing((Field field) -> WORLDGEN_FIELDS.contains(field.getName()) ? 0 : 1).thenComparing(Field::getName))
        .toList();
    private final Screen parent;
    /**
     * Working copy that every widget edits; it reaches disk and RusticSettings only through the
     * Save button, so leaving through onClose drops the edits.
     */
    private final RusticConfig draft;
    /**
     * Zero-based page within the current group; init resets it to 0 when it points past the end,
     * e.g. after a resize allows more rows per page.
     */
    private int page;
    private boolean showWorldgen = true;
    private String message = "";
    /**
     * Field name to raw editor text. It lives on the screen rather than on the widgets, so typed
     * text survives rebuildWidgets, group switches and paging.
     */
    private final Map<String, String> pendingLists = new HashMap<>();

    public RusticConfigScreen(Screen parent) {
        super(Component.literal("Rustic Recrafted – Config"));
        this.parent = parent;
        RusticConfig loaded;
        try {
            // A read failure falls back to a default RusticConfig, so the screen still opens and
            // Save will write defaults plus any edits.
            loaded = RusticConfigStore.load(FabricLoader.getInstance().getConfigDir().resolve("rustic-recrafted.properties"));
        } catch (IOException ignored) {
            loaded = new RusticConfig();
        }
        this.draft = loaded;
    }

    @Override
    protected void init() {
        super.init();
        List<Field> filtered = OPTIONS.stream()
            .filter(field -> WORLDGEN_FIELDS.contains(field.getName()) == showWorldgen)
            .toList();
        // Rows per page are (height - 95) / 23, clamped to 4..10: height 300 gives 205 / 23 = 8
        // rows, and height 480 gives 16, capped to 10.
        int rows = Math.max(4, Math.min(10, (this.height - 95) / 23));
        int first = this.page * rows;
        // Also covers an empty group: first 0 >= size 0 resets to page 0, and the row loop draws
        // nothing.
        if (first >= filtered.size()) {
            this.page = 0;
            first = 0;
        }
        Component categoryLabel = Component.translatable(showWorldgen ? "rustic.config.ui.worldgen" : "rustic.config.ui.general");
        addRenderableWidget(Button.builder(categoryLabel, b -> {
            showWorldgen = !showWorldgen;
            page = 0;
            rebuildWidgets();
        }).bounds(width / 2 - 135, 10, 270, 20).build());

        for (int i = first; i < Math.min(first + rows, filtered.size()); i++) {
            Field field = filtered.get(i);
            // Rows start at y 35 and are 23 pixels apart: a 20-pixel widget plus a 3-pixel gap.
            int y = 35 + ((i - first) * 23);
            if (List.class.isAssignableFrom(field.getType())) {
                // A disabled button serves as the list field's label, with the text box to its
                // right.
                Button label = addRenderableWidget(Button.builder(Component.translatable("config.rustic." + field.getName()), b -> {}).bounds(width / 2 - 135, y, 125, 20).build());
                label.active = false;
                EditBox editor = new EditBox(font, width / 2 - 5, y, 140, 20, Component.translatable("config.rustic." + field.getName()));
                editor.setMaxLength(2048);
                // Preserve editor text across rows/pages during this screen session.
                editor.setValue(pendingLists.computeIfAbsent(field.getName(), ignored -> listText(field)));
                editor.setResponder(value -> pendingLists.put(field.getName(), value));
                addRenderableWidget(editor);
            } else {
                // After change the label is read back from the draft, because sanitize may have
                // clamped the value.
                addRenderableWidget(Button.builder(Component.literal(display(field)), b -> {
                    change(field);
                    b.setMessage(Component.literal(display(field)));
                }).bounds(width / 2 - 135, y, 270, 20).build());
            }
        }

        // Last page index, e.g. 21 fields at 8 rows gives 20 / 8 = 2, so pages 0 to 2.
        int maxPage = Math.max(0, (filtered.size() - 1) / rows);
        addRenderableWidget(Button.builder(Component.literal("<"), b -> { page = Math.max(0, page - 1); rebuildWidgets(); })
            .bounds(width / 2 - 135, height - 53, 40, 20).build()).active = page > 0;
        addRenderableWidget(Button.builder(Component.translatable("rustic.config.ui.next"), b -> { page = Math.min(maxPage, page + 1); rebuildWidgets(); })
            .bounds(width / 2 + 95, height - 53, 40, 20).build()).active = page < maxPage;
        addRenderableWidget(Button.builder(Component.translatable("rustic.config.ui.save_done"), b -> {
            try {
                // Commit all list edit boxes before persisting.
                for (Field field : OPTIONS) {
                    if (List.class.isAssignableFrom(field.getType()) && pendingLists.containsKey(field.getName())) {
                        String raw = pendingLists.get(field.getName());
                        // A limit of -1 keeps trailing empty pieces, which the trim and filter
                        // then drop: "a, ,b," becomes [a, b]. The result is wrapped in an
                        // ArrayList because toList returns an unmodifiable list.
                        field.set(draft, new ArrayList<String>(Arrays.stream(raw.split(",", -1))
                            .map(String::trim)
                            .filter(value -> !value.isEmpty())
                            .toList()));
                    }
                }
                // Writes first, then applies. If the write throws, settings stay unapplied and the
                // screen stays open showing the message.
                RusticConfigStore.save(FabricLoader.getInstance().getConfigDir().resolve("rustic-recrafted.properties"), draft);
                RusticSettings.apply(draft);
                minecraft.setScreen(parent);
            } catch (IOException | IllegalAccessException exception) {
                message = "Could not save: " + exception.getMessage();
            }
        }).bounds(width / 2 - 75, height - 28, 150, 20).build());
    }

    /**
     * Joins the list's elements with ", " using String.valueOf. A null value, a value that is not
     * a List, or an access failure yields "".
     */
    private String listText(Field field) {
        try {
            Object value = field.get(draft);
            if (value instanceof List<?> list) {
                return String.join(", ", list.stream().map(String::valueOf).toList());
            }
        } catch (IllegalAccessException ignored) {
        }
        return "";
    }

    /**
     * Shows "translated label : value". If the field cannot be read, it shows the bare field name.
     */
    private String display(Field field) {
        try {
            return Component.translatable("config.rustic." + field.getName()).getString() + " : " + field.get(draft);
        } catch (ReflectiveOperationException exception) {
            return field.getName();
        }
    }

    /**
     * Booleans flip. Ints step by 1, or by 200 for brewingTime. Floats step by 0.01 and are
     * rounded to two decimals, e.g. 0.25 becomes 0.26. Shift reverses numeric steps but is read
     * from the in-world player, so from the title screen steps always go up. Other field types are
     * left unchanged, but sanitize still runs.
     */
    private void change(Field field) {
        try {
            RusticConfig cfg = this.draft;
            boolean reverse = minecraft != null && minecraft.player != null && minecraft.player.isShiftKeyDown();
            if (field.getType() == boolean.class) field.setBoolean(cfg, !field.getBoolean(cfg));
            else if (field.getType() == int.class) field.setInt(cfg, field.getInt(cfg) + (reverse ? -1 : 1) * (field.getName().equals("brewingTime") ? 200 : 1));
            else if (field.getType() == float.class) field.setFloat(cfg, Math.round((field.getFloat(cfg) + (reverse ? -0.01F : 0.01F)) * 100F) / 100F);
            cfg.sanitize();
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Returns without saving; draft changes are discarded.
     */
    @Override public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // A failed save keeps the screen open; the reason shows between the page buttons.
        if (!message.isEmpty()) graphics.text(font, message, width / 2 - font.width(message) / 2, height - 47, 0xFFFF5555, true);
    }

}
