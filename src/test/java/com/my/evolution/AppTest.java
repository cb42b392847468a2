/*
 * Robolectric tests that play the whole start. launch starts the launcher, accepts the agreement
 * and answers each permission prompt and activity it starts; then the test checks the outcome.
 * answer sets the permission replies, started collects controllers for stop to destroy, and server
 * is the local OBB server from serve. The class is also the callback for every Drive query, read
 * and resolve, each writing into handedBack. mountStorage runs before each test, since the OBB
 * path needs mounted storage.
 */
package com.my.evolution;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.*;

import com.google.android.gms.drive.DriveId;
import com.google.firebase.FirebaseApp;
import com.my.AppResources;
import com.sun.net.httpserver.HttpServer;

import global.utility.AppUtility;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

// The app's jobs; the helpers play the device's and the user's part, printing each step.
@RunWith(RobolectricTestRunner.class)
public class AppTest implements GoogleApiWrapper.QueryCallback, GoogleApiWrapper.ReadCallback,
		GoogleApiWrapper.ResolveCallback {
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> asked = new ArrayList<>();
	/**
	 * A non-null array is handed back as the results unchanged, so {} gives an empty result set.
	 */
	int[] answer; // to each permission prompt; null grants
	Activity launcher;
	/**
	 * What the last Drive callback got: a list of names, text read, a file name or an error
	 * message.
	 */
	Object handedBack;
	/**
	 * Every controller built by start, destroyed in stop so activities don't carry over into the
	 * next test.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	private HttpServer server;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		for (ActivityController<?> controller : started) controller.destroy();
		// A delay of 0 frees the port at once.
		if (server != null) server.stop(0);
	}

	Bundle flags() {
		// The live meta-data Bundle Robolectric holds for the package; AppUtility re-reads it on
		// each call, so edits here take effect on the app's next read.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	File obb() {
		// The folder is created so a test can create or copy the file straight away.
		File obb = new File(AppUtility.getMainObbPath(app));
		obb.getParentFile().mkdirs();
		return obb;
	}

	ActivityController<?> start(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		System.out.println("start " + name + " " + intent.getExtras());
		// setup runs create, start, postCreate, resume and visible, so onCreate's work is done on
		// return.
		started.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
		return started.get(started.size() - 1);
	}

	// Starts the app, accepts the agreement, then answers what the launcher starts, in turn: grants
	// each permission, starts each activity and hands its result back. Returns the last one.
	Activity launch() throws Exception {
		launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
		System.out.println("accept the agreement");
		// Assumes the agreement dialog is showing; the positive button reports consent to the
		// launcher.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks posted to the main looper, so the launcher acts on the consent before the
		// loop reads what it started.
		shadowOf(Looper.getMainLooper()).idle();
		Activity last = null;
		// Takes each activity the launcher started for a result, in order, until none remain; a
		// reply can make the launcher start another, which the next pass picks up.
		for (ShadowActivity.IntentForResult next; (next = shadowOf(launcher).getNextStartedActivityForResult()) != null; ) {
			if (next.intent.getComponent() == null) { // a permission prompt; PERMISSION_GRANTED is 0
				String[] permissions = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
				System.out.println((answer == null ? "grant " : "deny ") + Arrays.toString(permissions));
				asked.addAll(Arrays.asList(permissions));
				// Granting in the shadow too makes later checkSelfPermission calls see the
				// permissions.
				if (answer == null) shadowOf(app).grantPermissions(permissions);
				// The results array must match the names in length; new int[n] is all zeros, so
				// two names give {0, 0}, both granted.
				shadowOf(launcher).receiveResult(next.intent, Activity.RESULT_OK, new Intent(next.intent).putExtra(
						"android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answer == null ? new int[permissions.length] : answer));
				continue;
			}
			last = start(next.intent).get();
			// A negative request code means a plain startActivity, as for MainActivity, so nothing
			// is waited for or handed back.
			if (next.requestCode < 0) continue;
			// Waits up to 500 × 10 ms = 5 s for the activity to finish, idling the main looper
			// each time so runOnUiThread callbacks run.
			for (int i = 0; i < 500 && !last.isFinishing(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The finished activity's code goes back to the launcher with no data intent; 0,
			// RESULT_CANCELED, if it never set one.
			shadowOf(launcher).receiveResult(next.intent, shadowOf(last).getResultCode(), null);
		}
		// Null when the launcher started nothing but permission prompts.
		return last;
	}

	@Test
	public void appStart() throws Exception {
		launch();
		assertSame(app, AppResources.context);
		assertSame(app, MainApplication.instance());
	}

	@Test
	public void launchFlow() throws Exception {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Posts notification 8355 so the test can see the start remove it.
		notifications.notify(8355, new Notification());
		// An existing OBB, even empty, lets the start reach MainActivity without a downloader.
		obb().createNewFile();
		Activity main = launch();
		// Each permission asked once, in this order.
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS), asked);
		assertNull(shadowOf(notifications).getNotification(8355));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, launcher.getRequestedOrientation());
		assertTrue(main instanceof MainActivity);
		// Compared as printed text, so the Bundle's key order matters too.
		assertEquals("Bundle[{useGoogleServices=true, useGameClub=false, useSingleApk=false, useIDreamSky=false, "
				+ "billingType=google, useAmazonServices=false}]", main.getIntent().getExtras().toString());
		assertTrue(launcher.isFinishing());
	}

	// Each of these finishes the launcher without starting MainActivity.
	@Test
	public void launcherFinishes() throws Exception {
		obb().createNewFile();
		// Finished before setup, so onCreate sees isFinishing true: no dialog and no started
		// activity may follow.
		ActivityController<?> finishing = Robolectric.buildActivity(LauncherActivity.class);
		finishing.get().finish();
		finishing.setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(finishing.get()).getNextStartedActivity());

		// A denial, then an empty result as from an interrupted prompt; both must end the start.
		for (int[] denied : new int[][] {{PackageManager.PERMISSION_DENIED}, {}}) {
			answer = denied;
			assertNull(launch());
			assertTrue(launcher.isFinishing());
		}
		answer = null;

		// Unmounted storage makes getMainObbPath give "", and the start must end there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(launch());
		assertTrue(launcher.isFinishing());
		mountStorage();

		// With a MainActivity already running, the launcher must finish instead of starting
		// another.
		start(new Intent(app, MainActivity.class));
		assertNull(launch());
		assertTrue(launcher.isFinishing());
	}

	// the OBB server: a file of the given name, of the length that the response gives
	private void serve(String name, long length) throws Exception {
		// Port 0 lets the system pick a free port, read back below for the URL.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/" + name, exchange -> {
			// The declared length may differ from the 8 bytes sent; failedDownload uses this for a
			// short body.
			exchange.sendResponseHeaders(200, length);
			exchange.getResponseBody().write("main OBB".getBytes());
			exchange.close();
		});
		server.start();
		// Edits the live meta-data so the next start downloads from this server with the custom
		// downloader.
		flags().putString("obbServerUrl", "http://localhost:" + server.getAddress().getPort());
		flags().putBoolean("isCustomDownloader", true);
	}

	@Test
	public void customDownload() throws Exception {
		// 8 matches the body "main OBB", so the download is complete.
		serve(obb().getName(), 8);
		Activity main = launch();
		assertTrue(main instanceof MainActivity);
		assertFalse(main.getIntent().getBooleanExtra("useSingleApk", true));
		assertEquals("main OBB", new String(Files.readAllBytes(obb().toPath())));
	}

	@Test
	public void googlePlayDownloadIsRefused() throws Exception {
		assertTrue(launch() instanceof google.downloader.DownloaderActivity);
		assertFalse(obb().exists());
		assertTrue(launcher.isFinishing());
	}

	// a file that the server lacks, or sends only in part
	@Test
	public void failedDownload() throws Exception {
		// First another name, so the request gets a 404; then the right name with 9 bytes declared
		// for 8 sent.
		for (String name : new String[] {"other.obb", obb().getName()}) {
			serve(name, 9);
			assertTrue(launch() instanceof custom.downloader.SimpleDownloaderActivity);
			assertFalse(obb().exists());
			assertTrue(launcher.isFinishing());
			// serve replaces the server field and stop only stops the last one, so each is stopped
			// here.
			server.stop(0);
		}
	}

	// what the MRGS and MCGC stand-ins were given
	private static String logged(String tag) {
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logged.append(item.msg).append('\n');
		return logged.toString();
	}

	@Test
	public void initMRGS() throws Exception {
		// Clears apps from earlier tests so the check below shows this start set up Firebase.
		FirebaseApp.clearInstancesForTest();
		obb().createNewFile();
		Activity main = launch();
		assertFalse(FirebaseApp.getApps(app).isEmpty());
		// Order and arguments of the calls, with the activity as every delegate.
		assertEquals("setAppContext " + app + "\nservice <MRGS_APP_ID> <MRGS_SECRET_KEY> " + main + "\ninitPushEx " + main
				+ "\nbilling delegate " + main + "\ngame center delegate " + main + "\n", logged("MRGS"));
		assertEquals("initWithWritePermissions 5 <MCGC_SECRET_KEY>\n", logged("MCGC"));
	}

	@Test
	public void platformCredentials() throws Exception {
		MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class)).get();
		// Each platform selects prefixed keys; a null platform reads as "" and gives the plain
		// keys.
		for (String[] platform : new String[][] {{"amazon", "AMAZON_"}, {"samsung", "SAMSUNG_"}, {null, ""}}) {
			flags().putString("platform", platform[0]);
			// Keeps only this round's log lines.
			ShadowLog.clear();
			MainApplication.instance().initMRGS(main, main, main, main, main);
			assertTrue(logged("MRGS").contains("service <MRGS_" + platform[1] + "APP_ID> <MRGS_" + platform[1] + "SECRET_KEY> "));
		}
	}

	// three files in Drive, and MainActivity's wrapper
	private final File drive = new File(app.getFilesDir(), "drive");
	/**
	 * Kept so driveErrors can pause and stop the activity, which signs the helper out.
	 */
	private ActivityController<?> main;

	private GoogleApiWrapper drive() throws Exception {
		drive.mkdirs();
		// Written afresh on each call, so every test sees the same three files and contents.
		for (String name : new String[] {"save_1.dat", "save_2.dat", "settings.txt"}) {
			Files.write(new File(drive, name).toPath(), ("data of " + name).getBytes());
		}
		// The extra makes MainActivity build its helper and wrapper; without it the field is null.
		main = start(new Intent(app, MainActivity.class).putExtra("useGoogleServices", true));
		return ((MainActivity) main.get()).mGoogleApiWrapper;
	}

	// what the wrapper hands back, through whichever callback
	public void onSuccess(String[] fileNames) {
		handedBack = Arrays.asList(fileNames);
	}

	/**
	 * Only the first read bytes of the buffer count, so a 4-byte read gives "data".
	 */
	public void onSuccess(byte[] buf, int read) {
		handedBack = new String(buf, 0, read);
	}

	public void onSuccess(String fileName) {
		handedBack = fileName;
	}

	public void onError(Exception e) {
		handedBack = e.getMessage();
	}

	@Test
	public void query() throws Exception {
		// Only the names containing "save", in name order.
		drive().query("save", this);
		assertEquals(Arrays.asList("save_1.dat", "save_2.dat"), handedBack);
	}

	@Test
	public void read() throws Exception {
		GoogleApiWrapper wrapper = drive();
		wrapper.read("settings.txt", 100, this);
		assertEquals("data of settings.txt", handedBack);
		// Counts this process's open file descriptors before a partial read; /proc/self/fd exists
		// only on Linux.
		int open = new File("/proc/self/fd").list().length;
		wrapper.read("settings.txt", 4, this);
		assertEquals("data", handedBack);
		assertEquals(open, new File("/proc/self/fd").list().length); // the file is closed again
	}

	@Test
	public void resolve() throws Exception {
		// Builds the id straight from the file.
		drive().resolve(new DriveId(new File(drive, "save_2.dat")), this);
		assertEquals("save_2.dat", handedBack);
	}

	@Test
	public void driveErrors() throws Exception {
		GoogleApiWrapper wrapper = drive();
		// No match gives an empty list, not an error.
		wrapper.query("nothing", this);
		assertEquals(Arrays.asList(), handedBack);
		wrapper.read("gone.dat", 100, this);
		assertEquals("File not found", handedBack);

		main.pause().stop(); // signed out
		wrapper.query("save", this);
		assertEquals("Not connected", handedBack);
		// Cleared so each call must report the error itself.
		handedBack = null;
		wrapper.read("save_1.dat", 100, this);
		assertEquals("Not connected", handedBack);
		handedBack = null;
		wrapper.resolve(new DriveId(new File(drive, "save_1.dat")), this);
		assertEquals("Not connected", handedBack);
	}
}
