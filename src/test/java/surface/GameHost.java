package surface;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenredor.tamagomonster.Database;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs MainActivity as the device would for a test: the media described (the device's decoder),
 * touches delivered to MainView on the main thread, the paused main looper idled for the
 * scenes' delays. The draw thread is not started.
 */
public final class GameHost {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final MainView view;
	public final MainThread thread;

	private GameHost(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		FrameLayout layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		this.view = (MainView) layout.getChildAt(0);
		this.thread = view.getMainThread();
		idle(600);
	}

	public static GameHost launch() {
		describeMedia();
		return new GameHost(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/** The device's decoder: MediaPlayer.create gives null for media Robolectric knows nothing of. */
	public static void describeMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
	}

	/** Launches and taps the title, which opens map 1. */
	public static GameHost launchToMap1() {
		GameHost host = launch();
		host.tap(240, 400);
		return host;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Presses the shown dialog's button, then the scenes' delays. */
	public static void press(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		idle(1500);
	}

	/** A touch where the player touches (pixels of the 480x800 screen), then the scenes' delays. */
	public void tap(int x, int y) {
		touch(x, y);
		idle(1500);
	}

	/** A touch with only a short pause after it, as a player taps again and again. */
	public void touch(int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
		idle(50);
	}

	@SuppressWarnings("unchecked")
	public List<GameLayer> layers() {
		try {
			Field field = MainThread.class.getDeclaredField("gameLayerList");
			field.setAccessible(true);
			return (List<GameLayer>) field.get(thread);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public <T extends GameLayer> T layer(Class<T> type) {
		for (GameLayer layer : layers()) {
			if (type.isInstance(layer)) return type.cast(layer);
		}
		return null;
	}

	public Database db() {
		return new Database(activity);
	}

	/** A private field of a layer, as the screen shows it. */
	public static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
