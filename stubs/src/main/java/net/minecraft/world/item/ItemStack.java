// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this.item = item.m_5456_(); this.count = count; }

	public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }
	public void m_41764_(int count) { this.count = count; }
	public void grow(int amount) { count += amount; }
	public void m_41774_(int amount) { count -= amount; }
	public int getMaxStackSize() { return item.getMaxStackSize(); }

	public boolean m_41782_() { return tag != null; }
	public CompoundTag m_41783_() { return tag; }
	public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }

	/**
	 * Any custom name in the tag is ignored here; Minecraft shows that name first.
	 */
	public Component m_41786_() { return item.m_41466_(); }

	/** Forge: what stays in the grid after crafting; no item here leaves anything. */
	public ItemStack getCraftingRemainingItem() { return f_41583_; }

	public ItemStack m_41777_() {
		// Even an empty stack is copied here; Minecraft's copy returns the shared empty stack.
		ItemStack copy = new ItemStack(item, count);
		if (tag != null) copy.tag = net.minecraft.nbt.NbtIo.copy(tag);
		return copy;
	}
}
