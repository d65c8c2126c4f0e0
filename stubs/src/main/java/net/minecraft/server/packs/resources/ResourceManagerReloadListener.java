// Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener called with the new resources.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
	void m_6213_(ResourceManager manager);
}
