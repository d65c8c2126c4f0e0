// Stand-in for Minecraft's LivingEntity: an entity that can wear armour.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
	public LivingEntity(Level level, UUID uuid) { super(level, uuid); }
}
