// Stand-in for Minecraft's Blocks: air, the state of every empty position.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_());

	private Blocks() {}
}
