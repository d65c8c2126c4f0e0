// Stand-in for Minecraft's ResourceManager: finds a resource by id in the loaded packs.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	Optional<Resource> m_213713_(ResourceLocation id);

	default Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
		return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
	}
}
