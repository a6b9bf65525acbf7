// Stand-in for the Forge API (not the real Forge): the pre-initialisation event.
package net.minecraftforge.fml.common.event;

import java.io.File;

/** Sent to each mod before the game registers its content. */
public class FMLPreInitializationEvent {

	private final File configurationDirectory;

	/**
	 * @param configurationDirectory the game's config/ directory
	 */
	public FMLPreInitializationEvent(File configurationDirectory) {
		this.configurationDirectory = configurationDirectory;
	}

	/** The game's config/ directory, shared by every mod. */
	public File getModConfigurationDirectory() {
		return this.configurationDirectory;
	}

}
