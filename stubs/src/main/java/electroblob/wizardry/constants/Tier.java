// Stand-in for the Wizardry API (not the real Wizardry): a spell's tier.
package electroblob.wizardry.constants;

import java.util.Locale;

/** How advanced a spell is. */
public enum Tier {

	NOVICE, APPRENTICE, ADVANCED, MASTER;

	/** The lower-case name, as spell definitions write it. */
	public String getUnlocalisedName() {
		return name().toLowerCase(Locale.ROOT);
	}

}
