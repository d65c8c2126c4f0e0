// Stand-in for Minecraft's SoundType: the wood sound set (the host plays no sound).
package net.minecraft.world.level.block;

public final class SoundType {
	public static final SoundType f_56736_ = new SoundType();
}
