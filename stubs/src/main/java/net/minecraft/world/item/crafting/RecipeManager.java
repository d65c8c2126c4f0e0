// Stand-in for Minecraft's RecipeManager: the recipes the server loaded from its data packs.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeManager {
	private volatile List<Recipe<?>> recipes = List.of();

	public Collection<Recipe<?>> m_44051_() { return recipes; }

	public void replaceRecipes(List<Recipe<?>> loaded) { recipes = List.copyOf(loaded); }
}
