/**
 * An open module that exports the D-Bus API and passes dbus-java and the toolbox common module on
 * to its users.
 */
open module com.sshtools.jaul.toolbox.dbus.lib {

	requires transitive org.freedesktop.dbus;
	requires static uk.co.bithatch.nativeimage.annotations;
	requires transitive com.sshtools.jaul.toolbox.common;

	exports com.sshtools.jaul.toolbox.dbus.lib;
}
