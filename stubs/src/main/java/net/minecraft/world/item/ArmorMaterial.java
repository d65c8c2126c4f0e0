// Stand-in for Minecraft's ArmorMaterial: what an armour item is made of.
package net.minecraft.world.item;

public interface ArmorMaterial {
}
