// Stand-in for Minecraft's RegistryAccess: the server hands it to recipes; no recipe here reads it.
package net.minecraft.core;

public interface RegistryAccess {
}
