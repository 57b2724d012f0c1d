package surface;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Owns the single MainThread; surface callbacks turn its drawing and scene-2 music on and off.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback {

	private MainThread mainThread = null;

	// 뷰 생성시 실행되는 생성자
	public MainView(Context context) {
		super(context);
		Log.i("surface", " - 메인 뷰 생성......");
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// 메인 쓰레드 생성.
		mainThread = new MainThread(holder, context);

		setFocusable(true);
		Log.i("surface", " - 메인 뷰 생성......끝.");
	}
	

	// 메인 쓰레드 파괴
	public void onMyDestroy(){
		mainThread.onMyDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	// 서페이스가 만들어지고 나면 호출.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("surface", " - 메인 뷰  Created called.....");
		// 생성시/재개시 분기			
		if (mainThread.getState() == Thread.State.NEW) {
			// 쓰레드의 상태가 초기 상태일때(new)만 스타트 해주고.
			// - 새로운 그릴수 있다 불린값 On!
			mainThread.setCanDraw(true);
			// A Thread can start only once. Later surfaceCreated calls only re-enable drawing and
			// resume music.
			mainThread.start(); 
		} else {
			// 재개 하기.
			// - 다시 그릴수 있다 불린값 on!				
			mainThread.setCanDraw(true);
			// - 음악 재개
			mainThread.resumeSound();
		}		
	}
	
	// 쓰레드 무한 루프도 중단시켜 줌.
	public void onMyDestroy_and_exit(){
		Log.i("surface", " - 메인 쓰레드 무한 루프를 중단........");
		mainThread.setLoop(false);
	
		// 쓰레드가 스탑 되는 것을 무한루프로 기다린다.		
		boolean retry = true;
		// join is retried until it completes without interruption.
		while (retry) {
			try {
				/*
				 * 쓰레드  상태 차원에서 블록킹 (상태)
				 * 예외를 던지므로 try catch 해서 반복적으로 시도 함
				 */
				Log.i("surface", " - 쓰레드가 현재 스텝을 끝낼때까지 대기....");
				mainThread.join();
				Log.i("surface", " - 쓰레드가 현재 스텝을 끝낼때까지 대기....끝.");
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
				e.printStackTrace();
				
			} 
		}
		
		Log.i("surface", " - 메인 쓰레드부터 자원끊기 시작......");
		// Runs after join, so no draw pass is still using the layers.
		mainThread.onMyDestroy();
		mainThread = null;
			
		// 강제적으로 프로세스를 죽여버린다.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public MainThread getMainThread(){
		return mainThread;
	}
	
	// 서페이스가 파괴되면 호출.
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Drawing stops first, so the loop no longer locks the destroyed surface. Hit count and
		// music act only in scene 2.
		Log.i("surface", " - 메인 뷰 Destroyed called.....");	
		// 다시 그릴수 없다고 설정.
		mainThread.setCanDraw(false);
		
		mainThread.saveCurrentHitCount();
		
		// 음악 멈춤.
		mainThread.pauseSound();
		Log.i("surface", " - 메인 뷰  Destroyed..... 끝.");
	}

	// 터치 이벤트를 쓰레드로 보낸다.
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// MainView 에서 사용할 터치 좌표값
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		if(mainThread.isSceneLoadComplete()){
			// 이벤트를 메인 쓰레드에 전달해 준다.
			Log.i("surface", " - 터치 이벤트 전달........" + "(" + x + ", " + y + ")" );
			mainThread.onMyTouch(event, x, y);
		}
		
		return super.onTouchEvent(event);
	}
}
