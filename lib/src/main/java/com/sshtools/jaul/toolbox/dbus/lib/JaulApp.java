/*
 * Declares the D-Bus interface for one installed application. It exposes a read-only id and
 * definition, plus a phase and an automatic-updates flag that can be read and written, all as
 * bound properties. Its Remove and Update methods each return a JaulJob, which the caller follows
 * to track that work.
 */
package com.sshtools.jaul.toolbox.dbus.lib;

import org.freedesktop.dbus.annotations.DBusBoundProperty;
import org.freedesktop.dbus.annotations.DBusInterfaceName;
import org.freedesktop.dbus.annotations.DBusMemberName;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.interfaces.DBusInterface;

@DBusInterfaceName(JaulApp.DBUS_INTERFACE_NAME)
public interface JaulApp extends DBusInterface {
	public final static String DBUS_INTERFACE_NAME = "com.sshtools.jaul.JaulApp";
	public final static String OBJECT_PATH_PREFIX = "/com/sshtools/jaul/app/";
	
	@DBusBoundProperty
	String getId();
	
	@DBusBoundProperty
	JaulAppDef getAppDef();
	
	@DBusBoundProperty
	String getPhase();
	
	/**
	 * This setter pairs with getPhase under one bound property, and it can throw DBusException, so
	 * callers must handle a rejected change.
	 */
	@DBusBoundProperty
	void setPhase(String phase) throws DBusException;
	
	@DBusBoundProperty
	boolean isAutomaticUpdates();
	
	@DBusBoundProperty
	void setAutomaticUpdates(boolean automaticUpdates) throws DBusException;
	
	@DBusMemberName("Remove")
	JaulJob remove();
	
	@DBusMemberName("Update")
	JaulJob update();
}
