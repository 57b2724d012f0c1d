/*
 * Runs the game or the account screens under Robolectric, driven by system properties instead of a
 * device. The game test paints the game's SurfaceView into a 480x800 bitmap through a shadowed
 * holder. It replays taps, dialog answers and back presses from the taps property and saves a PNG
 * of the screen after each group. The account test starts the account server and replays steps
 * that type, click, answer dialogs or open activities. It follows any activity a step starts and
 * saves a PNG of the window after each step except typing. Dialogs and toasts are printed to
 * standard output as they appear.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import accountserver.AccountServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import join.AccountTest;
import surface.GameHost;
import surface.TextToast;


/**
 * The start: runs the app with Robolectric as its host on a 480x800 screen.
 *
 * game:    mvn -q test -Dtest=Launcher#game -Dtaps="240,400 350,576 240,560*20"
 *          taps x,y in screen pixels (x,y*N for N taps), yes or no presses the shown dialog's
 *          button, back the back key; a PNG of the screen after each group under target/screens/,
 *          dialogs and toasts printed.
 * account: mvn -q test -Dtest=Launcher#account -Dsteps="login_join_btn email=kim@example.com ..."
 *          id=value types into a field, id clicks a view, ok presses the open dialog's button,
 *          open=LoginActivity starts an activity afresh; the account server stand-in runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Launcher.BitmapSurfaceView.class, TextToast.class})
public class Launcher {
	// PNGs are written here, relative to the working directory; write creates the folder when
	// needed.
	private static final File OUT = new File("target/screens");

	/** The device's screen for the game's SurfaceView: a canvas on a bitmap. */
	@Implements(SurfaceView.class)
	public static class BitmapSurfaceView extends ShadowSurfaceView {
		/**
		 * This shared bitmap is what every shadowed SurfaceView draws into and what saveScreen
		 * writes out. It must exist before the first lockCanvas.
		 */
		static Bitmap screen;
		private final SurfaceHolder holder = new BitmapHolder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	// Double-buffers frames: lockCanvas hands out a canvas over a private bitmap, and
	// unlockCanvasAndPost copies that bitmap onto the shared screen.
	static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap back;

		@Override
		public Canvas lockCanvas() {
			// The back buffer is copied from the screen only on the first lock and then reused, so
			// each frame draws over the previous frame's pixels.
			if (back == null) back = BitmapSurfaceView.screen.copy(Bitmap.Config.ARGB_8888, true);
			return new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Taking the same lock as saveScreen keeps a PNG from catching a half-copied frame.
			synchronized (BitmapSurfaceView.class) {
				new Canvas(BitmapSurfaceView.screen).drawBitmap(back, 0, 0, null);
			}
		}
	}

	@Test
	public void game() throws Exception {
		ShadowLog.stream = System.out;
		BitmapSurfaceView.screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		GameHost host = GameHost.launch();
		// No real surface is ever created here, so every callback the game registered is told by
		// hand that the surface exists.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) host.view.getHolder()).getCallbacks()) {
			callback.surfaceCreated(host.view.getHolder());
		}
		GameHost.idle(1500);
		int shot = 0;
		saveScreen(shot++);
		for (String group : System.getProperty("taps", "").trim().split("\\s+")) {
			if (group.isEmpty()) continue;
			// yes and no answer the shown dialog with its positive or negative button, and back
			// sends a down and an up key event. Each of these steps gets its own screenshot.
			if (group.equals("yes") || group.equals("no") || group.equals("back")) {
				System.out.println("launcher: " + group);
				if (group.equals("back")) {
					host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					GameHost.idle(1500);
				} else {
					AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
					if (dialog == null || !dialog.isShowing()) throw new IllegalStateException("no dialog is shown for " + group);
					GameHost.press(group.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
				}
				// If a step ended the app's process, the replay stops here.
				if (ShadowProcess.wasKilled(Process.myPid())) {
					System.out.println("launcher: the process ended");
					break;
				}
				printToast();
				printDialog();
				saveScreen(shot++);
				continue;
			}
			// A group such as 240,560*20 splits into xy {240, 560} and a count of 20; without a
			// star the count is 1. Toasts are printed after each tap, but the dialog and the
			// screenshot only once per group.
			String[] countSplit = group.split("\\*");
			String[] xy = countSplit[0].split(",");
			int count = countSplit.length > 1 ? Integer.parseInt(countSplit[1]) : 1;
			for (int i = 0; i < count; i++) {
				System.out.println("launcher: tap " + xy[0] + "," + xy[1]);
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				printToast();
			}
			printDialog();
			saveScreen(shot++);
		}
		host.activity.finish();
		host.view.onMyDestroy();
	}

	@Test
	public void account() throws Exception {
		GameHost.describeMedia();
		AccountServer server = new AccountServer(0);
		server.start();
		System.setProperty("account.server", server.getUrl());
		System.out.println("launcher: account server stand-in at " + server.getUrl());
		try {
			Activity activity = open("LoginActivity");
			int shot = 0;
			for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
				if (step.isEmpty()) continue;
				System.out.println("launcher: " + step);
				// open= is handled before the general id=value case, which would otherwise treat
				// it as typing into a field called open.
				int eq = step.indexOf('=');
				if (step.startsWith("open=")) {
					activity = open(step.substring(5));
				} else if (step.equals("ok")) {
					AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
					// The positive button is preferred, with a fallback to the negative one when
					// it is missing or not visible. Any activity the press starts is then
					// followed.
					View button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
					if (button == null || button.getVisibility() != View.VISIBLE) button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
					button.performClick();
					GameHost.idle(500);
					Intent next = shadowOf(activity).getNextStartedActivity();
					if (next != null) activity = follow(next);
				} else if (eq > 0) {
					((EditText) find(activity, step.substring(0, eq))).setText(step.substring(eq + 1));
					// Typing takes no screenshot; clicks, dialog answers and opens each take one.
					continue;
				} else {
					Dialog before = ShadowDialog.getLatestDialog();
					find(activity, step).performClick();
					// A click waits for a new result dialog as AccountTest does, prints it, and
					// then follows any activity that was started.
					if (AccountTest.awaitDialog(before) != null) printDialog();
					Intent next = shadowOf(activity).getNextStartedActivity();
					if (next != null) activity = follow(next);
				}
				saveView(activity, shot++);
			}
		} finally {
			// The server is stopped even when a step throws.
			server.stop();
		}
	}

	private static Activity open(String name) {
		Intent intent = new Intent();
		intent.setClassName("com.zenredor.tamagomonster", qualified(name));
		return follow(intent);
	}

	// LoginActivity becomes join.LoginActivity and MainActivity becomes surface.MainActivity. A
	// name containing a dot is used as given.
	private static String qualified(String name) {
		return name.contains(".") ? name : (name.equals("MainActivity") ? "surface." : "join.") + name;
	}

	// Builds and sets up the activity named by the intent's component, passing that intent, then
	// idles so it settles. An unknown class name is rethrown as IllegalArgumentException.
	@SuppressWarnings("unchecked")
	private static Activity follow(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			System.out.println("launcher: -> " + type.getSimpleName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			GameHost.idle(500);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static View find(Activity activity, String idName) {
		// Steps name views by their id resource name, such as login_join_btn. A name that is
		// unknown or has no view on this screen throws.
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		View view = activity.findViewById(id);
		if (view == null) throw new IllegalArgumentException("no view " + idName + " in " + activity.getClass().getSimpleName());
		return view;
	}

	// The last dialog printed, kept so a dialog left showing is not printed again after the next
	// step.
	private static AlertDialog printed;

	private static void printDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || dialog == printed || !dialog.isShowing()) return;
		printed = dialog;
		ShadowAlertDialog shadow = shadowOf(dialog);
		System.out.println("launcher: dialog [" + shadow.getTitle() + "] " + shadow.getMessage());
	}

	// The toast count already reported. When the count grows only the latest toast's text is
	// printed, so several toasts from one tap print once.
	private static int toasts;

	private static void printToast() {
		if (ShadowToast.shownToastCount() == toasts) return;
		toasts = ShadowToast.shownToastCount();
		System.out.println("launcher: toast " + ShadowToast.getTextOfLatestToast());
	}

	private static void saveScreen(int shot) throws IOException, InterruptedException {
		Thread.sleep(300); // the draw thread paints the last state
		synchronized (BitmapSurfaceView.class) {
			write(BitmapSurfaceView.screen, String.format("screen-%02d.png", shot));
		}
	}

	private static void saveView(Activity activity, int shot) throws IOException {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, so a window that has not been laid out still
		// gets a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		write(bitmap, String.format("account-%02d.png", shot));
	}

	private static void write(Bitmap bitmap, String name) throws IOException {
		OUT.mkdirs();
		File file = new File(OUT, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("launcher: wrote " + file.getPath());
	}
}
