/*
 * Holds the nine names accepted as keys of the enabled object and answers membership checks
 * against them. The set is built once from namesInOrder into a LinkedHashSet, so it iterates in
 * that listing order, and it is wrapped read-only.
 */
package com.veldemex.wizardryspelltweaker.override;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The recognised values of the {@code enabled} object's keys.
 */
public final class EnabledContext {

	public static final String BOOK = "book";
	public static final String SCROLL = "scroll";
	public static final String WANDS = "wands";
	public static final String NPCS = "npcs";
	public static final String DISPENSERS = "dispensers";
	public static final String COMMANDS = "commands";
	public static final String TREASURE = "treasure";
	public static final String TRADES = "trades";
	public static final String LOOTING = "looting";

	/**
	 * namesInOrder reads only compile-time String constants, so building this set during static
	 * initialisation cannot pick up nulls.
	 */
	private static final Set<String> NAMES = Collections
			.unmodifiableSet(new LinkedHashSet<>(namesInOrder()));

	private EnabledContext() {
	}

	private static List<String> namesInOrder() {
		List<String> names = new ArrayList<>();
		names.add(BOOK);
		names.add(SCROLL);
		names.add(WANDS);
		names.add(NPCS);
		names.add(DISPENSERS);
		names.add(COMMANDS);
		names.add(TREASURE);
		names.add(TRADES);
		names.add(LOOTING);
		return names;
	}

	/** The recognised context names, in stable documented order. */
	public static Set<String> names() {
		return NAMES;
	}

	/**
	 * Matching is exact and case-sensitive, so "Book" or " book" is not recognised.
	 */
	public static boolean isRecognised(String name) {
		return NAMES.contains(name);
	}

}
