// Stand-in for Minecraft's Language: the en_us translations read from every lang file, falling back to the key.
package net.minecraft.locale;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
	private static final Map<String, String> STRINGS = new ConcurrentHashMap<>();

	public static String get(String key) { return STRINGS.getOrDefault(key, key); }
	public static void putAll(Map<String, String> strings) { STRINGS.putAll(strings); }

	private Language() {}
}
