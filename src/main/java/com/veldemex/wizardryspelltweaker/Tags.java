package com.veldemex.wizardryspelltweaker;

/**
 * Single source of truth for the mod's identity. Every mod ID, mod name, and
 * version below must read from here. Do not hardcode these anywhere else.
 */
public class Tags {

	private Tags() {
		// Prevent instantiation.
	}

	public static final String MOD_ID = "wizardryspelltweaker";
	public static final String MOD_NAME = "Wizardry Spell Tweaker";
	public static final String VERSION = "1.0.0";

}
