/*
 * Captures the display size and a supported language once, at construction, and exposes them
 * through getters. The language is the system locale's lowercased code, kept only if it is ko, de
 * or es. Anything else becomes en, so getSystemLanguage always returns one of those four. The
 * static effect-sound flag is shared by all code whether or not an instance exists.
 */
package com.zenredor.tamagomonster;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class GameEnv {
	public static final String ENVIRONMENT = "test";
	public static final int TEST_HIT = 1;
	public static final int PRODUCTION_HIT = 500;
	
	private static final String KOREA_LANG_CODE = "ko";
	private static final String USA_LANG_CODE = "en";
	private static final String GERMAN_LANG_CODE = "de";
	private static final String SPAIN_LANG_CODE = "es";
	
	private int winWidth;
	private int winHeight;
	private String systemLanguage;

	// globla sound setting
	public static boolean isPlayEffectSound = true;

	public GameEnv(Context context) {
		this.winWidth = 0;
		this.winHeight = 0;
		this.systemLanguage = "";

		// 너비 높이 구하기
		WindowManager winMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display disp = winMgr.getDefaultDisplay();
		// Width and height are copied at construction in pixels. Later changes such as rotation
		// need a new instance.
		this.winWidth = disp.getWidth();
		this.winHeight = disp.getHeight();

		// 언어 구하기
		Locale systemLocale = context.getResources().getConfiguration().locale;
		this.systemLanguage = systemLocale.getLanguage().toLowerCase();
		if (!this.systemLanguage.equals(KOREA_LANG_CODE)
				&& !this.systemLanguage.equals(GERMAN_LANG_CODE)
				&& !this.systemLanguage.equals(SPAIN_LANG_CODE)) {
			this.systemLanguage = USA_LANG_CODE;
		}
	}

	public int getWinWidth() {
		return this.winWidth;
	}
	
	public int getWinHeight() {
		return this.winHeight;
	}
	
	public String getSystemLanguage() {
		return this.systemLanguage;
	}
	
	public boolean isKorea() {
		return this.systemLanguage.equals(KOREA_LANG_CODE);
	}
}
