/*
 * Shows tailoring catalog entries in JEI as pages of up to nine material slots plus an output
 * slot, under a recipe type tied to the tailor station item. At registration the catalog is
 * snapshotted, sorted and split into pages. Once the runtime is available, the instance records
 * itself in a static field so that refresh() can later re-snapshot on the client thread and swap
 * the old pages for new ones when the catalog has changed. When the runtime goes away, that
 * reference and the cached lists are cleared.
 */
package nl.caltevel.tailoring.client.jei;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import nl.caltevel.tailoring.ApocalypseGarments;
import nl.caltevel.tailoring.CalteVelTailoring;
import nl.caltevel.tailoring.TailoringCatalog;

@JeiPlugin
public final class TailoringJeiPlugin implements IModPlugin {
    /**
     * Single key shared by the category, the catalyst and every page registration, so all three
     * refer to the same JEI category.
     */
    private static final RecipeType<Page> TYPE = RecipeType.create("caltevel_tailoring", "tailoring", Page.class);
    /**
     * Instance whose runtime is live; refresh() reads it, and teardown clears it only when it
     * still points to this instance.
     */
    private static TailoringJeiPlugin active;

    private IJeiRuntime runtime;
    private List<TailoringCatalog.Entry> entries = List.of();
    private List<Page> pages = List.of();

    /**
     * One screen of an entry; offset is the index of its first ingredient and is always a multiple
     * of nine, e.g. 20 ingredients give offsets 0, 9 and 18, the last showing ingredients 18 and
     * 19.
     */
    public record Page(TailoringCatalog.Entry entry, int offset) {
        public List<TailoringCatalog.Ingredient> ingredients() {
            return entry.ingredients().subList(offset, Math.min(offset + 9, entry.ingredients().size()));
        }
    }

