// Stand-in for the Wizardry API (not the real Wizardry): where a spell may be enabled.
package electroblob.wizardry.util;

/** A spell's properties; only the contexts of its {@code enabled} section stand in here. */
public final class SpellProperties {

	private SpellProperties() {
	}

	/** The places a spell can be used or found, each named as in a spell definition. */
	public enum Context {

		BOOK("book"), SCROLL("scroll"), WANDS("wands"), NPCS("npcs"), DISPENSERS("dispensers"),
		COMMANDS("commands"), TREASURE("treasure"), TRADES("trades"), LOOTING("looting");

		/** The key in a definition's {@code enabled} section. */
		public final String name;

		Context(String name) {
			this.name = name;
		}

	}

}
