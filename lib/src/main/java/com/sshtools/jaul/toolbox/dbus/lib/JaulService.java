/*
 * Declares the top-level D-Bus service that clients call to list installed apps, running jobs,
 * available apps and updates, and to start a reload job. Its nested signals announce when a job is
 * queued, started or completed, and when the installed set or a single app changes. The completion
 * signal carries only the job id and an error text, not the job object.
 */
package com.sshtools.jaul.toolbox.dbus.lib;

import java.util.List;

import org.freedesktop.dbus.annotations.DBusInterfaceName;
import org.freedesktop.dbus.annotations.DBusMemberName;
import org.freedesktop.dbus.exceptions.DBusException;
import org.freedesktop.dbus.interfaces.DBusInterface;
import org.freedesktop.dbus.messages.DBusSignal;

@DBusInterfaceName(JaulService.DBUS_INTERFACE_NAME)
public interface JaulService extends DBusInterface {

	public final static String DBUS_INTERFACE_NAME = "com.sshtools.jaul.JaulService";
	/**
	 * The bus name reuses the interface name.
	 */
	public final static String BUS_NAME = DBUS_INTERFACE_NAME;
	/**
	 * The object path comes from the interface name with its dots swapped for slashes, so
	 * com.sshtools.jaul.JaulService becomes /com/sshtools/jaul/JaulService.
	 */
	public final static String OBJECT_PATH = "/" + DBUS_INTERFACE_NAME.replace(".", "/");
	
	@DBusMemberName("Installed")
	List<JaulApp> installed();
	
	@DBusMemberName("Jobs")
	List<JaulJob> jobs();

	@DBusMemberName("Available")
	List<JaulAvailableApp> available(String file);
	
	@DBusMemberName("Updates")
	List<JaulAvailableApp> updates();

	@DBusMemberName("Reload")
	JaulJob reload() throws DBusException;

	class JobStarted extends DBusSignal {

		private JaulJob job;

		public JobStarted(String path, JaulJob job) throws DBusException {
			super(path, job);
			this.job = job;
		}

		public JaulJob getJob() {
			return job;
		}
	}

	class JobCompleted extends DBusSignal {

		/**
		 * The signal holds an id rather than a JaulJob reference, so listeners match it against
		 * the id of a job they saw earlier.
		 */
		private long jobId;
		private String error;

		/**
		 * Callers pass an empty error string on success, because null cannot cross the bus.
		 */
		public JobCompleted(String path, long jobId, String error) throws DBusException {
			super(path, jobId, error);
			this.jobId = jobId;
			this.error = error;
		}

		public long getJobId() {
			return jobId;
		}

		public String getError() {
			return error;
		}
	}

	class JobQueued extends DBusSignal {

		private JaulJob job;

		public JobQueued(String path, JaulJob job) throws DBusException {
			super(path, job);
			this.job = job;
		}

		public JaulJob getJob() {
			return job;
		}
	}

	class InstalledChanged extends DBusSignal {

		/**
		 * This signal carries nothing but the path, so a listener learns only that the installed
		 * set changed.
		 */
		public InstalledChanged(String path) throws DBusException {
			super(path);
		}

	}

	class InstalledAppChanged extends DBusSignal {

		private JaulApp app;

		public InstalledAppChanged(String path, JaulApp app) throws DBusException {
			super(path, app);
			this.app = app;
		}

		public JaulApp getApp() {
			return app;
		}
	}
}
