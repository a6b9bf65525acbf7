// Stand-in for the Minecraft API (not the real game): the base of a server command.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/** A server command, found by its name or an alias. */
public abstract class CommandBase {

	/** The command's name, typed after the slash. */
	public abstract String func_71517_b();

	/** Other names that reach the same command. */
	public abstract List<String> func_71514_a();

	/** The usage text. */
	public abstract String func_71518_a(ICommandSender sender);

	/** The op level a sender needs to run the command. */
	public abstract int func_82362_a();

	/** Tab completions for the argument being typed, the last of args. */
	public abstract List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
			BlockPos targetPos);

	/** Runs the command. */
	public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
			throws CommandException;

	/** The candidates that start with the last argument, ignoring case. */
	public static List<String> func_71530_a(String[] args, String... candidates) {
		String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
		List<String> matches = new ArrayList<>();
		for (String candidate : candidates) {
			if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) {
				matches.add(candidate);
			}
		}
		return matches;
	}

}
