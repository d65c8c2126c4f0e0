// Stand-in for Minecraft's Item with Forge's item hooks: an item type, named by its registry id.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
	private final int maxStackSize;

	public Item(Properties properties) { maxStackSize = properties.maxStackSize; }

	@Override public Item m_5456_() { return this; }
	public int getMaxStackSize() { return maxStackSize; }

	protected String getDescriptionId() {
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
		return "item." + id.m_135827_() + "." + id.m_135815_();
	}

	public Component m_41466_() { return Component.m_237115_(getDescriptionId()); }

	/** Forge: the texture a worn item is drawn with; null keeps the material's own. */
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }

	/** Forge: hands the client its rendering extensions for this item. */
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

	public static class Properties {
		int maxStackSize = 64;

		public Properties m_41487_(int size) { maxStackSize = size; return this; }
	}
}