    @Override public ResourceLocation getPluginUid() { return new ResourceLocation("caltevel_tailoring", "tailoring_jei"); }
    @Override public void registerCategories(IRecipeCategoryRegistration registration) { registration.addRecipeCategories(new Category(registration.getJeiHelpers().getGuiHelper())); }
    @Override public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) { registration.addRecipeCatalyst(new ItemStack(CalteVelTailoring.TAILOR_STATION_ITEM.get()), TYPE); }
    @Override public void registerRecipes(IRecipeRegistration registration) {
        entries = snapshot(); pages = pages(entries); registration.addRecipes(TYPE, pages);
    }
    /**
     * Refreshes at once because the catalog may have loaded after registerRecipes took its
     * snapshot.
     */
    @Override public void onRuntimeAvailable(IJeiRuntime runtime) { this.runtime = runtime; active = this; refresh(); }
    @Override public void onRuntimeUnavailable() { if (active == this) active = null; runtime = null; entries = List.of(); pages = List.of(); }

    private static List<TailoringCatalog.Entry> snapshot() {
        List<TailoringCatalog.Entry> source = TailoringCatalog.all();
        // Fall back to the built-in garments when the catalog has not been loaded yet.
        if (source.isEmpty()) source = ApocalypseGarments.catalogEntries();
        // Sorting by id string makes the page order independent of source order and gives
        // refresh() a stable list to compare against.
        return source.stream().sorted(Comparator.comparing(e -> e.id().toString())).toList();
    }

    private static List<Page> pages(List<TailoringCatalog.Entry> entries) {
        List<Page> result = new ArrayList<>();
        for (TailoringCatalog.Entry entry : entries)
            for (int offset = 0; offset < Math.max(1, entry.ingredients().size()); offset += 9) result.add(new Page(entry, offset));
        return List.copyOf(result);
    }

    public static void refresh() {
        TailoringJeiPlugin plugin = active;
        // Does nothing until a runtime has been handed over.
        if (plugin == null || plugin.runtime == null) return;
        // All hide/show calls are applied on the Minecraft client thread.
        Minecraft.m_91087_().execute(() -> {
            // Checked again on the client thread because the runtime may have been dropped, or
            // another instance made active, between scheduling and running.
            if (active != plugin || plugin.runtime == null) return;
            List<TailoringCatalog.Entry> next = snapshot();
            // An unchanged snapshot skips the hide/add round trip entirely.
            if (next.equals(plugin.entries)) return;
            IRecipeManager manager = plugin.runtime.getRecipeManager();
            // Old pages are hidden before the new list is added, so stale pages are not shown
            // alongside the replacements.
            manager.hideRecipes(TYPE, plugin.pages);
            plugin.entries = next;
            plugin.pages = pages(next);
            manager.addRecipes(TYPE, plugin.pages);
        });
    }

    private static final class Category implements IRecipeCategory<Page> {
        private final IDrawable background;
        private final IDrawable icon;
        private final IDrawable slot;

        /**
         * Blank 172x112 background; slot frames are drawn per slot in setRecipe instead of baked
         * into it.
         */
        Category(IGuiHelper gui) { background = gui.createBlankDrawable(172, 112); icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(CalteVelTailoring.TAILOR_STATION_ITEM.get())); slot = gui.getSlotDrawable(); }
        @Override public RecipeType<Page> getRecipeType() { return TYPE; }
        @Override public Component getTitle() { return Component.m_237113_("CalteVel Tailor Station"); }
        @Override public IDrawable getBackground() { return background; }
        @Override public IDrawable getIcon() { return icon; }
        /**
         * Appends the page number offset / 9 so each page of one entry gets a distinct name, e.g.
         * offset 18 ends in "/2".
         */
        @Override public ResourceLocation getRegistryName(Page page) { return new ResourceLocation("caltevel_tailoring", "tailoring/" + page.entry().id().m_135827_() + "/" + page.entry().id().m_135815_() + "/" + (page.offset() / 9)); }

        @Override public void setRecipe(IRecipeLayoutBuilder builder, Page page, IFocusGroup focuses) {
            List<TailoringCatalog.Ingredient> inputs = page.ingredients();
            for (int i = 0; i < inputs.size(); ++i) {
                TailoringCatalog.Ingredient ingredient = inputs.get(i);
                List<ItemStack> options = new ArrayList<>();
                // Alternatives the registry does not resolve to a usable item are skipped; each
                // remaining stack carries the full required count, and the tooltip says mixed
                // alternatives count toward one total.
                for (ResourceLocation id : ingredient.options()) { Item item = ForgeRegistries.ITEMS.getValue(id); if (item != null && item != Items.f_41852_) options.add(new ItemStack(item, ingredient.count())); }
                // Lays slots out in three columns with a 20-pixel pitch, e.g. i = 4 lands at x 28,
                // y 40.
                builder.addSlot(RecipeIngredientRole.INPUT, 8 + (i % 3) * 20, 20 + (i / 3) * 20).setBackground(slot, -1, -1)
                        .addItemStacks(options)
                        .addTooltipCallback((view, tooltip) -> tooltip.add(Component.m_237113_("Required: " + ingredient.count() + (ingredient.options().size() > 1 ? " total (listed alternatives may be mixed)" : ""))));
            }
            Item output = ForgeRegistries.ITEMS.getValue(page.entry().id());
            // The output slot is added only when the entry id resolves to a registered item;
            // otherwise the page shows only its materials.
            if (output != null) builder.addSlot(RecipeIngredientRole.OUTPUT, 137, 40).setBackground(slot, -1, -1).addItemStack(new ItemStack(output));
        }

        @Override public void draw(Page page, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
            Font font = Minecraft.m_91087_().f_91062_;
            graphics.m_280056_(font, "Materials", 7, 3, 0xFF444444, false);
            graphics.m_280056_(font, "Lv. " + page.entry().level(), 124, 3, 0xFF444444, false);
            graphics.m_280056_(font, "->", 91, 44, 0xFF555555, false);
            graphics.m_280056_(font, "Craft at the Tailor Station", 7, 86, 0xFF444444, false);
            // Multi-page entries show which materials this page covers, e.g. offset 9 of 20
            // ingredients prints "Materials 10-18 of 20 (all required)".
            if (page.entry().ingredients().size() > 9) graphics.m_280056_(font, "Materials " + (page.offset() + 1) + "-" + (page.offset() + page.ingredients().size()) + " of " + page.entry().ingredients().size() + " (all required)", 7, 101, 0xFF666666, false);
            else graphics.m_280056_(font, "Complete the tailoring minigames", 7, 101, 0xFF666666, false);
        }
    }
}
