// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which operator level.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
	private final Entity entity;
	private final int permissionLevel;

	public CommandSourceStack(Entity entity, int permissionLevel) {
		this.entity = entity;
		this.permissionLevel = permissionLevel;
	}

	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer p) return p;
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	public boolean m_6761_(int level) { return permissionLevel >= level; }

	/**
	 * broadcastToOps is ignored: the message goes only to this player or standard output, where
	 * Minecraft also relays it to operators when true.
	 */
	public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
		if (entity instanceof ServerPlayer p) p.sendSystemMessage(message.get());
		else System.out.println(message.get().getString());
	}
}
