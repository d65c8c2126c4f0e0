// Host example: what JEI does for the mod: takes each @JeiPlugin through registration and the runtime,
// keeps categories, catalysts and the visible recipes per type, and looks up, lays out and draws the
// pages that hold an item.
package standin;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class Jei implements IRecipeCategoryRegistration, IRecipeCatalystRegistration, IRecipeRegistration, IJeiRuntime, IRecipeManager, IJeiHelpers, IGuiHelper {
	private record Drawable(int getWidth, int getHeight) implements IDrawableStatic {
	}

	private static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
		final RecipeIngredientRole role;
		final int x, y;
		final List<ItemStack> stacks = new ArrayList<>();
		final List<IRecipeSlotTooltipCallback> tooltips = new ArrayList<>();

		Slot(RecipeIngredientRole role, int x, int y) { this.role = role; this.x = x; this.y = y; }

		/**
		 * The slot background is ignored, as is every drawable here: they are sized blanks, and
		 * the ingredient is never drawn.
		 */
		@Override public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) { return this; }
		@Override public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) { stacks.addAll(list); return this; }
		@Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { stacks.add(stack); return this; }
		@Override public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback) { tooltips.add(callback); return this; }
	}

	private final List<IModPlugin> plugins = new ArrayList<>();
	private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
	private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
	private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
	private final Set<Object> hidden = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

	Jei(List<Class<?>> pluginClasses) throws ReflectiveOperationException {
		for (Class<?> c : pluginClasses) plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
	}

	/** As a world is joined: takes each plugin through registration, then hands it the runtime. */
	void start() {
		categories.clear();
		catalysts.clear();
		recipes.clear();
		hidden.clear();
		for (IModPlugin p : plugins) p.registerCategories(this);
		for (IModPlugin p : plugins) p.registerRecipeCatalysts(this);
		for (IModPlugin p : plugins) p.registerRecipes(this);
		// Only these four plugin hooks run. JEI also calls the subtype, ingredient, GUI handler
		// and recipe transfer registrations, and those are never called here.
		for (IModPlugin p : plugins) p.onRuntimeAvailable(this);
	}

	void stop() {
		for (IModPlugin p : plugins) p.onRuntimeUnavailable();
	}

	@Override public void addRecipeCategories(IRecipeCategory<?>... added) { for (IRecipeCategory<?> c : added) categories.put(c.getRecipeType(), c); }
	@Override public IJeiHelpers getJeiHelpers() { return this; }
	@Override public IGuiHelper getGuiHelper() { return this; }
	@Override public IRecipeManager getRecipeManager() { return this; }
	@Override public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) { for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(catalyst); }
	@Override
	public <T> void addRecipes(RecipeType<T> type, List<T> added) {
		recipes.computeIfAbsent(type, k -> new ArrayList<>()).addAll(added);
		System.out.println("[jei] added " + added.size() + " " + type.uid() + " recipes");
	}

	@Override
	public <T> void hideRecipes(RecipeType<T> type, Collection<T> hide) {
		hidden.addAll(hide);
		System.out.println("[jei] hid " + hide.size() + " " + type.uid() + " recipes");
	}
	@Override public IDrawableStatic createBlankDrawable(int width, int height) { return new Drawable(width, height); }
	@Override public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return new Drawable(16, 16); }
	@Override public IDrawableStatic getSlotDrawable() { return new Drawable(18, 18); }

	/** Visible recipes of every category; lays out each and prints the pages that hold the item. */
	void lookup(Item item) {
		int shown = 0;
		for (Map.Entry<RecipeType<?>, IRecipeCategory<?>> e : categories.entrySet()) {
			int visible = 0;
			List<String> pages = new ArrayList<>();
			for (Object recipe : recipes.getOrDefault(e.getKey(), List.of())) {
				if (hidden.contains(recipe)) continue;
				visible++;
				String page = page(e.getValue(), recipe, item);
				if (page != null) pages.add(page);
			}
			if (pages.isEmpty()) continue;
			shown += pages.size();
			System.out.println("[jei] " + e.getValue().getTitle().getString() + " (" + visible + " recipes; catalysts: "
					+ String.join(", ", catalysts.getOrDefault(e.getKey(), List.of()).stream().map(s -> s.m_41786_().getString()).toList()) + ")");
			pages.forEach(System.out::println);
		}
		if (shown == 0) System.out.println("[jei] no recipes hold " + GameHost.name(new ItemStack(item)));
	}

	@SuppressWarnings("unchecked")
	private <T> String page(IRecipeCategory<T> category, Object recipe, Item item) {
		List<Slot> slots = new ArrayList<>();
		// The focus group is empty, whereas JEI hands the category a focus on the looked-up item,
		// so a category that varies by focus lays out its unfocused form.
		category.setRecipe((role, x, y) -> { Slot s = new Slot(role, x, y); slots.add(s); return s; }, (T) recipe, new IFocusGroup() {});
		if (slots.stream().noneMatch(s -> s.stacks.stream().anyMatch(st -> st.m_41720_() == item))) return null;
		StringBuilder out = new StringBuilder("  page " + category.getRegistryName((T) recipe));
		for (Slot s : slots) {
			List<Component> tooltip = new ArrayList<>();
			s.tooltips.forEach(t -> t.onTooltip(s, tooltip));
			out.append("\n    ").append(s.role.name().toLowerCase()).append(" (").append(s.x).append(',').append(s.y).append("): ")
					.append(String.join(" / ", s.stacks.stream().map(st -> st.m_41613_() + "x " + GameHost.name(st)).toList()))
					.append(tooltip.isEmpty() ? "" : " " + tooltip.stream().map(Component::getString).toList());
		}
		IDrawable background = category.getBackground();
		GuiGraphics g = new GuiGraphics(new BufferedImage(background.getWidth() * GuiGraphics.PIXELS, background.getHeight() * GuiGraphics.PIXELS, BufferedImage.TYPE_INT_ARGB));
		// The slots view passed to draw holds no slots, unlike JEI's, which holds the laid-out
		// slots.
		category.draw((T) recipe, new IRecipeSlotsView() {}, g, 0, 0);
		return out.append("\n    drawn: ").append(String.join(" | ", g.drawnText)).toString();
	}
}
