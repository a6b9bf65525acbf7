package com.veldemex.wizardryspelltweaker.override;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads {@code spell_overrides.json} from the mod's configuration directory,
 * creating an empty skeleton if it does not exist.
 */
public final class SpellOverridesLoader {

	/**
	 * format_version is written for the user but never read by parse.
	 */
	private static final String EMPTY_CONTENT = "{\n"
			+ "  \"format_version\": 1,\n"
			+ "  \"spells\": {}\n"
			+ "}\n";

	private SpellOverridesLoader() {
	}

	/**
	 * Returns the overrides file, creating it with an empty skeleton if it
	 * does not already exist.
	 *
	 * @throws IllegalStateException if the file cannot be created
	 */
	public static File ensureFileExists(File configDirectory) {
		File file = new File(configDirectory, "spell_overrides.json");
		// An existing file is never overwritten, even if it is empty or invalid.
		if (!file.exists()) {
			try {
				// createDirectories succeeds when the directory already exists.
				Files.createDirectories(configDirectory.toPath());
				try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
					writer.write(EMPTY_CONTENT);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Failed to create " + file, e);
			}
		}
		return file;
	}

	/**
	 * Parses the file into a map of spell ID to raw override entry.
	 *
	 * <p>The {@code spells} section is the only section read. All other keys,
	 * including {@code format_version}, are ignored.</p>
	 *
	 * @throws MalformedOverridesFileException when the file cannot be read, is
	 *         not valid JSON or has a structurally wrong shape
	 */
	public static Map<String, JsonElement> parse(File file) {
		JsonObject root;
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			JsonElement parsed = new JsonParser().parse(reader);
			if (!parsed.isJsonObject()) {
				throw new MalformedOverridesFileException("Expected the file to contain a JSON object, found "
						+ describe(parsed) + ".");
			}
			root = parsed.getAsJsonObject();
		} catch (IOException e) {
			// Also covers failures when closing the reader.
			throw new MalformedOverridesFileException("Could not read the file: " + e.getMessage(), e);
		} catch (JsonParseException e) {
			throw new MalformedOverridesFileException("Invalid JSON: " + e.getMessage(), e);
		}

		// Insertion order follows the file, so entries are applied and logged in the order
		// written.
		Map<String, JsonElement> entries = new LinkedHashMap<>();

		// A missing "spells" section is valid and yields no entries. apply then deletes every
		// previously generated file.
		if (!root.has("spells")) {
			return entries;
		}

		JsonElement spells = root.get("spells");
		if (!spells.isJsonObject()) {
			throw new MalformedOverridesFileException("Expected \"spells\" to be a JSON object.");
		}

		for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("spells").entrySet()) {
			entries.put(entry.getKey(), entry.getValue());
		}
		return entries;
	}

	/**
	 * Only reached for non-objects, so the result is an array, null or a primitive.
	 */
	private static String describe(JsonElement element) {
		if (element.isJsonArray()) {
			return "an array";
		}
		if (element.isJsonNull()) {
			return "null";
		}
		return "a value";
	}
}
