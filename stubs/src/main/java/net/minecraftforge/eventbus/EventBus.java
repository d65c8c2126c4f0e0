// Stand-in for Forge's EventBus: sends each posted event to the listeners that take its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Forge reads T from the listener's method reference; here a listener that takes another event
	 * type is told apart by the cast its own entry point makes, which fails before any of its code
	 * runs (the failing frame is this bus's dispatch, lambda frames being hidden).
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> listener) {
		listeners.add(event -> {
			try {
				((Consumer<Event>) listener).accept(event);
			} catch (ClassCastException e) {
				StackTraceElement top = e.getStackTrace()[0];
				if (!top.getClassName().equals(EventBus.class.getName()) && !top.getClassName().equals(listener.getClass().getName())) throw e;
			}
		});
	}

	@Override
	public void register(Object target) {
		// This stub takes only a Class and its static methods, while Forge also takes an instance
		// for its non-static ones.
		for (Method m : ((Class<?>) target).getMethods()) {
			if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
				listeners.add(event -> {
					if (!m.getParameterTypes()[0].isInstance(event)) return;
					try {
						m.invoke(null, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Listener " + m + " failed", e.getCause());
					}
				});
			}
		}
	}

	@Override
	public boolean post(Event event) {
		for (Consumer<Event> listener : listeners) listener.accept(event);
		return false;
	}
}
