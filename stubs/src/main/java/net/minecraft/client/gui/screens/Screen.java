// Stand-in for Minecraft's Screen: a GUI screen with its size and font, and default input handlers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component f_96539_;
	protected Minecraft f_96541_;
	protected Font f_96547_;
	public int f_96543_;
	public int f_96544_;

	protected Screen(Component title) { f_96539_ = title; }

	public Component getTitle() { return f_96539_; }

	public void init(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
	}

	public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

	public boolean m_7043_() { return true; }
	public boolean m_6913_() { return true; }
	public void m_86600_() {}
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
	public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
	public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }
	public boolean m_5534_(char c, int modifiers) { return false; }
	public boolean m_7920_(int key, int scan, int modifiers) { return false; }

	/** Escape closes the screen when it allows that. */
	public boolean m_7933_(int key, int scan, int modifiers) {
		if (key != 256 || !m_6913_()) return false;
		// Escape sets the screen to null directly, where Minecraft's Screen calls its close hook,
		// so an override of that hook never runs here.
		f_96541_.m_91152_(null);
		return true;
	}
}
