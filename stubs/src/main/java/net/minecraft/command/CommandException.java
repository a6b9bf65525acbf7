// Stand-in for the Minecraft API (not the real game): a command's failure, shown to its sender.
package net.minecraft.command;

/** Thrown by a command; the server shows the message to the sender. */
public class CommandException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param args format arguments for the message; none gives the message as written
	 */
	public CommandException(String message, Object... args) {
		super(args.length == 0 ? message : String.format(message, args));
	}

}
