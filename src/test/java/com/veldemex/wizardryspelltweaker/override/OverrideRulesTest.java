/*
 * Checks the override rules directly, without starting the host. It covers OverridableProperty's
 * per-value checks, where a present Optional means an error, and SpellOverrideValidator's
 * all-or-nothing result for an entry. It also covers how SpellOverridesLoader creates and parses
 * the overrides file, and how GeneratedFileManifest reads the list of generated files.
 */
package com.veldemex.wizardryspelltweaker.override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.logging.log4j.LogManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the override jobs rest on. */
public class OverrideRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void wholeNumberRule() {
		// A quoted number, a fraction, a negative and 2147483648, one past Integer.MAX_VALUE, are
		// all errors; 20.0 passes because it is still a whole number.
		assertTrue(OverridableProperty.MANA_COST.validate(json("\"20\"")).isPresent());
		assertTrue(OverridableProperty.MANA_COST.validate(json("20.5")).isPresent());
		assertTrue(OverridableProperty.MANA_COST.validate(json("-1")).isPresent());
		assertTrue(OverridableProperty.MANA_COST.validate(json("2147483648")).isPresent());
		assertFalse(OverridableProperty.MANA_COST.validate(json("20.0")).isPresent());
	}

	@Test
	public void oneOfAndEnabledRules() {
		// Capitalised "Master" is refused, as is a number for element.
		assertTrue(OverridableProperty.TIER.validate(json("\"Master\"")).isPresent());
		assertTrue(OverridableProperty.ELEMENT.validate(json("3")).isPresent());
		// Context keys must match exactly, flags must be JSON booleans, and enabled must be an
		// object, not a bare boolean.
		assertTrue(OverridableProperty.ENABLED.validate(json("{\"Book\": true}")).isPresent());
		assertTrue(OverridableProperty.ENABLED.validate(json("{\"npcs\": \"false\"}")).isPresent());
		assertTrue(OverridableProperty.ENABLED.validate(json("false")).isPresent());
	}

	@Test
	public void validatorReportsEveryErrorAndAcceptsNothing() {
		// Both cooldown -1 and colour are errors, so even the valid mana_cost is not accepted.
		EntryValidation validation = SpellOverrideValidator.validate(json("{\"cooldown\": -1, \"colour\": 1, \"mana_cost\": 5}"));
		assertFalse(validation.isAccepted());
		assertEquals(2, validation.errors().size());
		assertTrue(validation.acceptedValues().isEmpty());
	}

	@Test
	public void loaderRejectsBadShapesAndKeepsExistingFile() throws IOException {
		File file = SpellOverridesLoader.ensureFileExists(this.folder.getRoot());
		// A top-level array or a spells array refuses the whole file with
		// MalformedOverridesFileException.
		assertMalformed(file, "[]");
		assertMalformed(file, "{\"spells\": []}");
		write(file, "{\"format_version\": 1}");
		// A file with no spells key parses as no overrides rather than as an error.
		assertTrue(SpellOverridesLoader.parse(file).isEmpty());
		// A second call keeps the existing file as it was.
		SpellOverridesLoader.ensureFileExists(this.folder.getRoot());
		assertEquals("{\"format_version\": 1}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void manifestIgnoresSuspiciousEntriesAndUnreadableFile() throws IOException {
		File manifest = new File(this.folder.getRoot(), "generated-files.json");
		write(manifest, "{\"generated\": [\"ebwizardry/fireball.json\", \"../../evil.json\", \"ebwizardry/Heal.json\"]}");
		// Entries that climb out with .. or use a capital letter are dropped.
		assertEquals(Collections.singleton("ebwizardry/fireball.json"),
				GeneratedFileManifest.read(this.folder.getRoot(), LogManager.getLogger()));
		write(manifest, "{\"generated\": [");
		// A truncated manifest reads as empty instead of throwing.
		assertTrue(GeneratedFileManifest.read(this.folder.getRoot(), LogManager.getLogger()).isEmpty());
	}

	private static void assertMalformed(File file, String content) throws IOException {
		write(file, content);
		try {
			SpellOverridesLoader.parse(file);
			// Fails with the content that was wrongly accepted.
			fail(content);
		} catch (MalformedOverridesFileException expected) {
			// The whole file is refused.
		}
	}

	private static JsonElement json(String text) {
		return new JsonParser().parse(text);
	}

	private static void write(File file, String content) throws IOException {
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

}
