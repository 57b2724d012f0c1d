/*
 * Checks the in-game pause menu. Its buttons stay hidden until Pause is tapped, and a tap on the
 * egg under the open menu does not count. Music and sound toggles change the settings in env, the
 * flags in media and the button labels together, and Close hides the menu so egg taps count again.
 * A second test checks that switching music back on in bonus stage 0 resumes that stage's track
 * rather than track 1. menuButtons is also used by LanguageTest.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	static BasicButtonLayer[] menuButtons(GameHost host) {
		// Reads the private buttons array of GameMenuLayer, in which index 2 is the music toggle
		// and index 3 is the sound toggle.
		return (BasicButtonLayer[]) GameHost.field(host.layer(GameMenuLayer.class), "buttons");
	}

	@Test
	public void pauseShowsTheMenuTogglesSoundsAndCloseResumes() {
		GameHost host = GameHost.launchToMap1();
		host.tap(350, 576); // stage 1
		BasicButtonLayer[] buttons = menuButtons(host);
		for (BasicButtonLayer button : buttons) assertFalse(button.isVisible);

		host.tap(38, 176); // pause
		for (BasicButtonLayer button : buttons) assertTrue(button.isVisible);
		host.tap(240, 700); // the egg, under the dimmed menu
		// The count stays at 500, so the egg ignored the touch while the menu was open.
		assertEquals(500, PlayTest.remaining(host));

		// Each label names the action the button will take, so with music on it reads "Music Off".
		assertEquals("Music Off", buttons[2].name);
		host.tap(240, 400);
		assertFalse(host.thread.env.isPlayableBackgroundMusic());
		assertFalse(host.thread.media.MUSIC_ON);
		assertEquals("Music On", buttons[2].name);
		// A second tap switches the music back on, and the label returns to "Music Off".
		host.tap(240, 400);
		assertTrue(host.thread.env.isPlayableBackgroundMusic());
		assertEquals("Music Off", buttons[2].name);

		host.tap(240, 520);
		assertFalse(host.thread.env.isPlayableEffectSound());
		assertFalse(host.thread.media.SOUND_ON);
		assertEquals("Sound On", buttons[3].name);

		host.tap(240, 640); // close
		for (BasicButtonLayer button : buttons) assertFalse(button.isVisible);
		host.tap(240, 700);
		// Once the menu is closed the same egg tap counts, and 500 drops to 499.
		assertEquals(499, PlayTest.remaining(host));
	}

	@Test
	public void musicTurnedBackOnInTheBonusStagePlaysItsOwnTrack() {
		MapTest.seed(30000, 0);
		GameHost host = GameHost.launchToMap1();
		host.tap(437, 232); // next map
		host.tap(341, 416); // rocket: stage 0
		// music[2] is the track playing in bonus stage 0. The check below compares it with
		// music[1] to make sure the toggle does not switch to the stage-1 track.
		MediaPlayer[] music = (MediaPlayer[]) GameHost.field(host.thread.media, "music");
		assertTrue(music[2].isPlaying());
		host.tap(38, 176); // pause
		host.tap(240, 400); // music off
		assertFalse(music[2].isPlaying());
		host.tap(240, 400); // music on
		assertTrue(music[2].isPlaying());
		assertFalse("not track 1", music[1].isPlaying());
	}
}
