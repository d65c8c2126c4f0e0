// Stand-in for Minecraft's MinecraftServer: the integrated server's recipes, players and overworld.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
	private final RecipeManager recipes = new RecipeManager();
	/**
	 * This registry access is empty; Minecraft's holds the server's loaded registries.
	 */
	private final RegistryAccess registries = new RegistryAccess() {};
	private final PlayerList players = new PlayerList(this);
	private final ServerLevel overworld;

	public MinecraftServer(Path worldFolder) { overworld = new ServerLevel(worldFolder.resolve("data")); }

	public RecipeManager m_129894_() { return recipes; }
	public RegistryAccess m_206579_() { return registries; }
	public PlayerList m_6846_() { return players; }
	public ServerLevel m_129783_() { return overworld; }

	/** Writes every dirty saved data of the world. */
	public void saveAll() throws IOException { overworld.m_8895_().save(); }
}
