// Stand-in for Minecraft's Level: the block states set in the world and the entities lying in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
	public final boolean f_46443_;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public Level(boolean clientSide) { f_46443_ = clientSide; }

	public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }
	public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

	/**
	 * Returns nothing and never refuses an entity, where Minecraft's returns whether it was added.
	 */
	public void addFreshEntity(Entity entity) { entities.add(entity); }
	public List<Entity> getEntities() { return entities; }
}
