// Stand-in for Minecraft's Tag: a compound or a list in a tag tree (plain values sit inside compounds).
package net.minecraft.nbt;

public interface Tag {
	byte getId();
}
