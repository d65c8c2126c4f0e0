// Stand-in for Forge's ForgeRegistry: the entries of one registry, in registration order, unique by id.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final ResourceKey<? extends Registry<V>> key;
	private final Map<ResourceLocation, V> byId = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Map<V, ResourceLocation> ids = Collections.synchronizedMap(new IdentityHashMap<>());

	public ForgeRegistry(ResourceKey<? extends Registry<V>> key) { this.key = key; }

	public ResourceKey<? extends Registry<V>> getRegistryKey() { return key; }

	public void register(ResourceLocation id, V value) {
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
		byId.put(id, value);
		ids.put(value, id);
	}

	@Override public ResourceLocation getKey(V value) { return ids.get(value); }
	/**
	 * An unknown id gives null here, where Forge's defaulted registries, such as items, give their
	 * default, air.
	 */
	@Override public V getValue(ResourceLocation id) { return byId.get(id); }
	public Map<ResourceLocation, V> getEntries() { return byId; }
}
