// Stand-in for Minecraft's Enchantment: an enchantment, known by its registry id.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantment {
	final ResourceLocation id;

	public Enchantment(ResourceLocation id) { this.id = id; }
}
