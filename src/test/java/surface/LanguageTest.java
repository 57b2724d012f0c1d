/*
 * Relaunches the game under each of four locale qualifiers and checks that thread.sysLang picks
 * ko, de or es, and falls back to en for fr. Every screen is walked and drawn into an offscreen
 * bitmap under native graphics. Because GameHost starts no draw thread, drawAll calls each layer's
 * onMyDraw directly so that drawing code runs with each language's strings. Expected texts come
 * from resource names built as prefix_lang, so a missing resource for a language fails the lookup.
 */
package surface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenredor.tamagomonster.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageTest {

	static void drawAll(GameHost host) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// Draws the layers in list order, the same order in which the test reads gameLayerList.
		for (GameLayer layer : host.layers()) layer.onMyDraw(canvas);
	}

	static String string(GameHost host, String name) {
		// getIdentifier gives 0 for a name that does not exist, and getString then throws
		// Resources.NotFoundException, so a missing translation fails loudly.
		return host.activity.getString(host.activity.getResources().getIdentifier(name, "string", host.activity.getPackageName()));
	}

	@Test
	public void everyScreenShowsEachLanguageAndOthersFallBackToEnglish() {
		String[][] cases = { { "ko", "ko" }, { "de", "de" }, { "es", "es" }, { "fr", "en" } };
		// The database belongs to the application and outlives each launch, so monster 9 is in the
		// collection for all four languages and its info can be opened by tapping (86, 200).
		new Database(RuntimeEnvironment.getApplication()).addMonster(9);
		for (String[] language : cases) {
			// The leading + changes only the language qualifier and keeps the rest of the
			// configuration.
			RuntimeEnvironment.setQualifiers("+" + language[0]);
			String lang = language[1];
			GameHost host = GameHost.launch();
			assertEquals(lang, host.thread.sysLang);
			drawAll(host);
			Text[] title = (Text[]) GameHost.field(host.layer(Start2Layer.class), "text");
			assertEquals(string(host, "please_touch_" + lang), MapTest.text(title[2]));

			host.tap(240, 400);
			drawAll(host);
			assertEquals(string(host, "bulletin_title_" + lang), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

			host.tap(240, 720); // collection
			drawAll(host);
			host.tap(86, 200); // monster 9's info
			drawAll(host);
			host.tap(82, 744); // back to the collection, back to map 1
			// Back from the collection, at the collection's BACK_X and bottom row, returns to map
			// 1, where the stage-1 button is tapped next.
			host.tap(240, 748);

			host.tap(350, 576);
			drawAll(host);
			assertEquals(string(host, "collection_" + lang), PauseTest.menuButtons(host)[0].name);
			// The greeting must equal the mon<id>_<lang> string for whichever monster the egg
			// holds, so the check holds for any hatched id.
			assertEquals(string(host, "mon" + host.layer(MonsterLayer.class).getMonster().getMonsterId() + "_" + lang),
					host.layer(MonsterLayer.class).getMonster().getGreeting());

			GameMenuLayer menu = host.layer(GameMenuLayer.class);
			while (!(Boolean) GameHost.field(menu, "isShowShopButton")) GameHost.idle(100);
			host.tap(107, 181);
			host.tap(121, 223); // an item, so its name and description show too
			drawAll(host);
			// Ends this activity's lifecycle before the next language launches a new one.
			host.controller.pause().stop().destroy();
		}
	}
}
