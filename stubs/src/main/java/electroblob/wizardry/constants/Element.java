// Stand-in for the Wizardry API (not the real Wizardry): a spell's element.
package electroblob.wizardry.constants;

import java.util.Locale;

/** The school of magic a spell belongs to. */
public enum Element {

	MAGIC, FIRE, ICE, LIGHTNING, NECROMANCY, EARTH, SORCERY, HEALING;

	/** The lower-case name, as spell definitions write it. */
	public String func_176610_l() {
		return name().toLowerCase(Locale.ROOT);
	}

}
