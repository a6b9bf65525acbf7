package com.veldemex.wizardryspelltweaker.override;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Logger;

/**
 * The list of files this mod wrote under {@code config/ebwizardry/spells/},
 * kept in {@code generated-files.json} in the mod's config directory.
 *
 * <p>Naming this mod's files does not protect them: every JSON file under
 * {@code config/ebwizardry/spells/} is a spell, so a spell created by hand
 * looks exactly like a spell generated here. Without this list the applier
 * cannot tell "an override I generated and whose target I removed" from
 * "a spell the user added themselves", so it must choose between leaving stale
 * overrides active or deleting user content.
 *
 * <p>The file is a convenience for cleanup only.
 */
public final class GeneratedFileManifest {

	private static final String FILE_NAME = "generated-files.json";
	private static final String NOTICE = "Files this mod generated under config/ebwizardry/spells/. "
			+ "Used to clean up overrides you remove. Do not edit.";

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private static final Pattern SAFE_RELATIVE_NAME = Pattern.compile("[a-z0-9_.-]+/[a-z0-9_/.-]+\\.json");

	private GeneratedFileManifest() {
	}

	/**
	 * Reads the manifest, returning an empty set when it is missing or unreadable.
	 * That never blocks startup: at worst removed overrides persist on disk until
	 * they are applied again or the generated folder is deleted.
	 */
	public static Set<String> read(File configDirectory, Logger logger) {
		File manifest = new File(configDirectory, FILE_NAME);
		Set<String> names = new LinkedHashSet<>();
		if (!manifest.exists()) {
			return names;
		}

		try (Reader reader = Files.newBufferedReader(manifest.toPath(), StandardCharsets.UTF_8)) {
			JsonElement parsed = new JsonParser().parse(reader);
			if (!parsed.isJsonObject()) {
				logger.warn("{} is not in the expected format and is being ignored. Overrides you remove may not be cleaned up automatically until they are applied again.", manifest);
				return names;
			}

			JsonElement nameArray = parsed.getAsJsonObject().get("generated");
			if (nameArray == null || !nameArray.isJsonArray()) {
				return names;
			}

			for (JsonElement element : nameArray.getAsJsonArray()) {
				if (!element.isJsonPrimitive()) {
					continue;
				}
				String name = element.getAsString();
				// Refuse anything that is not a plain relative path so a tampered
				// manifest cannot point at files elsewhere.
				if (isSafeRelativeName(name)) {
					names.add(name);
				} else {
					logger.warn("Ignoring a suspicious entry in {}: \"{}\". Entries must be of the form namespace/spell_name.json.", manifest, name);
				}
			}
		} catch (IOException | JsonParseException e) {
			logger.warn("Could not read {} ({}). Overrides you remove may not be cleaned up automatically. Deleting this file is safe.", manifest, e.getMessage());
			return new LinkedHashSet<>();
		}

		return names;
	}

	/** A plain {@code namespace/spell_name.json}, with no path traversal. */
	private static boolean isSafeRelativeName(String name) {
		return !name.contains("..") && SAFE_RELATIVE_NAME.matcher(name).matches();
	}

	/** Writes the manifest, replacing any previous one. */
	public static void write(File configDirectory, Set<String> generatedFileNames) {
		File manifest = new File(configDirectory, FILE_NAME);

		JsonArray names = new JsonArray();
		for (String name : generatedFileNames) {
			names.add(name);
		}

		JsonObject root = new JsonObject();
		root.addProperty("_notice", NOTICE);
		root.add("generated", names);

		try {
			Files.createDirectories(configDirectory.toPath());
			try (Writer writer = Files.newBufferedWriter(manifest.toPath(), StandardCharsets.UTF_8)) {
				GSON.toJson(root, writer);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Failed to write " + manifest, e);
		}
	}

}
