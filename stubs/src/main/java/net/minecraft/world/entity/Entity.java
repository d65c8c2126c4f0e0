// Stand-in for Minecraft's Entity: an id, a position in a level, a random source and a command source.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class Entity {
	private final UUID uuid;
	private final Level level;
	private final RandomSource random = new Random()::nextLong;
	private double x, y, z;

	public Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }

	public UUID m_20148_() { return uuid; }
	public Level m_9236_() { return level; }
	public RandomSource m_217043_() { return random; }
	public double m_20185_() { return x; }
	public double m_20186_() { return y; }
	public double m_20189_() { return z; }
	public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	/** The operator level commands run with: none for a plain entity. */
	protected int getPermissionLevel() { return 0; }

	public CommandSourceStack m_20203_() { return new CommandSourceStack(this, getPermissionLevel()); }
}
