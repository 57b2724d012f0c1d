/*
 * Drives the login, join and save screens under Robolectric against a local AccountServer started
 * fresh for each test. The helpers type into fields, click a view and wait for the dialog posted
 * after the background request. They then press that dialog's button and report which activity it
 * starts. The tests check the dialog text and what the server stored. The server's URL is put in
 * the account.server system property before each test and cleared after it.
 */
package join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import accountserver.AccountServer;

import com.zenredor.tamagomonster.Database;
import com.zenredor.tamagomonster.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import surface.GameHost;
import surface.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private AccountServer server;

	@Before
	public void startServer() throws Exception {
		server = new AccountServer(0);
		server.start();
		System.setProperty("account.server", server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("account.server");
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits for the worker thread's dialog on the main looper: a new one after before, or null. */
	public static AlertDialog awaitDialog(Dialog before) throws InterruptedException {
		// Each of up to 100 rounds lets GameHost idle and then sleeps 50 ms, giving the request
		// time to finish. A ProgressDialog is also an AlertDialog, so it is skipped to wait for
		// the result rather than the spinner.
		for (int i = 0; i < 100; i++) {
			GameHost.idle(100);
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != before && latest instanceof AlertDialog && !(latest instanceof ProgressDialog)) {
				return (AlertDialog) latest;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Clicks, then waits for the worker thread's dialog. */
	static AlertDialog click(Activity activity, int id) throws InterruptedException {
		// The dialog already on screen is remembered, so an earlier result is not mistaken for
		// this click's.
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(id).performClick();
		AlertDialog dialog = awaitDialog(before);
		// Fails the test at once when no new dialog appeared in time.
		if (dialog == null) throw new AssertionError("no dialog");
		return dialog;
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Presses the dialog's button and gives the activity it starts, if any. */
	static Intent ok(Activity activity, AlertDialog dialog) {
		// Presses the negative button, then idles the main looper so the click handler runs and
		// any activity it starts is recorded. Returns null when none was started.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static JoinActivity joinForm(String email, String password, String confirmation) {
		// Each call builds a new JoinActivity, so two forms with the same email really submit
		// twice.
		JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
		type(join, R.id.email, email);
		type(join, R.id.password, password);
		type(join, R.id.password2, confirmation);
		type(join, R.id.name, "Kim");
		type(join, R.id.age, "20");
		type(join, R.id.nickname, "kim");
		return join;
	}

	@Test
	public void joiningWelcomesTheUserAndOpensTheGame() throws Exception {
		GameHost.describeMedia();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_join_btn).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(JoinActivity.class.getName(), next.getComponent().getClassName());

		JoinActivity join = joinForm("kim@example.com", "secret", "secret");
		AlertDialog dialog = click(join, R.id.join_btn);
		assertEquals("Welcome to Gameway!", message(dialog));
		// Pressing the welcome dialog's button moves on to the game's MainActivity.
		assertEquals(MainActivity.class.getName(), ok(join, dialog).getComponent().getClassName());
		JSONObject user = server.getUser("kim@example.com");
		assertEquals("kim", user.getString("nickname"));
		// joinForm types no gender, yet the server stores 1 for it.
		assertEquals("1", user.getString("gender"));
	}

	@Test
	public void joiningWithDifferentPasswordsOrATakenEmailShowsTheFieldErrors() throws Exception {
		AlertDialog dialog = click(joinForm("kim@example.com", "secret", "other"), R.id.join_btn);
		// Each server error becomes one line: "* ", then the field name and its message run
		// together, then a newline. A failed join stores no user.
		assertEquals("* password_confirmationdoesn't match Password\n", message(dialog));
		assertEquals(null, server.getUser("kim@example.com"));

		// The first join registers the email, so the second identical one is refused.
		click(joinForm("kim@example.com", "secret", "secret"), R.id.join_btn);
		dialog = click(joinForm("kim@example.com", "secret", "secret"), R.id.join_btn);
		assertEquals("* emailhas already been taken\n", message(dialog));
	}

	@Test
	public void loggingInOpensTheSaveScreenAndAWrongPasswordShowsTheError() throws Exception {
		click(joinForm("kim@example.com", "secret", "secret"), R.id.join_btn);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login email field starts empty, even right after an account was made.
		assertEquals("", ((EditText) login.findViewById(R.id.login_email)).getText().toString());
		type(login, R.id.login_email, "kim@example.com");
		type(login, R.id.login_password, "wrong");
		AlertDialog dialog = click(login, R.id.login_login_btn);
		assertEquals("ERROR", shadowOf(dialog).getTitle().toString());
		assertEquals("Invalid email or password.", message(dialog));
		// After a wrong password the dialog's button starts no activity, so the user stays on the
		// login screen.
		assertEquals(null, ok(login, dialog));

		type(login, R.id.login_password, "secret");
		dialog = click(login, R.id.login_login_btn);
		assertEquals("You are logged in!", message(dialog));
		// A correct password leads to NetActivity, the save screen.
		assertEquals(NetActivity.class.getName(), ok(login, dialog).getComponent().getClassName());
	}

	/**
	 * Runs with the ko qualifier and expects the Korean error texts exactly as the server returned
	 * them.
	 */
	@Test
	@Config(qualifiers = "ko")
	public void koreanErrorsReadAsTheServerSentThem() throws Exception {
		AlertDialog dialog = click(joinForm("kim@example.com", "secret", "other"), R.id.join_btn);
		assertEquals("* 비밀번호 확인이(가) 비밀번호와 일치하지 않습니다\n", message(dialog));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_email, "kim@example.com");
		type(login, R.id.login_password, "wrong");
		assertEquals("이메일 또는 비밀번호가 올바르지 않습니다.", message(click(login, R.id.login_login_btn)));
	}

	@Test
	public void theBackKeyAsksBeforeLeavingAnAccountScreen() {
		// On each account screen a full back key press, down then up, must show the quit dialog
		// and leave the activity running.
		for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, JoinActivity.class, NetActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("quit", message((AlertDialog) ShadowDialog.getLatestDialog()));
			assertFalse(screen.getSimpleName(), activity.isFinishing());
		}
	}

	@Test
	public void savingPostsTheCollectionHitsAndGold() throws Exception {
		Database db = new Database(RuntimeEnvironment.getApplication());
		// Monster 9 is added twice and 30 once. 30 becomes the pet with 700 exp, and the hit total
		// and gold are set, so each value can be found in the posted data.
		db.addMonster(9);
		db.addMonster(9);
		db.addMonster(30);
		db.saveCurrentPet(30);
		db.saveExpCurrentPet(700);
		db.saveTotalHitCount(1500);
		db.saveGoldCount(320);

		NetActivity net = Robolectric.buildActivity(NetActivity.class).setup().get();
		AlertDialog dialog = click(net, R.id.net_save);
		assertEquals("OK", shadowOf(dialog).getTitle().toString());
		JSONObject saved = server.getSavedData("9");
		assertEquals(1500, saved.getInt("hit"));
		assertEquals(320, saved.getInt("gold"));
		JSONArray monsters = saved.getJSONArray("monsters");
		// There is one entry per distinct monster with its count. Here 9 comes first and 30
		// second, and only 30 is marked as the pet.
		assertEquals(2, monsters.length());
		JSONObject first = monsters.getJSONObject(0), second = monsters.getJSONObject(1);
		assertEquals(9, first.getInt("id"));
		assertEquals(2, first.getInt("count"));
		assertFalse(first.getBoolean("is_my_pet"));
		assertEquals(30, second.getInt("id"));
		assertEquals(1, second.getInt("level"));
		assertEquals(700, second.getInt("exp"));
		assertTrue(second.getBoolean("is_my_pet"));
	}

	@Test
	public void aServerThatRefusesShowsTheErrorDialog() throws Exception {
		NetActivity net = Robolectric.buildActivity(NetActivity.class).setup().get();
		assertEquals("OK", shadowOf(click(net, R.id.net_save)).getTitle().toString());
		// With the server stopped, the same save button must end in an ERROR dialog.
		server.stop(); // nothing answers at that address now
		AlertDialog dialog = click(net, R.id.net_save);
		assertEquals("ERROR", shadowOf(dialog).getTitle().toString());
		assertNotNull(dialog);
	}
}
