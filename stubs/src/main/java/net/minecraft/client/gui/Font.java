// Stand-in for Minecraft's Font: a fixed-width font of 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int CHAR_WIDTH = 6;

	public int m_92895_(String text) { return text.length() * CHAR_WIDTH; }

	public String m_92834_(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH)); }

	/** Wraps at spaces; a word longer than the width is cut. */
	public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		int max = Math.max(1, maxWidth / CHAR_WIDTH);
		String line = "";
		for (String word : text.getString().split(" ")) {
			String joined = line.isEmpty() ? word : line + " " + word;
			if (joined.length() <= max) { line = joined; continue; }
			if (!line.isEmpty()) { String done = line; lines.add(() -> done); }
			for (line = word; line.length() > max; line = line.substring(max)) { String cut = line.substring(0, max); lines.add(() -> cut); }
		}
		String last = line;
		lines.add(() -> last);
		return lines;
	}
}
