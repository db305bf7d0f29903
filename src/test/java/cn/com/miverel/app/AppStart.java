/*
 * Launches the app's launcher activity under Robolectric with native graphics, against a
 * HospitalStubServer on a free port. It then draws the window's decor view into a bitmap and
 * writes it out as a PNG. The proxy properties are what send the app's HTTP requests to the local
 * server.
 */
package cn.com.miverel.app;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import hospitalstub.HospitalStubServer;

/**
 * The start command (README): runs the stand-in hospital server on a free local port, routes the
 * code's fixed host names to it, lets Robolectric (the phone's stand-in) launch the manifest's
 * launcher activity, and saves a picture of the screen under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		int port = HospitalStubServer.start(0);
		// Set before the activity is built, so any request made during setup already goes to the
		// local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs main-looper work that is due, such as results already posted, so the picture shows
		// it; worker threads still running are not awaited.
		ShadowLooper.idleMainLooper();
		View v = activity.getWindow().getDecorView();
		// The size comes from the layout pass done during setup; a zero width or height would make
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File out = new File("target/start-screen.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Started " + launcher.getName() + " (hospital stand-in on port " + port
				+ "); screen saved to " + out.getAbsolutePath());
	}
}
