package com.veldemex.wizardryspelltweaker.override;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

/** Validates one value for one override property. */
interface ValueRule {

	/**
	 * @param userKey the property name, used to build error messages
	 * @param value the raw JSON value supplied by the user
	 * @return a message describing why the value was rejected, or empty if it
	 *         is acceptable
	 */
	Optional<String> validate(String userKey, JsonElement value);

	/**
	 * Non-negative whole numbers no greater than {@link Integer#MAX_VALUE}.
	 */
	final class WholeNumber implements ValueRule {

		@Override
		public Optional<String> validate(String userKey, JsonElement value) {
			String expected = "Expected a non-negative whole number for \"" + userKey + "\"";

			// Only JSON numbers pass. A quoted "20" is rejected.
			if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
				return Optional.of(expected + ".");
			}

			JsonPrimitive primitive = value.getAsJsonPrimitive();
			// Checked as a double so that 20.0 and 1e3 count as whole numbers while 20.5 does not.
			double asDouble = primitive.getAsDouble();

			// Non-finite values share the fractional message.
			if (Double.isNaN(asDouble) || Double.isInfinite(asDouble) || asDouble != Math.floor(asDouble)) {
				return Optional.of(expected + ", received a fractional value.");
			}
			// -0 passes, because -0.0 < 0 is false.
			if (asDouble < 0) {
				return Optional.of(expected + ", received " + primitive.getAsString() + ".");
			}
			// 2147483647 passes and 2147483648 is rejected. Code that later reads the value as an
			// int relies on this bound.
			if (asDouble > Integer.MAX_VALUE) {
				return Optional.of(expected + " no greater than " + Integer.MAX_VALUE + ", received "
						+ primitive.getAsString() + ".");
			}
			return Optional.empty();
		}
	}

	/**
	 * Enumerated string values. Supplied values are matched against the
	 * allowed ones case-sensitively.
	 */
	final class OneOf implements ValueRule {

		private final Collection<String> allowed;

		/**
		 * The iteration order of the collection sets the order of values listed in error messages.
		 */
		OneOf(Collection<String> allowed) {
			this.allowed = allowed;
		}

		@Override
		public Optional<String> validate(String userKey, JsonElement value) {
			if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
				return Optional.of("Expected one of " + String.join(", ", allowed) + " for \""
						+ userKey + "\".");
			}
			String supplied = value.getAsString();
			// Compared exactly, with no trimming or case folding.
			if (!allowed.contains(supplied)) {
				return Optional.of("\"" + supplied + "\" is not a valid " + userKey + ". Valid values: "
						+ String.join(", ", allowed) + ".");
			}
			return Optional.empty();
		}
	}

	/**
	 * An object mapping recognised context names to {@code true} or
	 * {@code false}.
	 */
	final class EnabledContexts implements ValueRule {

		@Override
		public Optional<String> validate(String userKey, JsonElement value) {
			if (!value.isJsonObject()) {
				return Optional.of("Expected \"" + userKey
						+ "\" to be an object of context names, for example {\"npcs\": false}.");
			}

			JsonObject object = value.getAsJsonObject();
			// Stops at the first bad context. An empty object passes and merges to no change.
			for (Map.Entry<String, JsonElement> context : object.entrySet()) {
				String name = context.getKey();
				if (!EnabledContext.isRecognised(name)) {
					return Optional.of("\"" + name + "\" is not a valid context under \"" + userKey
							+ "\". Valid contexts: " + String.join(", ", EnabledContext.names()) + ".");
				}
				JsonElement flag = context.getValue();
				// The string "false" is rejected. Only JSON booleans count.
				if (!flag.isJsonPrimitive() || !flag.getAsJsonPrimitive().isBoolean()) {
					return Optional.of("Expected true or false for \"" + userKey + "." + name + "\".");
				}
			}
			return Optional.empty();
		}
	}
}
