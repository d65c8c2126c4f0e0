// Stand-in for Minecraft's DimensionDataStorage: one cached SavedData per key, read from and written to
// <key>.dat in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Path folder;
	private final Map<String, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(Path folder) { this.folder = folder; }

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String key) {
		return (T) cache.computeIfAbsent(key, k -> {
			Path file = folder.resolve(k + ".dat");
			try {
				// An unreadable file throws here, where Minecraft logs the error and uses fresh
				// data.
				return Files.exists(file) ? load.apply(NbtIo.readCompressed(file)) : create.get();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	public void save() throws IOException {
		Files.createDirectories(folder);
		for (Map.Entry<String, SavedData> e : cache.entrySet()) {
			if (!e.getValue().isDirty()) continue;
			// Saves the bare tag, without Minecraft's "data" wrapper and DataVersion.
			NbtIo.writeCompressed(e.getValue().m_7176_(new CompoundTag()), folder.resolve(e.getKey() + ".dat"));
			e.getValue().setDirty(false);
		}
	}
}
