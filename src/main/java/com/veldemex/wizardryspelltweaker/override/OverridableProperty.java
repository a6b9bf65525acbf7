package com.veldemex.wizardryspelltweaker.override;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Every property that can be overridden. The list is closed: each entry carries
 * its validation rule and everything else in the mod is driven off this enum, so
 * adding a property means editing exactly this file.
 */
public enum OverridableProperty {

	/**
	 * The first key is what users write, the second is Wizardry's key. For example, mana_cost is
	 * stored as cost.
	 */
	MANA_COST("mana_cost", "cost", new ValueRule.WholeNumber()),
	COOLDOWN("cooldown", "cooldown", new ValueRule.WholeNumber()),
	CHARGE_UP_DURATION("charge_up_duration", "chargeup", new ValueRule.WholeNumber()),
	/**
	 * The allowed values live in nested holder classes, so they are already initialised when these
	 * constants are built. Static fields of the enum itself cannot be read here.
	 */
	TIER("tier", "tier", new ValueRule.OneOf(TierValues.ALL)),
	ELEMENT("element", "element", new ValueRule.OneOf(ElementValues.ALL)),
	ENABLED("enabled", "enabled", new ValueRule.EnabledContexts());

	private final String userKey;
	private final String wizardryKey;
	private final ValueRule rule;

	/** The accepted tier names. */
	static final class TierValues {

		static final Set<String> ALL = Collections.unmodifiableSet(
				new LinkedHashSet<>(Arrays.asList("novice", "apprentice", "advanced", "master")));

		private TierValues() {
		}

	}

	/** The accepted element names. */
	static final class ElementValues {

		static final Set<String> ALL = Collections.unmodifiableSet(
				new LinkedHashSet<>(Arrays.asList("magic", "fire", "ice", "lightning", "necromancy", "earth", "sorcery", "healing")));

		private ElementValues() {
		}

	}

	OverridableProperty(String userKey, String wizardryKey, ValueRule rule) {
		this.userKey = userKey;
		this.wizardryKey = wizardryKey;
		this.rule = rule;
	}

	/** The user-facing key, for example {@code mana_cost}. */
	public String userKey() {
		return this.userKey;
	}

	/** The Wizardry key, for example {@code cost}. */
	public String wizardryKey() {
		return this.wizardryKey;
	}

	/** Finds a property by its user-facing key. */
	public static Optional<OverridableProperty> fromUserKey(String userKey) {
		// This is an exact, case-sensitive match, so "MANA_COST" or the Wizardry key "cost" finds
		// nothing.
		for (OverridableProperty property : values()) {
			if (property.userKey.equals(userKey)) {
				return Optional.of(property);
			}
		}
		return Optional.empty();
	}

	/** The user-facing keys the overrides file accepts, in stable order. */
	public static List<String> supportedUserKeys() {
		// The keys come in declaration order, so reordering the constants reorders this list.
		List<String> keys = new ArrayList<>();
		for (OverridableProperty property : values()) {
			keys.add(property.userKey);
		}
		return keys;
	}

	/**
	 * Validates a single value for this property using its rule.
	 */
	public Optional<String> validate(JsonElement value) {
		// The user key is passed along with the value, so the rule sees the name as written in the
		// file.
		return this.rule.validate(this.userKey, value);
	}

}
