/*
 * Reads two boolean toggles from general.cfg in the given directory through Forge's Configuration,
 * both defaulting to true, and returns them as an immutable snapshot. The file is saved only when
 * Configuration reports a change, so an unchanged file is left alone.
 */
package com.veldemex.wizardryspelltweaker.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Small set of toggles, read with the Forge Configuration API so the file is
 * hand-editable and carries inline comments.
 */
public final class GeneralConfig {

	private static final String CATEGORY = "general";

	private final boolean warnUnknownSpells;
	private final boolean referenceCommandRequiresOp;

	private GeneralConfig(boolean warnUnknownSpells, boolean referenceCommandRequiresOp) {
		this.warnUnknownSpells = warnUnknownSpells;
		this.referenceCommandRequiresOp = referenceCommandRequiresOp;
	}

	public static GeneralConfig load(File configDirectory) {
		File file = new File(configDirectory, "general.cfg");
		Configuration config = new Configuration(file);
		try {
			config.load();

			boolean warnUnknownSpells = config.getBoolean("warnUnknownSpells", CATEGORY, true,
					"Log a warning when the spell overrides file references a spell ID that is not currently registered.");
			boolean referenceCommandRequiresOp = config.getBoolean("referenceCommandRequiresOp", CATEGORY, true,
					"Require operator permission to run /wst generate.");

			return new GeneralConfig(warnUnknownSpells, referenceCommandRequiresOp);
		} finally {
			if (config.hasChanged()) {
				config.save();
			}
		}
	}

	public boolean warnUnknownSpells() {
		return this.warnUnknownSpells;
	}

	public boolean referenceCommandRequiresOp() {
		return this.referenceCommandRequiresOp;
	}

}
