// Stand-in for Minecraft's RandomSource: an entity's random numbers.
package net.minecraft.util;

public interface RandomSource {
	long m_188505_();
}
