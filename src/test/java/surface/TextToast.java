package surface;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The platform's part: below target 30 a text toast has a LinearLayout view holding its
 * TextView, which GameEggLayer rebuilds with the pet's picture. Robolectric gives no view.
 */
@Implements(Toast.class)
public class TextToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		LinearLayout layout = new LinearLayout(context);
		TextView textView = new TextView(context);
		textView.setText(text);
		layout.addView(textView);
		toast.setView(layout);
		return toast;
	}
}
