// Stand-in for Minecraft's MutableComponent: a literal or translatable text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final String key;
	private ChatFormatting color;

	MutableComponent(String text, String key) { this.text = text; this.key = key; }

	public MutableComponent m_130940_(ChatFormatting format) { color = format; return this; }

	public ChatFormatting color() { return color; }

	@Override public String getString() { return text != null ? text : Language.get(key); }
}
