/*
 * Holds one available application as a D-Bus struct that is sent over the bus: its state, the
 * offered version, a date, the app definition and an error string, with a getter and setter for
 * each.
 */
package com.sshtools.jaul.toolbox.dbus.lib;

import com.sshtools.jaul.toolbox.common.State;

import org.freedesktop.dbus.Struct;
import org.freedesktop.dbus.annotations.Position;

public class JaulAvailableApp extends Struct {
	/**
	 * The Position numbers fix each field's order in the serialized struct, so renumbering them
	 * changes the wire format.
	 */
	@Position(0)
	private State state = State.UNKNOWN;
	
	@Position(1)
	private String availableVersion = "";
	
	@Position(2)
	private long date;

	@Position(3)
	private JaulAppDef appDef = new JaulAppDef();
	
	@Position(4)
	private String error = "";

	/**
	 * Leaves the field defaults in place: UNKNOWN state, empty strings, a new JaulAppDef and a
	 * zero date.
	 */
	public JaulAvailableApp() {
	}

	/**
	 * Stores each argument as given, with no null checks.
	 */
	public JaulAvailableApp(State state, String availableVersion, long date, JaulAppDef appDef, String error) {
		this.state = state;
		this.availableVersion = availableVersion;
		this.date = date;
		this.appDef = appDef;
		this.error = error;
	}
	
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getAvailableVersion() {
		return availableVersion;
	}

	public void setAvailableVersion(String availableVersion) {
		this.availableVersion = availableVersion;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public JaulAppDef getAppDef() {
		return appDef;
	}

	public void setAppDef(JaulAppDef appDef) {
		this.appDef = appDef;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
