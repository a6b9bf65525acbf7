package com.veldemex.wizardryspelltweaker.override;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Validates the raw entries from {@code spell_overrides.json}.
 *
 * <p>An entry is validated in full before any of it is applied. An entry
 * with any invalid property is rejected as a whole.</p>
 */
public final class SpellOverrideValidator {

	private SpellOverrideValidator() {
	}

	/** Validates the properties for one spell entry. */
	public static EntryValidation validate(JsonElement rawEntry) {
		List<String> errors = new ArrayList<>();

		// A JSON null or any non-object entry is rejected without looking further.
		if (rawEntry == null || !rawEntry.isJsonObject()) {
			errors.add("Expected an object of properties to override.");
			return EntryValidation.rejected(errors);
		}

		JsonObject entry = rawEntry.getAsJsonObject();
		Map<String, JsonElement> accepted = new LinkedHashMap<>();

		// Validation continues past errors, so one pass reports every problem in the entry.
		for (Map.Entry<String, JsonElement> property : entry.entrySet()) {
			String userKey = property.getKey();

			Optional<OverridableProperty> known = OverridableProperty.fromUserKey(userKey);
			if (!known.isPresent()) {
				errors.add("Unsupported property \"" + userKey + "\". Supported properties: "
						+ String.join(", ", OverridableProperty.supportedUserKeys()) + ".");
				continue;
			}

			OverridableProperty overridable = known.get();
			Optional<String> valueError = overridable.validate(property.getValue());
			if (valueError.isPresent()) {
				errors.add(valueError.get());
				continue;
			}

			// Stored under the Wizardry key, not the user's key, because merging and logging look
			// values up by Wizardry key.
			accepted.put(overridable.wizardryKey(), property.getValue());
		}

		// One bad property discards the accepted ones too, so an entry is applied fully or not at
		// all.
		if (!errors.isEmpty()) {
			return EntryValidation.rejected(errors);
		}
		return EntryValidation.accepted(accepted);
	}
}
