// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	final List<Tag> list = new ArrayList<>();

	@Override public Tag get(int i) { return list.get(i); }
	@Override public int size() { return list.size(); }
	/**
	 * There is no element-type check here; Minecraft rejects a tag unlike the list's type.
	 */
	@Override public void add(int i, Tag tag) { list.add(i, tag); }
	@Override public Tag remove(int i) { return list.remove(i); }
	@Override public byte getId() { return 9; }
}
