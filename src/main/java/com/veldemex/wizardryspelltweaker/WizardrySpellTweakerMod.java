/*
 * Forge entry point: in preInit it loads the general toggles, makes sure the overrides file
 * exists, parses it, hands the entries to SpellOverrideApplier and logs the applied and rejected
 * counts. Any RuntimeException from that chain is caught and logged so the game keeps loading with
 * unchanged spells. The config directory and GeneralConfig stay as instance state, because
 * serverStarting needs them later to register the /wst command.
 */
package com.veldemex.wizardryspelltweaker;

import com.google.gson.JsonElement;
import com.veldemex.wizardryspelltweaker.command.GenerateReferenceCommand;
import com.veldemex.wizardryspelltweaker.config.GeneralConfig;
import com.veldemex.wizardryspelltweaker.override.MalformedOverridesFileException;
import com.veldemex.wizardryspelltweaker.override.SpellOverrideApplier;
import com.veldemex.wizardryspelltweaker.override.SpellOverridesLoader;

import java.io.File;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry point. Keep this class thin: it wires library-facing modules together
 * and owns nothing else.
 *
 * Spell overrides are applied during preInit.
 */
@Mod(modid = Tags.MOD_ID, name = Tags.MOD_NAME, version = Tags.VERSION, dependencies = "required-after:ebwizardry", acceptableRemoteVersions = "*")
public class WizardrySpellTweakerMod {

	/** Also the mod's log prefix. */
	public static final Logger LOGGER = LogManager.getLogger(Tags.MOD_NAME);

	private GeneralConfig config;
	/**
	 * Assigned as the first step of applyOverrides, so it is non-null whenever preInit got that
	 * far, even if a later step threw.
	 */
	private File configDirectory;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		try {
			this.applyOverrides(event);
		} catch (RuntimeException e) {
			// Applying overrides must never stop the game from loading. The spells
			// simply stay at their Wizardry defaults for this launch.
			WizardrySpellTweakerMod.LOGGER.error(
					"Wizardry Spell Tweaker failed to apply spell overrides. Spells are unchanged for this launch; the game will continue.", e);
		}
	}

	private void applyOverrides(FMLPreInitializationEvent event) {
		this.configDirectory = new File(event.getModConfigurationDirectory(), "wizardry_spell_tweaker");

		this.config = GeneralConfig.load(this.configDirectory);

		File overridesFile = SpellOverridesLoader.ensureFileExists(this.configDirectory);

		// A failure of the file as a whole ends this method with no overrides; only its message is
		// logged, with no stack trace, unlike the failures caught in preInit.
		Map<String, JsonElement> entries;
		try {
			entries = SpellOverridesLoader.parse(overridesFile);
		} catch (MalformedOverridesFileException e) {
			WizardrySpellTweakerMod.LOGGER.error("Could not read spell_overrides.json, so no overrides were applied. {}", e.getMessage());
			return;
		}

		// The applier gets both Forge's config root and the mod's own subfolder, plus the
		// warnUnknownSpells toggle.
		SpellOverrideApplier applier = new SpellOverrideApplier(event.getModConfigurationDirectory(),
				this.configDirectory, WizardrySpellTweakerMod.LOGGER, this.config.warnUnknownSpells());

		SpellOverrideApplier.ApplicationSummary summary = applier.apply(entries);

		WizardrySpellTweakerMod.LOGGER.info("Applied overrides to {} spell(s); rejected {} entry/entries.", summary.applied(),
				summary.rejected());
	}

	@Mod.EventHandler
	public void serverStarting(FMLServerStartingEvent event) {
		if (this.configDirectory == null) {
			// preInit could not complete, so the config directory is unknown.
			WizardrySpellTweakerMod.LOGGER.warn("Skipping /wst registration because startup did not complete.");
			return;
		}
		// A null config means GeneralConfig.load threw, so op is then required, which matches that
		// toggle's default of true.
		boolean requiresOp = this.config == null || this.config.referenceCommandRequiresOp();
		event.registerServerCommand(new GenerateReferenceCommand(this.configDirectory, requiresOp));
	}

	public GeneralConfig getConfig() {
		return this.config;
	}

}
