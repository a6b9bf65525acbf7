// Stand-in for the Minecraft API (not the real game): whoever runs a command.
package net.minecraft.command;

import net.minecraft.util.text.TextComponentString;

/** A player or the console running a command. */
public interface ICommandSender {

	/** Sends a message to the sender. */
	void func_145747_a(TextComponentString message);

}
