// Stand-in for the Forge API (not the real Forge): the server-starting event.
package net.minecraftforge.fml.common.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;

/** Sent to each mod as the server starts; mods register their commands here. */
public class FMLServerStartingEvent {

	private final List<CommandBase> commands = new ArrayList<>();

	public void registerServerCommand(CommandBase command) {
		this.commands.add(command);
	}

	/** What mods registered, for the host to dispatch typed commands to. */
	public List<CommandBase> getCommands() {
		return Collections.unmodifiableList(this.commands);
	}

}
