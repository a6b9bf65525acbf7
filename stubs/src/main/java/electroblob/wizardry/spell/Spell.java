// Stand-in for the Wizardry API (not the real Wizardry): a registered spell and the spell registry.
package electroblob.wizardry.spell;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.constants.Tier;
import electroblob.wizardry.util.SpellProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.util.ResourceLocation;

/**
 * A spell whose values come from its JSON definition: the file under
 * {@code <config>/ebwizardry/spells/<namespace>/<path>.json} when there is one, else the bundled
 * {@code assets/<namespace>/spells/<path>.json}.
 */
public class Spell {

	private static final List<Spell> REGISTRY = new ArrayList<>();

	private final ResourceLocation registryName;
	private final JsonObject definition;
	private boolean enabled = true;

	/**
	 * Reads the spell's definition.
	 *
	 * @param configDirectory the game's config/ directory
	 */
	public Spell(ResourceLocation registryName, File configDirectory) {
		this.registryName = registryName;
		String namespace = registryName.func_110624_b();
		String path = registryName.func_110623_a() + ".json";
		File configured = new File(configDirectory, "ebwizardry/spells/" + namespace + "/" + path);
		try (InputStream stream = configured.exists() ? new FileInputStream(configured)
				: Spell.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/spells/" + path);
				Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			this.definition = new JsonParser().parse(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read the definition of " + registryName, e);
		}
	}

	/** Replaces the registered spells with the given ones. */
	public static void registerAll(List<Spell> spells) {
		REGISTRY.clear();
		REGISTRY.addAll(spells);
	}

	/** The registered spells that match the filter, in registration order. */
	public static List<Spell> getSpells(Predicate<Spell> filter) {
		List<Spell> matches = new ArrayList<>();
		for (Spell spell : REGISTRY) {
			if (filter.test(spell)) {
				matches.add(spell);
			}
		}
		return matches;
	}

	public ResourceLocation getRegistryName() {
		return this.registryName;
	}

	public Tier getTier() {
		return Tier.valueOf(this.definition.get("tier").getAsString().toUpperCase(Locale.ROOT));
	}

	public Element getElement() {
		return Element.valueOf(this.definition.get("element").getAsString().toUpperCase(Locale.ROOT));
	}

	public int getCost() {
		return this.definition.get("cost").getAsInt();
	}

	public int getCooldown() {
		return this.definition.get("cooldown").getAsInt();
	}

	public int getChargeup() {
		return this.definition.get("chargeup").getAsInt();
	}

	/**
	 * With no context, whether the spell is enabled overall; otherwise whether its definition
	 * enables it in every one of the contexts.
	 */
	public boolean isEnabled(SpellProperties.Context... contexts) {
		if (contexts.length == 0) {
			return this.enabled;
		}
		JsonObject enabledIn = this.definition.getAsJsonObject("enabled");
		for (SpellProperties.Context context : contexts) {
			if (!enabledIn.get(context.name).getAsBoolean()) {
				return false;
			}
		}
		return true;
	}

	/** Enables or disables the spell overall, as Wizardry's own config does in play. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
