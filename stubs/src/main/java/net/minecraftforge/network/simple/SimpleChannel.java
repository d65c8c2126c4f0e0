// Stand-in for Forge's SimpleChannel: encodes each message with its registered encoder, and on the host's
// next tick decodes it on the other side and runs its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	/** A message on the wire: to the server, or to the client of the given player. */
	private record Sent(boolean toServer, ServerPlayer player, FriendlyByteBuf bytes) {
	}

	private final ResourceLocation name;
	private final Map<Integer, Codec<?>> byId = new HashMap<>();
	private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
	private final Queue<Sent> wire = new ConcurrentLinkedQueue<>();

	public SimpleChannel(ResourceLocation name) { this.name = name; }

	public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		Codec<M> codec = new Codec<>(id, encoder, decoder, handler);
		if (byId.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Message id " + id + " registered twice on " + name);
		byType.put(type, codec);
	}

	@SuppressWarnings("unchecked")
	private <M> FriendlyByteBuf encode(M message) {
		Codec<M> codec = (Codec<M>) byType.get(message.getClass());
		if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf();
		buf.m_130130_(codec.id);
		codec.encoder.accept(message, buf);
		return buf;
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) { wire.add(new Sent(false, target.player(), encode(message))); }

	public <M> void sendToServer(M message) { wire.add(new Sent(true, null, encode(message))); }

	public boolean busy() { return !wire.isEmpty(); }

	/**
	 * Delivers what was sent before this tick. The host has one client, whose connection belongs to
	 * the given server player: messages to the server come from that player, and messages to any
	 * other player have no client to reach.
	 */
	public void tick(ServerPlayer connected) {
		for (int n = wire.size(); n > 0; n--) {
			Sent sent = wire.poll();
			if (!sent.toServer && sent.player != connected) continue;
			// Handlers run here on the host's tick thread, while Forge calls them on the network
			// thread, where enqueueWork defers to the main thread.
			deliver(sent.bytes, sent.toServer ? connected : null);
		}
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(FriendlyByteBuf buf, ServerPlayer sender) {
		Codec<M> codec = (Codec<M>) byId.get(buf.m_130242_());
		int size = buf.readableBytes();
		M message = codec.decoder.apply(buf);
		String text = message.toString();
		System.out.println("[network] " + (text.length() > 300 ? message.getClass().getSimpleName() : text) + " to the " + (sender == null ? "client" : "server") + " (" + size + " bytes)");
		NetworkEvent.Context context = new NetworkEvent.Context(sender);
		codec.handler.accept(message, () -> context);
		if (!context.getPacketHandled()) System.out.println("[network] " + message.getClass().getSimpleName() + " was not handled");
		context.runWork();
	}
}
