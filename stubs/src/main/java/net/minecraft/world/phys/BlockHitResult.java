// Stand-in for Minecraft's BlockHitResult: the block face a player aims at (no block here reads it).
package net.minecraft.world.phys;

public class BlockHitResult {
}
