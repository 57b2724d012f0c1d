/*
 * Sets up a fullscreen, keep-awake window whose content is a FrameLayout holding MainView. It
 * takes the MainThread from that view and starts loading banner and interstitial ads. The Back key
 * opens a localized quit dialog, and confirming it tears down the view and kills the process. The
 * normal onDestroy path also tears down the view.
 */
package surface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class MainActivity extends Activity {

    private FrameLayout layout;
    private MainThread mainThread;
    private MainView mainView;

    public  MyAd ad;
    public MyInterstitialAd interstitialAd;
    public GameEnvironment env;
    public GameLocale gameLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("my", "MainActivity :: onCreate");

        //잠자기 방지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //전체화면
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //타이틀 바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Volume keys adjust the music stream even when no sound is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        env = new GameEnvironment(this);
        // gameLocale gets its own GameEnvironment instance rather than the env field.
        gameLocale = new GameLocale(this, new GameEnvironment(this));

        layout = new FrameLayout(this);
        setContentView(layout);

        mainView = new MainView(this);
        layout.addView(mainView);
        mainThread = mainView.getMainThread();

        ad = new MyAd(this, env.isProduction());
        ad.loadAd();
        interstitialAd = new MyInterstitialAd(this, env.isProduction());
        interstitialAd.load_interstitial_ad();
    }

    public void addBannerAdView() {
        // FrameLayout stacks children, so the banner is drawn over MainView; this needs onCreate
        // to have built the layout and ad first.
        layout.addView(ad.getAdView());
    }

    //메인 액티비티 소멸자
    @Override
    protected void onDestroy() {
        Log.i("surface", "메인 액티비티 onDestroy called........");

        mainView.onMyDestroy();

        super.onDestroy();
    }


    // 뒤로 가기 버튼 : 종료 확인 대화상자 표시
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch( keyCode )
        {
            case KeyEvent.KEYCODE_BACK:
            {
                // The key is taken here, so default Back handling does not finish the activity.
                new AlertDialog.Builder(this)
                        .setTitle(gameLocale.getLocaledString("quit"))
                        .setMessage(gameLocale.getLocaledString("quit_message"))
                        .setPositiveButton(gameLocale.getLocaledString("yes"), onClickListener)
                        .setNegativeButton(gameLocale.getLocaledString("no"), null)
                        .show();
                return true;
            }

        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    protected DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The view is torn down explicitly here because killProcess ends the process at once,
            // and onDestroy is not reached on this path.
            mainView.onMyDestroy();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };
}
