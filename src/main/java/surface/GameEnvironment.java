/*
 * Holds device-wide settings read once at construction: a normalised language code, the default
 * display's size, and the two sound on/off flags. Layers receive one instance and read window size
 * and language from it. The sound flags are static, so every instance shares them, and each new
 * instance resets both to true.
 */
package surface;

import android.content.Context;
import android.os.Debug;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class GameEnvironment {
	private static final String KOREA_LANG_CODE = "ko";
	private static final String GERMANY_LANG_CODE = "de";
	private static final String SPAIN_LANG_CODE = "es";
	private static final String USA_LANG_CODE = "en";
	/**
	 * Fixed to "production", so isProduction always returns true and isTest always returns false.
	 */
	private static final String ENVIRONMENT = "production";

	private int winW;
	private int winH;
	private String systemLanguage;
	/**
	 * Static, so changes made through one GameEnvironment are seen through every other.
	 */
	private static boolean isPlayableEffectSound;
	private static boolean isPlayableBackgroundMusic;

	public GameEnvironment(Context context){
		Locale locale = context.getResources().getConfiguration().locale;
		this.systemLanguage = locale.getLanguage().toLowerCase();

		// Only Korean, German and Spanish are kept; every other language, for example "fr",
		// becomes "en". GameLocale appends this code to string keys, so only these four suffixes
		// are ever looked up.
		if(this.systemLanguage.equals(this.KOREA_LANG_CODE) 
			|| this.systemLanguage.equals(this.GERMANY_LANG_CODE) 
			|| this.systemLanguage.equals(this.SPAIN_LANG_CODE)){
			// do nothing
		}else{
			this.systemLanguage = this.USA_LANG_CODE;
		}
		
		Log.i("surface", " --- 시스템 언어: " + this.systemLanguage );
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		this.winW = display.getWidth();  
		this.winH = display.getHeight();  
		Log.i("surface",  " --- 화면크기 : " + this.winW + "x" + this.winH);

		// These assignments touch the static fields, so creating a new environment turns both
		// sounds back on for all holders.
		this.isPlayableEffectSound = true;
		this.isPlayableBackgroundMusic = true;

		Log.i("surface", " --- NativeHeapAllocatedSize : " + Debug.getNativeHeapAllocatedSize());
		Log.i("surface", " --- NativeHeapFreeSize : " + Debug.getNativeHeapFreeSize());
		Log.i("surface", " --- NativeHeapSize : " + Debug.getNativeHeapSize());

	}

	public int getWinWidth(){
		return this.winW;
	}

	public int getWinHeight(){
		return this.winH;
	}

	public String getSystemLanguage(){
		return this.systemLanguage;
	}

	public boolean isKoreaLanguage(){
		return this.systemLanguage.equals(KOREA_LANG_CODE);
	}

	public boolean isPlayableEffectSound(){
		return this.isPlayableEffectSound;
	}

	public boolean isPlayableBackgroundMusic(){
		return this.isPlayableBackgroundMusic;
	}

	public void setIsPlayableEffectSound(boolean isPlayableEffectSound){
		this.isPlayableEffectSound = isPlayableEffectSound;
	}

	public void setIsPlayableBackgroundMusic(boolean isPlayableBackgroundMusic){
		this.isPlayableBackgroundMusic = isPlayableBackgroundMusic;
	}

	public boolean isTest(){
		return "test".equals(this.ENVIRONMENT);
	}

	public boolean isProduction(){
		return "production".equals(this.ENVIRONMENT); 
	}
}
