/*
 * Defines the Tailor Station block, whose use handler passes the server player and the clicked
 * position to CalteVelTailoring.openStation so that the station's Tailoring menu opens.
 */
package nl.caltevel.tailoring;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The Tailor Station: using it opens the station's Tailoring menu. */
public final class TailorStationBlock extends Block {
	public TailorStationBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The menu opens only when level.f_46443_ is false and the player is a ServerPlayer. Any
		// other use opens nothing but still returns a result.
		if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
			CalteVelTailoring.openStation(serverPlayer, pos);
		}
		// The result is built from the same flag by InteractionResult.m_19078_. ServerTest expects
		// CONSUME when a placed station is used.
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
