/*
 * Answers whether a server player holds a permission node such as MASTER, preferring a Bukkit-side
 * answer and otherwise a vanilla permission level. A missing method, any thrown error or a
 * non-Boolean result on the reflective path drops to the level check.
 */
package nl.caltevel.tailoring;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;

/** Asks the Bukkit player for the permission through reflection when available;
 * otherwise permission level 4 is required. */
public final class TailoringPermissions {
    public static final String MASTER = "caltevel.tailoring.master";

    public static boolean has(ServerPlayer player, String node) {
        try {
            Method getBukkit = player.getClass().getMethod("getBukkitEntity");
            Object bukkit = getBukkit.invoke(player);
            Method hasPermission = bukkit.getClass().getMethod("hasPermission", String.class);
            Object result = hasPermission.invoke(bukkit, node);
            if (result instanceof Boolean value) return value;
        } catch (Throwable ignored) { }
        return player.m_20203_().m_6761_(4);
    }

    private TailoringPermissions() {}
}
