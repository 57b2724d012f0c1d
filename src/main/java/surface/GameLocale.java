/*
 * Resolves localized text by appending the environment's language code to a key and reading that
 * string resource, for example "on" in Korean becomes "on_ko".
 */
package surface;

import android.content.Context;

public class GameLocale{
	private String systemLanguage;
	private Context context;

	public GameLocale(Context context, GameEnvironment env){
		this.context = context;
		this.systemLanguage = env.getSystemLanguage();
	}

	public String getLocaledString(String key){
		return this.context.getResources().getString(this.context.getResources().getIdentifier(key + "_" + this.systemLanguage, "string", this.context.getPackageName()));
	}

	/**
	 * Drops the context, after which getLocaledString cannot be called.
	 */
	public void onMyDestroy(){
		this.context = null;
	}
}
