/*
 * A hand-run start through the test harness: logs go to standard output, an optional OBB is copied
 * into place, then launch plays the start.
 */
package com.my.evolution;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

// The app's start (README); -Dobb=<file> places that file as the main OBB first.
public class AppStart extends AppTest {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		if (System.getProperty("obb") != null) Files.copy(Paths.get(System.getProperty("obb")), obb().toPath());
		launch();
	}
}
