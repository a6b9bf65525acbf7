// Stand-in for the Minecraft API (not the real game): a command given the wrong arguments.
package net.minecraft.command;

/** Thrown with the command's usage text as its message. */
public class WrongUsageException extends CommandException {

	private static final long serialVersionUID = 1L;

	public WrongUsageException(String message, Object... args) {
		super(message, args);
	}

}
