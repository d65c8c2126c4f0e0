// Stand-in for Forge's NetworkEvent: the context a received message is handled in.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
	public static class Context {
		private final ServerPlayer sender;
		private final List<Runnable> work = new ArrayList<>();
		private boolean handled;

		public Context(ServerPlayer sender) { this.sender = sender; }

		/** The player who sent a message to the server; null on the client. */
		public ServerPlayer getSender() { return sender; }

		/** Queues the task for the receiving side's main thread, after the handler returns. */
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			CompletableFuture<Void> done = new CompletableFuture<>();
			work.add(() -> { task.run(); done.complete(null); });
			return done;
		}

		public void setPacketHandled(boolean handled) { this.handled = handled; }
		public boolean getPacketHandled() { return handled; }

		public void runWork() { work.forEach(Runnable::run); }
	}
}
