package com.veldemex.wizardryspelltweaker.override;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of validating one override entry. Atomic: an entry is either
 * accepted as a whole, with every value it will apply, or rejected as a whole
 * with no value applied.
 */
public final class EntryValidation {

	private final Map<String, JsonElement> acceptedValues;
	private final List<String> errors;

	private EntryValidation(Map<String, JsonElement> acceptedValues, List<String> errors) {
		this.acceptedValues = acceptedValues;
		this.errors = errors;
	}

	/**
	 * The map is stored as given, not copied.
	 */
	static EntryValidation accepted(Map<String, JsonElement> valuesByWizardryKey) {
		return new EntryValidation(valuesByWizardryKey, Collections.emptyList());
	}

	/**
	 * Rejection always carries an empty map, so partial values never leak out. The errors list
	 * must be non-empty, or the entry reads as accepted.
	 */
	static EntryValidation rejected(List<String> errors) {
		return new EntryValidation(new LinkedHashMap<>(), errors);
	}

	/**
	 * Acceptance follows from errors alone, not from the map's contents.
	 */
	public boolean isAccepted() {
		return this.errors.isEmpty();
	}

	/** Wizardry key -> value. Empty when rejected. */
	public Map<String, JsonElement> acceptedValues() {
		return Collections.unmodifiableMap(this.acceptedValues);
	}

	/** Why the entry was rejected. Empty when accepted. */
	public List<String> errors() {
		return Collections.unmodifiableList(this.errors);
	}

}
