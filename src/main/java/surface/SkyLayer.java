/*
 * Draws a stage's animated sky backdrop: a full-screen sky bitmap that can alternate with an
 * "_effect" version, with up to four clouds drifting right and wrapping around. The motion comes
 * from two self-rescheduling handlers rather than from update(): cloudHandler is started in the
 * constructor, and skyHandler only starts when showSkyAnimation is called. onMyDestroy cancels
 * both before recycling the bitmaps, and touches are consumed with no effect.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

public class SkyLayer extends GameLayer {
	
	//구름
	private Bitmap[] clouds = new Bitmap[4];
	/**
	 * One {x, y} pair per cloud: x starts from CLOUDS_ABS_X and y is CLOUD_REL_Y times the window
	 * height.
	 */
	private int cloudXY[][] = new int[4][];
	
	//구름의 절대X 좌표 아몰랑...
	private int CLOUDS_ABS_X[] = {
		-100, 600, -300, 400
	};
	
	//구름의 Relative Y 좌표.
	private float CLOUD_REL_Y[] = {
		0.2f, 0.3f, 0.1f, 0.07f
	}; //구름 높이..
	
	private Bitmap sky0;
	private Bitmap sky1;
	private Bitmap currentSky;
	
	private int stage_idx = 1;
	private int lastCloudIDX = 0;
	
	//하늘 효과 전환 핸들러
	Handler skyHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// Toggles between the plain and effect skies on each message, so each image stays on
			// screen for FPS*10 ms.
			if(skyIdx == 0) {
				currentSky = sky0;
				skyIdx = 1;
			} else {
				currentSky = sky1;
				skyIdx = 0;
			}
			
			skyHandler.sendEmptyMessageDelayed(0, FPS*10);
		}
	};
	private int skyIdx = 0;
	
	//구름 움직임....
	Handler cloudHandler = new Handler() {
		public void handleMessage(Message msg) {
			for(int i = 0; i < 4; i++) {
				// Each tick moves every cloud 1 pixel right; once past the right edge a cloud
				// jumps to minus the width of cloud 0 and drifts back in.
				cloudXY[i][0]++;
				if(cloudXY[i][0] > winW) {
					if(clouds[0] == null) continue;
					cloudXY[i][0] = -clouds[0].getWidth();
				}
			}
			cloudHandler.sendEmptyMessageDelayed(0, FPS);
		}
	};
	
	public SkyLayer(Context context, MainThread mainThread, GameEnvironment env, int stage_idx) {
		super(context, mainThread, env);
		Log.i("surface", " ---- 스카이 레이어 생성.........");
		
		// The field keeps the value as passed, including 0; only the local copy below is changed
		// to 1 for naming resources.
		this.stage_idx = stage_idx;
		
		//예외처리 0..
		if(stage_idx == 0) stage_idx = 1;
		
		//배경이미지 생성
		int winW = env.getWinWidth();
		int winH = env.getWinHeight();
		
		// Resource names are built from the stage, e.g. stage 2 loads "sky2" and "sky2_effect",
		// both scaled to fill the window.
		String name = "sky"+stage_idx;
		sky0 = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		sky0 = Bitmap.createScaledBitmap(sky0, winW, winH, true);
		
		name = "sky"+stage_idx+"_effect";
		sky1 = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		sky1 = Bitmap.createScaledBitmap(sky1, winW, winH, true);
		
		//초기 스카이
		currentSky = sky0;
		
		//구름 생성
		for(int i = 0; i < 4; i++) {
			clouds[i] = getBitmap("cloud" + i);
			//x,y좌표 생성...
			cloudXY[i] = new int[] {
				CLOUDS_ABS_X[i], (int)(CLOUD_REL_Y[i]*winH)
			};
		}
		
		//스테이지에 따라 구름의 일부 생성... lastIDX (0,1)삭제
		if(stage_idx == 2) {
			// With lastCloudIDX 2, onMyDraw draws only clouds 3 and 2; other stages draw all four.
			lastCloudIDX = 2;
		}
		
		// A zero delay starts the cloud loop on the next message pass.
		cloudHandler.sendEmptyMessageDelayed(0, 0);//0초 - 바로 뜸..
		
		Log.i("surface", " ---- 스카이 레이어 생성.........끝.");
	}
	
	public SkyLayer(Context context, MainThread mainThread,
			GameEnvironment env) {
		this(context, mainThread, env, 1);//default는 스테이지 1
	}

	@Override
	public void update() { }
	
	@Override
	public void onMyDraw(Canvas canvas) {
		
		// 인게임 그림.
		if(canvas != null) {
			canvas.drawBitmap(currentSky, 0, 0, null);
		} else {
			return;
		}
		
		//구름 나타내기
		for(int i = clouds.length-1; i >= lastCloudIDX; i--) {
			// Draws from the last cloud down to lastCloudIDX, so lower-numbered clouds land on
			// top.
			canvas.drawBitmap(clouds[i], cloudXY[i][0], cloudXY[i][1], null);
		}

	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 스카이 레이어 Destroy called.........");
		skyHandler.removeMessages(0);
		cloudHandler.removeMessages(0);
		
		sky0.recycle();
		sky1.recycle();
		for(int i = 0; i < clouds.length; i++) {
			clouds[i].recycle();
			clouds[i] = null;
		}
		clouds = null;
		sky0 = null;
		sky1 = null;
		currentSky = null;
		
		Log.i("surface", " ---- 스카이 레이어 Destroy called.........끝.");
	}

	@Override
	public boolean onMyTouch(MotionEvent me, int X, int Y) {
		Log.i("surface", " ---- 스카이 레이어 터치.");
		return true;
	}
	
	public void showSkyAnimation() {
		// Each call starts a sky toggling chain that reschedules itself until onMyDestroy removes
		// it.
		skyHandler.sendEmptyMessageDelayed(0, FPS*10);
	}
}
