// Stand-in for Minecraft's client: the open screen, the local player, the font, the resources and the
// client thread's task queue, in a 640x360 GUI.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft implements Executor {
	private static Minecraft instance;

	public final int guiWidth = 640, guiHeight = 360;
	public final Font f_91062_ = new Font();
	public Screen f_91080_;
	public LocalPlayer f_91074_;
	private final ResourceManager resources;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public Minecraft(ResourceManager resources) {
		this.resources = resources;
		instance = this;
	}

	public static Minecraft m_91087_() { return instance; }

	public ResourceManager m_91098_() { return resources; }

	/**
	 * The old screen gets no removed call here, unlike the game's setScreen.
	 */
	public void m_91152_(Screen screen) {
		f_91080_ = screen;
		if (screen != null) screen.init(this, guiWidth, guiHeight);
		System.out.println("[screen] " + (screen == null ? "closed" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\""));
	}

	@Override public void execute(Runnable task) { tasks.add(task); }

	/** One client tick: queued tasks, then the open screen. */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		if (f_91080_ != null) f_91080_.m_86600_();
	}
}
