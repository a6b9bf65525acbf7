// Stand-in for the Forge API (not the real Forge): a small hand-editable config file of boolean entries.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A config file of categories ({@code general { ... }}) holding boolean entries
 * ({@code B:name=value}), each under its {@code #} comment.
 */
public class Configuration {

	private final File file;
	/** Category -> entry name -> {value, comment}. */
	private final Map<String, Map<String, String[]>> categories = new LinkedHashMap<>();
	private boolean changed;

	public Configuration(File file) {
		this.file = file;
	}

	/** Reads the file; a missing file reads as empty. */
	public void load() {
		this.categories.clear();
		if (!this.file.exists()) {
			return;
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(this.file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read " + this.file, e);
		}
		Map<String, String[]> category = null;
		for (String raw : lines) {
			String line = raw.trim();
			if (line.endsWith("{")) {
				category = this.categories.computeIfAbsent(line.substring(0, line.length() - 1).trim(),
						name -> new LinkedHashMap<>());
			} else if (line.equals("}")) {
				category = null;
			} else if (category != null && line.startsWith("B:") && line.contains("=")) {
				int equals = line.indexOf('=');
				category.put(line.substring(2, equals).trim(), new String[] { line.substring(equals + 1).trim(), null });
			}
		}
	}

	/**
	 * The entry's value in the file. A missing or unreadable one is set to the default, which
	 * marks the config changed.
	 */
	public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
		Map<String, String[]> entries = this.categories.computeIfAbsent(category, key -> new LinkedHashMap<>());
		String[] entry = entries.get(name);
		if (entry == null || !(entry[0].equalsIgnoreCase("true") || entry[0].equalsIgnoreCase("false"))) {
			entry = new String[] { Boolean.toString(defaultValue), null };
			entries.put(name, entry);
			this.changed = true;
		}
		entry[1] = comment;
		return Boolean.parseBoolean(entry[0]);
	}

	public boolean hasChanged() {
		return this.changed;
	}

	/** Writes every category and entry, with their comments. */
	public void save() {
		List<String> lines = new ArrayList<>();
		lines.add("# Configuration file");
		for (Map.Entry<String, Map<String, String[]>> category : this.categories.entrySet()) {
			lines.add("");
			lines.add(category.getKey() + " {");
			for (Map.Entry<String, String[]> entry : category.getValue().entrySet()) {
				if (entry.getValue()[1] != null) {
					lines.add("    # " + entry.getValue()[1]);
				}
				lines.add("    B:" + entry.getKey() + "=" + entry.getValue()[0]);
				lines.add("");
			}
			lines.add("}");
		}
		try {
			Files.createDirectories(this.file.getAbsoluteFile().getParentFile().toPath());
			Files.write(this.file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not write " + this.file, e);
		}
		this.changed = false;
	}

}
