// Stand-in for Minecraft's LocalPlayer: the client's own player, sharing the server player's inventory.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public LocalPlayer(Level clientLevel, ServerPlayer serverPlayer) {
		super(clientLevel, serverPlayer.m_20148_(), serverPlayer.m_150109_());
	}
}
