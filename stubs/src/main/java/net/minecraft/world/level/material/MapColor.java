// Stand-in for Minecraft's MapColor: the wood map colour (the host draws no map).
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor f_283825_ = new MapColor();
}
