// Stand-in for Minecraft's ArmorMaterials: the vanilla leather material.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
	LEATHER
}
