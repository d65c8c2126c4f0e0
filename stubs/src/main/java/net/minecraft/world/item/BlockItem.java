// Stand-in for Minecraft's BlockItem: a block's item, named with the block's lang key.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	public BlockItem(Block block, Properties properties) {
		super(properties);
	}

	@Override protected String getDescriptionId() { return super.getDescriptionId().replaceFirst("^item\\.", "block."); }
}
