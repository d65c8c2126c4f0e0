// Stand-in for Minecraft's EnchantmentHelper: replaces a stack's "Enchantments" list of {id, lvl}.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
		ListTag list = new ListTag();
		enchantments.forEach((enchantment, level) -> {
			CompoundTag entry = new CompoundTag();
			entry.m_128359_("id", enchantment.id.toString());
			entry.m_128405_("lvl", level);
			list.add(entry);
		});
		// An empty map writes an empty list, where Minecraft removes the key.
		stack.m_41784_().m_128365_("Enchantments", list);
	}

	private EnchantmentHelper() {}
}
