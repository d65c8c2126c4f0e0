// Stand-in for Minecraft's Ingredient: the item stacks that fill one crafting slot; empty for a blank cell.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Ingredient {
	public static final Ingredient f_43901_ = new Ingredient();

	private final ItemStack[] items;

	public Ingredient(ItemStack... items) { this.items = items; }

	public ItemStack[] m_43908_() { return items; }

	public boolean test(ItemStack stack) {
		// An empty ingredient matches nothing here, not even an empty stack, unlike Minecraft,
		// where it matches only empty stacks.
		return Arrays.stream(items).anyMatch(option -> !stack.m_41619_() && option.m_41720_() == stack.m_41720_());
	}
}
