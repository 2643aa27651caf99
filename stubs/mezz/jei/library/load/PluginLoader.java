// Stand-in for JEI's start-up: creates the jei_mod_plugin entrypoints, calls each plugin's registration steps in JEI's order and keeps what they register, as JEI's recipe screens read it.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PluginLoader implements ISubtypeRegistration, IExtraIngredientRegistration, IRecipeCategoryRegistration,
        IRecipeRegistration, IGuiHandlerRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    /** A click area of a screen, in pixels from the top left corner of the screen's image. */
    public record ClickArea(Class<?> screen, int x, int y, int width, int height, List<RecipeType<?>> types) {
    }

    /** One slot of a recipe's layout: its role, position and the stacks it shows. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    public final List<IModPlugin> plugins;
    public final Map<Item, List<DataComponentType<?>>> subtypes = new LinkedHashMap<>();
    public final List<ItemStack> extraIngredients = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    private PluginLoader(List<IModPlugin> plugins) {
        this.plugins = plugins;
    }

    /** Starts JEI: every plugin goes through each registration step before any plugin gets the next. */
    public static PluginLoader load() {
        // Only six of the plugin's registration steps run here. JEI also calls others, such as
        // registerRecipeTransferHandlers and onRuntimeAvailable, which no plugin gets in this
        // stub.
        PluginLoader jei = new PluginLoader(FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class));
        jei.plugins.forEach(plugin -> plugin.registerItemSubtypes(jei));
        jei.plugins.forEach(plugin -> plugin.registerExtraIngredients(jei));
        jei.plugins.forEach(plugin -> plugin.registerCategories(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipes(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(jei));
        jei.plugins.forEach(plugin -> plugin.registerGuiHandlers(jei));
        return jei;
    }

    /** The recipe types that a click at the position of the screen's image opens. */
    public List<RecipeType<?>> clickedTypes(Class<?> screen, int x, int y) {
        return clickAreas.stream()
                .filter(area -> area.screen() == screen && x >= area.x() && x < area.x() + area.width()
                        && y >= area.y() && y < area.y() + area.height())
                .flatMap(area -> area.types().stream()).toList();
    }

    /** Lays out one recipe in its category, as the recipe screen does before showing it. */
    @SuppressWarnings("unchecked")
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        // setRecipe gets null for its focus group below, unlike JEI, which passes a focus group
        // object that is empty when nothing is focused.
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            List<ItemStack> stacks = new ArrayList<>();
            slots.add(new Slot(role, x, y, stacks));
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    stacks.add(stack);
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
                    stacks.addAll(added);
                    return this;
                }
            };
        };
        ((IRecipeCategory<T>) categories.get(type)).setRecipe(builder, recipe, null);
        return slots;
    }

    @Override
    public void registerFromDataComponentTypes(Item item, DataComponentType<?>... types) {
        subtypes.computeIfAbsent(item, key -> new ArrayList<>()).addAll(List.of(types));
    }

    @Override
    public void addExtraItemStacks(Collection<ItemStack> stacks) {
        extraIngredients.addAll(stacks);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added)
            categories.put(category.getRecipeType(), category);
    }

    /** Recipes of a type that no category shows are an error. */
    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        if (!categories.containsKey(type))
            throw new IllegalArgumentException("No recipe category registered for " + type.uid());
        recipes.computeIfAbsent(type, key -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addRecipeClickArea(Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int width, int height,
            RecipeType<?>... types) {
        clickAreas.add(new ClickArea(screen, x, y, width, height, List.of(types)));
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> type : types)
            catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(catalyst);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    /** Draws the region of a 256x256 texture. */
    @Override
    public IDrawable createDrawable(Identifier texture, int u, int v, int width, int height) {
        return (graphics, x, y) -> graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, 256, 256);
    }

    /** Draws the ingredient; only item stacks are drawn. */
    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // Any ingredient other than an item stack draws nothing in this stub, unlike JEI, which
        // draws each registered ingredient type, such as fluids, with its renderer.
        return (graphics, x, y) -> {
            if (ingredient instanceof ItemStack stack)
                graphics.item(stack, x, y);
        };
    }
}
