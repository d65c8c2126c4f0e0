// Stand-in for Minecraft's GuiGraphics: paints fills, text and item squares onto an image, two image
// pixels to a GUI pixel, through the pose stack's translate and scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
	public static final int PIXELS = 2;
	private static final java.awt.Font TEXT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

	/** Every string drawn, in order, for the host to print. */
	public final List<String> drawnText = new ArrayList<>();
	private final Graphics2D g;
	private final PoseStack pose = new PoseStack();

	public GuiGraphics(BufferedImage image) {
		g = image.createGraphics();
		g.setFont(TEXT);
	}

	public PoseStack m_280168_() { return pose; }

	private void place() {
		g.setTransform(new AffineTransform(pose.scaleX() * PIXELS, 0, 0, pose.scaleY() * PIXELS, pose.x(0) * PIXELS, pose.y(0) * PIXELS));
	}

	public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
		place();
		g.setColor(new Color(argb, true));
		g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
		drawnText.add(text);
		place();
		// A colour without alpha is drawn opaque, as in the game.
		int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
		if (shadow) {
			g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
			g.drawString(text, x + 1, y + 9);
		}
		g.setColor(new Color(argb, true));
		g.drawString(text, x, y + 8);
		return x + font.m_92895_(text) + (shadow ? 1 : 0);
	}

	public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		return m_280056_(font, text.text(), x, y, color, shadow);
	}

	public void m_280137_(Font font, String text, int centerX, int y, int color) {
		m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
	}

	public void m_280653_(Font font, Component text, int centerX, int y, int color) {
		int styled = text instanceof MutableComponent m && m.color() != null ? m.color().color : color;
		m_280137_(font, text.getString(), centerX, y, styled);
	}

	/** Items are drawn as a plain 16 px square in a colour taken from the item's id. */
	public void m_280480_(ItemStack stack, int x, int y) {
		if (stack.m_41619_()) return;
		m_280509_(x, y, x + 16, y + 16, 0xFF000000 | String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).hashCode() & 0x7F7F7F | 0x404040);
		m_280509_(x, y, x + 16, y + 1, 0xFFFFFFFF);
	}
}
