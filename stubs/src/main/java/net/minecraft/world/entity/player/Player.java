// Stand-in for Minecraft's Player: an inventory, dropped items and messages shown to the person playing.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Inventory inventory;

	protected Player(Level level, UUID uuid, Inventory inventory) {
		super(level, uuid);
		this.inventory = inventory;
	}

	public Inventory m_150109_() { return inventory; }

	public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
		if (stack.m_41619_()) return null;
		// The item spawns at the player's feet and includeThrower is ignored; Minecraft drops from
		// near eye height with a pickup delay and throw velocity.
		ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
		m_9236_().addFreshEntity(entity);
		return entity;
	}

	public void m_5661_(Component message, boolean actionBar) {
		System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
	}

	public void sendSystemMessage(Component message) { m_5661_(message, false); }
}
