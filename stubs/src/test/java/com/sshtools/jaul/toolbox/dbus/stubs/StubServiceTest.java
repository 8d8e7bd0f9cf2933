package com.sshtools.jaul.toolbox.dbus.stubs;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.freedesktop.dbus.bin.EmbeddedDBusDaemon;
import org.freedesktop.dbus.connections.impl.*;
import org.freedesktop.dbus.exceptions.DBusExecutionException;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import com.sshtools.jaul.toolbox.common.State;
import com.sshtools.jaul.toolbox.dbus.lib.*;
import com.sshtools.jaul.toolbox.dbus.lib.JaulJob.*;
import com.sshtools.jaul.toolbox.dbus.lib.JaulService.*;

class StubServiceTest {
	@TempDir
	static Path dir;
	static String bus;
	Path installed;
	DBusConnection serviceConnection;
	DBusConnection clientConnection;
	JaulService service;
	List<Object> signals = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void startBus() {
		bus = "unix:path=" + dir.resolve("bus");
		new EmbeddedDBusDaemon(bus + ",listen=true").startInBackgroundAndWait(10000);
	}

	@BeforeEach
	void start() throws Exception {
		installed = Files.copy(Path.of("samples/installed.properties"), dir.resolve("installed"), REPLACE_EXISTING);
		serviceConnection = DBusConnectionBuilder.forAddress(bus).build();
		new StubService(serviceConnection, installed, Path.of("samples/updates.properties"));
		clientConnection = DBusConnectionBuilder.forAddress(bus).build();
		for (var type : List.of(InstalledChanged.class, InstalledAppChanged.class, JobCompleted.class, Progressed.class,
				Message.class, DepthChange.class)) {
			clientConnection.addSigHandler(type, signals::add);
		}
		service = clientConnection.getRemoteObject(JaulService.BUS_NAME, JaulService.OBJECT_PATH, JaulService.class);
	}

	@AfterEach
	void stop() throws Exception {
		clientConnection.close();
		serviceConnection.close();
	}

	/** Signals arrive in order: those sent before the job ended are in by then. */
	String completed(JaulJob job) throws InterruptedException {
		long id = job.getId();
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			for (Object signal : signals) {
				if (signal instanceof JobCompleted completed && completed.getJobId() == id) {
					return completed.getError();
				}
			}
		}
		throw new AssertionError("Job " + id);
	}

	String signalNames() {
		return String.join(" ", signals.stream().map(s -> s.getClass().getSimpleName()).toList());
	}

	List<String> installedIds() {
		return service.installed().stream().map(JaulApp::getId).toList();
	}

	@Test
	void installedAppsAndSettingTheirPhaseAndAutomaticUpdates() throws Exception {
		var app = service.installed().get(1);
		assertEquals(List.of("beta", "Beta", "2.0", "beta", false), List.of(app.getId(), app.getAppDef().getName(),
				app.getAppDef().getVersion(), app.getPhase(), app.isAutomaticUpdates()));
		app.setPhase("stable");
		app.setAutomaticUpdates(true);
		completed(service.reload());
		assertEquals("InstalledAppChanged InstalledAppChanged InstalledChanged JobCompleted", signalNames());
		assertEquals(List.of("stable", true), List.of(app.getPhase(), app.isAutomaticUpdates()));
	}

	@Test
	void availableStatesAMissingFileAndUpdatesOfOtherVersionsOnly() {
		var apps = service.available("samples/updates.properties");
		assertEquals(List.of(State.UPDATE_AVAILABLE, State.INSTALLED, State.AVAILABLE),
				apps.stream().map(JaulAvailableApp::getState).toList());
		assertEquals(List.of("1.1", 1796083200000L), List.of(apps.get(0).getAvailableVersion(), apps.get(0).getDate()));
		assertThrows(DBusExecutionException.class, () -> service.available("missing"));
		assertEquals(List.of("alpha"), service.updates().stream().map(a -> a.getAppDef().getId()).toList());
	}

	@Test
	void updateReportsProgressAndInstallsTheNewVersion() throws Exception {
		assertEquals("", completed(service.installed().get(0).update()));
		assertEquals("Message DepthChange Progressed Progressed Progressed Progressed DepthChange InstalledAppChanged "
				+ "JobCompleted", signalNames());
		assertEquals("1.1", service.installed().get(0).getAppDef().getVersion());
	}

	@Test
	void removeDropsTheAppAndReloadRereadsInstalled() throws Exception {
		assertEquals("", completed(service.installed().get(0).remove()));
		assertEquals(List.of("beta"), installedIds());
		Files.writeString(installed, "delta.name=Delta\ndelta.version=3\n", StandardOpenOption.APPEND);
		assertEquals("", completed(service.reload()));
		assertEquals("InstalledChanged JobCompleted InstalledChanged JobCompleted", signalNames());
		assertEquals(List.of("beta", "delta"), installedIds());
	}

	@Test
	void jobsAndCancellingAJob() throws Exception {
		var update = service.installed().get(0).update();
		var remove = service.installed().get(1).remove();
		assertEquals(List.of("Update alpha", "Remove beta"), service.jobs().stream().map(JaulJob::getName).toList());
		remove.cancel();
		assertEquals("Cancelled", completed(remove));
		assertEquals("", completed(update));
	}
}
