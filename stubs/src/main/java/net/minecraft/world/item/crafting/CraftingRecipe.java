// Stand-in for Minecraft's crafting-table recipes, shaped and shapeless: the grid's ingredients in order
// (a shaped recipe's blank cells as empty ingredients) and the result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class CraftingRecipe implements Recipe<Object> {
	private final ResourceLocation id;
	private final NonNullList<Ingredient> ingredients;
	private final ItemStack result;

	public CraftingRecipe(ResourceLocation id, NonNullList<Ingredient> ingredients, ItemStack result) {
		this.id = id;
		this.ingredients = ingredients;
		this.result = result;
	}

	public ResourceLocation getId() { return id; }
	@Override public ItemStack m_8043_(RegistryAccess registries) { return result.m_41777_(); }
	@Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
}
