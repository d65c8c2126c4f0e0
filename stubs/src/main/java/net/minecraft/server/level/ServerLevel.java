// Stand-in for Minecraft's ServerLevel: the server's overworld with its saved data.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
	private final DimensionDataStorage storage;

	public ServerLevel(Path dataFolder) {
		super(false);
		storage = new DimensionDataStorage(dataFolder);
	}

	public DimensionDataStorage m_8895_() { return storage; }
}
