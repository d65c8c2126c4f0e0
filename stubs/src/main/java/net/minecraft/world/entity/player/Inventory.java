// Stand-in for Minecraft's Inventory: the 36 main slots; adding merges into like stacks, then fills empty slots.
package net.minecraft.world.entity.player;

import java.util.Objects;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);

	/** Moves what fits of the stack in; true when anything went in, the rest stays in the stack. */
	public boolean m_36054_(ItemStack stack) {
		int before = stack.m_41613_();
		// Merges in slot order; Minecraft tries the held slots first.
		for (ItemStack slot : f_35974_) {
			if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && Objects.equals(String.valueOf(slot.m_41783_()), String.valueOf(stack.m_41783_()))) {
				int move = Math.min(stack.m_41613_(), slot.getMaxStackSize() - slot.m_41613_());
				slot.grow(move);
				stack.m_41774_(move);
			}
		}
		for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
			if (f_35974_.get(i).m_41619_()) {
				ItemStack put = stack.m_41777_();
				put.m_41764_(Math.min(stack.m_41613_(), stack.getMaxStackSize()));
				f_35974_.set(i, put);
				stack.m_41774_(put.m_41613_());
			}
		}
		return stack.m_41613_() < before;
	}

	/** Client and server players share this inventory in the host, so there is nothing to send. */
	public void m_6596_() {}
}
