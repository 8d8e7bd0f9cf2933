/*
 * Holds an app's id, name and version as one D-Bus struct, its members ordered by each field's
 * position.
 */
package com.sshtools.jaul.toolbox.dbus.lib;

import org.freedesktop.dbus.Struct;
import org.freedesktop.dbus.annotations.Position;

public class JaulAppDef extends Struct {
	@Position(0)
	private String id = "";

	@Position(1)
	private String name = "";

	@Position(2)
	private String version = "";

	/**
	 * Leaves every field an empty string.
	 */
	public JaulAppDef() {
	}

	public JaulAppDef(String id, String name, String version) {
		this.id = id;
		this.name = name;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
