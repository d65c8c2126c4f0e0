// Stand-in for Minecraft's FormattedCharSequence: one line of wrapped text, ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
	String text();
}
