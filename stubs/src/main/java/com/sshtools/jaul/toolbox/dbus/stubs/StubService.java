/* A stand-in for the update service, which is not part of this project: it serves the API from two files. */
package com.sshtools.jaul.toolbox.dbus.stubs;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import org.freedesktop.dbus.connections.impl.*;
import org.freedesktop.dbus.exceptions.*;

import com.sshtools.jaul.toolbox.common.State;
import com.sshtools.jaul.toolbox.dbus.lib.*;
import com.sshtools.jaul.toolbox.dbus.lib.JaulJob.*;

public class StubService implements JaulService {

	interface BusCall {
		void run() throws DBusException;
	}

	interface Work {
		void run(Job job) throws Exception;
	}

	final DBusConnection conn;
	final Path installedFile;
	final Path updatesFile;
	volatile Properties installed;
	final Map<String, App> apps = new ConcurrentHashMap<>();
	final List<JaulJob> jobs = new CopyOnWriteArrayList<>();
	final ExecutorService worker = Executors.newSingleThreadExecutor();
	long lastJobId;

	public static void main(String[] args) throws Exception {
		new StubService(DBusConnectionBuilder.forSessionBus().build(), Path.of(args[0]), Path.of(args[1]));
		Thread.currentThread().join();
	}

	public StubService(DBusConnection conn, Path installedFile, Path updatesFile) throws DBusException {
		this.conn = conn;
		this.installedFile = installedFile;
		this.updatesFile = updatesFile;
		installed = load(installedFile);
		conn.requestBusName(BUS_NAME);
		conn.exportObject(this);
	}

	static Properties load(Path file) {
		Properties properties = new Properties();
		try (var in = Files.newBufferedReader(file)) {
			properties.load(in);
		} catch (IOException e) {
			throw new DBusExecutionException("Cannot read " + file, e);
		}
		return properties;
	}

	static List<String> ids(Properties properties) {
		return properties.stringPropertyNames().stream().filter(k -> k.endsWith(".name"))
				.map(k -> k.substring(0, k.length() - 5)).sorted().toList();
	}

	void onBus(BusCall call) {
		try {
			call.run();
		} catch (DBusException e) {
			throw new DBusExecutionException(e.getMessage(), e);
		}
	}

	synchronized void save() {
		try (var out = Files.newBufferedWriter(installedFile)) {
			installed.store(out, null);
		} catch (IOException e) {
			throw new DBusExecutionException("Cannot write " + installedFile, e);
		}
	}

	JaulAppDef appDef(String id) {
		return new JaulAppDef(id, installed.getProperty(id + ".name"), installed.getProperty(id + ".version"));
	}

	public String getObjectPath() {
		return OBJECT_PATH;
	}

	public List<JaulApp> installed() {
		return ids(installed).stream().<JaulApp>map(id -> apps.computeIfAbsent(id, App::new)).toList();
	}

	public List<JaulJob> jobs() {
		return jobs;
	}

	public List<JaulAvailableApp> available(String file) {
		Properties offered = load(Path.of(file));
		return ids(offered).stream().map(id -> {
			var version = offered.getProperty(id + ".version");
			var isInstalled = installed.containsKey(id + ".name");
			JaulAppDef def = isInstalled ? appDef(id) : new JaulAppDef(id, offered.getProperty(id + ".name"), "");
			var state = !isInstalled ? State.AVAILABLE
					: def.getVersion().equals(version) ? State.INSTALLED : State.UPDATE_AVAILABLE;
			return new JaulAvailableApp(state, version, Long.parseLong(offered.getProperty(id + ".date")), def, "");
		}).toList();
	}

	public List<JaulAvailableApp> updates() {
		return available(updatesFile.toString()).stream().filter(a -> a.getState() == State.UPDATE_AVAILABLE).toList();
	}

	public JaulJob reload() {
		return submit("Reload", job -> {
			installed = load(installedFile);
			conn.sendMessage(new InstalledChanged(OBJECT_PATH));
		});
	}

	synchronized Job submit(String name, Work work) {
		Job job = new Job(name);
		jobs.add(job);
		onBus(() -> conn.sendMessage(new JobQueued(OBJECT_PATH, job)));
		worker.execute(() -> onBus(() -> {
			String error = "";
			try {
				job.check();
				conn.sendMessage(new JobStarted(OBJECT_PATH, job));
				work.run(job);
			} catch (Exception e) {
				error = String.valueOf(e.getMessage());
			}
			jobs.remove(job);
			conn.sendMessage(new JobCompleted(OBJECT_PATH, job.id, error));
		}));
		return job;
	}

	public class App implements JaulApp {
		final String id;

		App(String id) {
			this.id = id;
			onBus(() -> conn.exportObject(this));
		}

		public String getObjectPath() {
			return OBJECT_PATH_PREFIX + id;
		}

		public String getId() {
			return id;
		}

		public JaulAppDef getAppDef() {
			return appDef(id);
		}

		public String getPhase() {
			return installed.getProperty(id + ".phase", "");
		}

		public void setPhase(String phase) throws DBusException {
			change(".phase", phase);
		}

		public boolean isAutomaticUpdates() {
			return Boolean.parseBoolean(installed.getProperty(id + ".automaticUpdates"));
		}

		public void setAutomaticUpdates(boolean automaticUpdates) throws DBusException {
			change(".automaticUpdates", String.valueOf(automaticUpdates));
		}

		void change(String key, String value) throws DBusException {
			installed.setProperty(id + key, value);
			save();
			conn.sendMessage(new InstalledAppChanged(OBJECT_PATH, this));
		}

		public JaulJob remove() {
			return submit("Remove " + id, job -> {
				installed.keySet().removeIf(k -> ((String) k).startsWith(id + "."));
				save();
				apps.remove(id);
				conn.unExportObject(getObjectPath());
				conn.sendMessage(new InstalledChanged(OBJECT_PATH));
			});
		}

		public JaulJob update() {
			return submit("Update " + id, job -> {
				String version = load(updatesFile).getProperty(id + ".version");
				if (version == null || version.equals(installed.getProperty(id + ".version"))) {
					throw new IllegalStateException("No other version of " + id + " is offered");
				}
				String path = job.getObjectPath();
				conn.sendMessage(new Message(path, job, "INFO", job.text = "Updating " + id + " to " + version));
				conn.sendMessage(new DepthChange(path, job, job.depth = 1));
				for (int step = 1; step <= 4; step++) {
					job.check();
					Thread.sleep(200);
					job.text = "Downloaded part " + step + " of 4";
					conn.sendMessage(new Progressed(path, job, job.progress = step * 25, job.text));
				}
				conn.sendMessage(new DepthChange(path, job, job.depth = 0));
				job.check();
				change(".version", version);
			});
		}
	}

	public class Job implements JaulJob {
		final long id = ++lastJobId;
		final String name;
		volatile boolean cancelled;
		volatile int progress;
		volatile int depth;
		volatile String text = "";

		Job(String name) {
			this.name = name;
			onBus(() -> conn.exportObject(this));
		}

		void check() {
			if (cancelled) {
				throw new CancellationException("Cancelled");
			}
		}

		public String getObjectPath() {
			return OBJECT_PATH_PREFIX + id;
		}

		public long getId() {
			return id;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		public void cancel() {
			cancelled = true;
		}

		public String getName() {
			return name;
		}

		public int getProgress() {
			return progress;
		}

		public int getDepth() {
			return depth;
		}

		public String getText() {
			return text;
		}
	}
}
