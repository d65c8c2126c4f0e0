// Stand-in for Minecraft's Enchantments: Unbreaking.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
	public static final Enchantment f_44986_ = new Enchantment(new ResourceLocation("unbreaking"));

	private Enchantments() {}
}
