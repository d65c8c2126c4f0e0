// Stand-in for Minecraft's Recipe: a recipe's result and ingredients.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
	ItemStack m_8043_(RegistryAccess registries);

	NonNullList<Ingredient> m_7527_();
}
