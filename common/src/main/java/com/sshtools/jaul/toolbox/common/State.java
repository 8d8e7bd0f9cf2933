package com.sshtools.jaul.toolbox.common;

/**
 * An offered app beside the installed one; it crosses the bus as its name.
 */
public enum State {
	UNKNOWN, AVAILABLE, INSTALLED, UPDATE_AVAILABLE
}
