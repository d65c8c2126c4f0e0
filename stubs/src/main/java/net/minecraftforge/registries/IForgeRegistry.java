// Stand-in for Forge's IForgeRegistry: looks up entries by id and ids by entry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
	ResourceLocation getKey(V value);

	V getValue(ResourceLocation id);
}
