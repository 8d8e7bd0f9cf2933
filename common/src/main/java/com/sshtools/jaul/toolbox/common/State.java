package com.sshtools.jaul.toolbox.common;

/**
 * The state of an offered app beside the installed one. It crosses the bus as its name.
 */
public enum State {
	/** No state is known. */
	UNKNOWN,
	/** Not installed. */
	AVAILABLE,
	/** Installed at the offered version. */
	INSTALLED,
	/** Installed at another version than the one offered. */
	UPDATE_AVAILABLE
}
