/*
 * Resolves localized strings by appending the chosen language code to an id and looking the result
 * up as a string resource. For example, get("title") on a Korean device reads title_ko. The
 * constructor stores context and language in static fields, so it must run before get. clear drops
 * the context, after which get fails until the class is constructed again.
 */
package com.zenredor.tamagomonster;

import android.content.Context;

import java.util.Locale;

public class Lang {
	private static final String KOREA_LANG_CODE = "ko";
	private static final String USA_LANG_CODE = "en";
	private static final String GERMAN_LANG_CODE = "de";
	private static final String SPAIN_LANG_CODE = "es";

	private static Context context;
	private static Locale systemLocale;
	private static String systemLanguage;
	
	public Lang(Context context) {
		Lang.context = context;
		Lang.systemLocale = context.getResources().getConfiguration().locale;
		Lang.systemLanguage = systemLocale.getLanguage().toLowerCase();
		if (!Lang.systemLanguage.equals(KOREA_LANG_CODE)
				&& !Lang.systemLanguage.equals(GERMAN_LANG_CODE)
				&& !Lang.systemLanguage.equals(SPAIN_LANG_CODE)) {
			Lang.systemLanguage = USA_LANG_CODE;
		}
	}
	
	public String get(String id) {
		return Lang.context.getResources().getString(Lang.context.getResources().getIdentifier(id + "_" + Lang.systemLanguage, "string", Lang.context.getPackageName()));
	}
	
	public String getSystemLanguage() {
		return Lang.systemLanguage;
	}
	
	public void clear() {
		Lang.context = null;
	}
}
