// Stand-in for Minecraft's ServerPlayer: a player on the server, with the operator level it was given.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;
	private int permissionLevel;

	public ServerPlayer(MinecraftServer server, UUID uuid) {
		super(server.m_129783_(), uuid, new Inventory());
		f_8924_ = server;
	}

	public void setPermissionLevel(int level) { permissionLevel = level; }

	@Override protected int getPermissionLevel() { return permissionLevel; }
}
