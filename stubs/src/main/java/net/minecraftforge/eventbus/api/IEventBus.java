// Stand-in for Forge's IEventBus: listeners receive the events of the type they take.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
	<T extends Event> void addListener(Consumer<T> listener);

	/** Registers the static @SubscribeEvent methods of a class. */
	void register(Object target);

	boolean post(Event event);
}
