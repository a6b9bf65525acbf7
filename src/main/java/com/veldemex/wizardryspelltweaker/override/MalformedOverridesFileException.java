package com.veldemex.wizardryspelltweaker.override;

/**
 * The overrides file itself could not be read: invalid JSON, not a top-level
 * object, or unreadable. Entries are never rejected for being malformed; this
 * exception is only for problems with the file as a whole, which the caller
 * reports once and continues startup with no overrides applied.
 */
public class MalformedOverridesFileException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so parse can throw it without declaring it. The mod's preInit catches it
	 * explicitly.
	 */
	public MalformedOverridesFileException(String message) {
		super(message);
	}

	public MalformedOverridesFileException(String message, Throwable cause) {
		super(message, cause);
	}

}
