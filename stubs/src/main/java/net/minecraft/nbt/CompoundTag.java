// Stand-in for Minecraft's CompoundTag: named values (int, long, string, boolean, UUID, list, compound).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
	final Map<String, Object> values = new LinkedHashMap<>();

	public void m_128405_(String key, int value) { values.put(key, value); }
	public void m_128356_(String key, long value) { values.put(key, value); }
	public void m_128359_(String key, String value) { values.put(key, value); }
	public void m_128379_(String key, boolean value) { values.put(key, value); }

	public void m_128362_(String key, UUID id) {
		long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
		values.put(key, new int[] { (int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo });
	}

	public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }

	public boolean m_128441_(String key) { return values.containsKey(key); }
	/**
	 * Only a stored int counts here; Minecraft's getInt also converts other numeric tags.
	 */
	public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
	public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0L; }
	public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
	public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

	public UUID m_128342_(String key) {
		int[] a = (int[]) values.get(key);
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	/** The list under key when its elements have the given type id (10 = compound), else an empty list. */
	public ListTag m_128437_(String key, int type) {
		return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
	}

	@Override public byte getId() { return 10; }

	@Override public String toString() {
		StringBuilder b = new StringBuilder("{");
		// Numbers, booleans and int arrays print in plain Java form, not in Minecraft's SNBT with
		// suffixes such as 1L or 1b.
		values.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v instanceof String ? "\"" + v + "\"" : v instanceof int[] a ? java.util.Arrays.toString(a) : v));
		return b.append('}').toString();
	}
}
