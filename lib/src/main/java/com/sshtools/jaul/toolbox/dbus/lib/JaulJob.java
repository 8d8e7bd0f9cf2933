/*
 * Declares the D-Bus interface for a job that is running. It exposes the job's id, name, progress,
 * depth, text and cancelled state as bound properties, along with a Cancel method. It also nests
 * three signal types that a client can listen for. Each signal passes its arguments to the
 * DBusSignal constructor in the same order that it stores them in its fields.
 */
package com.sshtools.jaul.toolbox.dbus.lib;

import org.freedesktop.dbus.annotations.DBusBoundProperty;
import org.freedesktop.dbus.annotations.DBusInterfaceName;
import org.freedesktop.dbus.annotations.DBusMemberName;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.interfaces.DBusInterface;
import org.freedesktop.dbus.messages.DBusSignal;

@DBusInterfaceName(JaulJob.DBUS_INTERFACE_NAME)
public interface JaulJob extends DBusInterface {
	public final static String DBUS_INTERFACE_NAME = "com.sshtools.jaul.JaulJob";
	public final static String OBJECT_PATH_PREFIX = "/com/sshtools/jaul/job/";
	
	@DBusBoundProperty
	long getId();
	
	@DBusBoundProperty
	boolean isCancelled();
	
	@DBusMemberName("Cancel")
	void cancel();
	
	@DBusBoundProperty
	String getName();
	
	@DBusBoundProperty
	int getProgress();
	
	@DBusBoundProperty
	int getDepth();
	
	@DBusBoundProperty
	String getText();

	class Progressed extends DBusSignal {

		private JaulJob job;
		private int progress;
		private String message;

		public Progressed(String path, JaulJob job, int progress, String message) throws DBusException {
			// dbus-java builds the signal body from the arguments handed to super, so reordering
			// them here or in the constructor signature changes the message on the wire.
			super(path, job, progress, message);
			this.job = job;
			this.progress = progress;
			this.message = message;
		}

		public JaulJob getJob() {
			return job;
		}
		
		/**
		 * getApp returns the same job object as getJob.
		 */
		public JaulJob getApp() {
			return job;
		}

		public int getProgress() {
			return progress;
		}

		public String getMessage() {
			return message;
		}
	}

	class Message extends DBusSignal {
		
		private JaulJob job;
		/**
		 * The level is a free-form string, and the code imposes no fixed set of values on it.
		 */
		private String level;
		private String message;
	
		public Message(String path, JaulJob job, String level, String message) throws DBusException {
			super(path, job, level, message);
			this.job = job;
			this.level = level;
			this.message = message;
		}
	
		public JaulJob getApp() {
			return job;
		}
		
		public String getLevel() {
			return level;
		}
		
		public String getMessage() {
			return message;
		}
		
		public JaulJob getJob() {
			return job;
		}
	}

	/**
	 * Signals a change in a job's depth, carrying the job and the new depth.
	 */
	class DepthChange extends DBusSignal {
		
		private JaulJob job;
		private int depth;
	
		public DepthChange(String path, JaulJob job, int depth) throws DBusException {
			super(path, job, depth);
			this.job = job;
			this.depth = depth;
		}
	
		public JaulJob getApp() {
			return job;
		}
		
		public int getDepth() {
			return depth;
		}
		
		public JaulJob getJob() {
			return job;
		}
	}
}
