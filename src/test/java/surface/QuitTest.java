/*
 * Checks quitting. A back-key press and release during stage 1 opens a Quit dialog and does not
 * finish the activity. Confirming with Yes kills the process and moves the music player into the
 * released END state.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void backKeyAsksToQuitAndYesEndsTheProcess() {
		GameHost host = GameHost.launchToMap1();
		host.tap(350, 576);
		// Both the down and the up event are sent, as a real key press would send them.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameHost.idle(100);
		assertFalse(host.activity.isFinishing());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
		// The array is cloned before the click so the test keeps hold of the player objects
		// whatever happens to the field during the quit.
		MediaPlayer[] music = ((MediaPlayer[]) GameHost.field(host.thread.media, "music")).clone();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.idle(100);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The END state of a MediaPlayer is the state release() leaves it in.
		assertEquals("the music is released", ShadowMediaPlayer.State.END, shadowOf(music[2]).getState());
	}
}
