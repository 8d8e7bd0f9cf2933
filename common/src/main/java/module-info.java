/**
 * Exports the package holding State to modules that require this one.
 */
module com.sshtools.jaul.toolbox.common {
	exports com.sshtools.jaul.toolbox.common;
}
