// Stand-in for Forge's NetworkRegistry: creates the mod's channels and keeps them for the host to tick.
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
	private static final List<SimpleChannel> CHANNELS = new CopyOnWriteArrayList<>();

	/** Client and server are the same build here, so each side must accept the channel's own version. */
	public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
		if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) throw new IllegalStateException("Channel " + name + " refuses its own version " + version.get());
		SimpleChannel channel = new SimpleChannel(name);
		// A second channel of the same name is kept here, while Forge throws.
		CHANNELS.add(channel);
		return channel;
	}

	public static List<SimpleChannel> channels() { return CHANNELS; }

	private NetworkRegistry() {}
}
