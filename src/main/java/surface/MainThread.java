package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.google.ads.Ad;

import java.util.ArrayList;

/**
 * Render thread: each pass draws every layer in gameLayerList onto the holder's canvas. setScene
 * replaces that list, and touches are dispatched to it from the top layer down. Scene indices used
 * here are 0, 1, 2, 4, 7, 9 and 10.
 */
public class MainThread extends Thread implements GameThread {
	public int stdW = 480;
	public int stdH = 800;	
	public int winW;
	public int winH;	
	public float touchX;
	public float touchY;
	public String sysLang = "en";
	public Context context;
	public int stage = 1;
	public int gamingStage = -1;
	public int map = 1;
	
	private SurfaceHolder holder;
	private volatile boolean isLoop;
	// volatile: the main thread spins on it while the draw thread clears it.
	private volatile boolean isCanvasBusy;
	private boolean isSceneLoaded;
	private Paint paint = new Paint();
	private ArrayList<GameLayer> gameLayerList;
	/**
	 * Parallel to sceneParameterValueList: index i of one pairs with index i of the other.
	 * Duplicate keys are kept, and a lookup returns the first match.
	 */
	private ArrayList<String> sceneParameterKeyList;  // 씬 넘길때 주고 받는 파리매터 관리. 키!
	private ArrayList<String> sceneParameterValueList; // 씬 넘길때 주고 받는 파리매터 관리. 값! 모두 스트링으로 주고 받는다.	
	public GameEnvironment env;
	public Media media;
	private GameEggLayer currentGameEggLayer;
	private GameLocale gameLocale;
	public int back; //어떤 레이어에서 왔는지 받는 플래그.
	/**
	 * The sound and hit-count methods act only while this is 2, the only scene that sets
	 * currentGameEggLayer.
	 */
	private int dumpSceneIDX;
	private int dumpRefererIDX;
	/**
	 * Copy of the parameters as they stood on entry to setScene, taken before the scene clears
	 * them.
	 */
	ArrayList<String> dumpSceneParameterKeyList = new ArrayList<String>();
	ArrayList<String> dumpSceneParameterValueList = new ArrayList<String>();
	volatile boolean canDraw = true;
	
	/**
	 * Fires 500 ms after each scene swap and re-enables touch dispatch.
	 */
	Handler setIsLoadCompleteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isSceneLoaded = true;
		};
	};
	
	public MainThread(SurfaceHolder holder, Context context) {
		Log.i("surface", " -- 메인 쓰레드 생성......");
		this.holder = holder;
		this.context = context;

		// 무한루프용 불린값 초기화
		isLoop = true;
		// 캔버스가 쵀상 드로우 되지 않았다고 설정.
		isCanvasBusy = false;
		// 씬이 로드 되지 않았다고 설정.
		isSceneLoaded = false;
		// 게임 요소 리스트 생성.
		gameLayerList = new ArrayList<GameLayer>();

		// 게임환경 클래스 생성
		env = new GameEnvironment(context);
		winW = env.getWinWidth(); 
		winH = env.getWinHeight();
		
		// locale
		sysLang = env.getSystemLanguage();
		gameLocale = new GameLocale(context, env);		
		
		// 미디어 로드
		media = new Media(context);
		
		// 디버깅용 페인트
		paint.setTextSize(30);
		
		// 씬 패러매터 키, 밸류 리스트 생성
		sceneParameterKeyList = new ArrayList<String>();
		sceneParameterValueList = new ArrayList<String>();
		
		// 첫 씬 세팅
		setScene(Const.MAIN_SCENE_IDX, Const.NONE_SCENE_IDX);
		Log.i("surface", " -- 메인 쓰레드 생성......끝.");
	}

	// 메인 쓰레드 파괴.
	@Override
	public void onMyDestroy() {
		Log.i("surface", " -- 메인 쓰레드 onMyDestroy called.......");
		// Drops a pending load-complete message so it cannot fire after teardown.
		setIsLoadCompleteHandler.removeMessages(0);
		Log.i("surface", " -- 쓰레드 무한루프 중단.........");
		isLoop = false;
		canDraw = false;
		while(isCanvasBusy) ;
		// The draw loop may be past its canDraw check, so it is let finish before teardown.
		while (isAlive()) try { join(); } catch (InterruptedException e) { e.printStackTrace(); }
		myDestroyGameLayerList(gameLayerList); 
		media.release();
		holder = null;		
		context = null;
		env = null;
		Log.i("surface", " -- 메인 쓰레드 onMyDestroy called.......끝.");
	}
	
	// 쓰레드 루프 콘트롤.
	// holder lock 하지 않음.
	@Override
	public void setLoop(boolean onOff) {
		// False makes run() return after the current pass. canDraw is left unchanged.
		isLoop = onOff;
	}
	
	// 그리기
	@Override
	public void run() {
		Log.i("surface", " -- 메인 쓰레드 시작(무한 draw 반복).........");
		// While canDraw is false this loop keeps spinning without locking the canvas.
		while (isLoop) {
			if (canDraw) {
				Canvas canvas = holder.lockCanvas();
				try {
					synchronized (holder) {
						// Other threads poll this flag and wait for it to clear before destroying
						// layers, and swap gameLayerList only while holding this lock.
						isCanvasBusy = true; // 캔버스가 그리는 작업 중에 다른 쓰레드가 끼어들지 못함.
						try { 
							// List order is draw order, so the first layer is painted at the
							// bottom.
							for (int i = 0; i < gameLayerList.size(); i++) {
								gameLayerList.get(i).onMyDraw(canvas);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						isCanvasBusy = false; // 드로우 중에 다른 쓰레드가 끼어들지 못하게 막았던 것을 해제.
					}
				} finally {

					// lockCanvas can return null when the surface is not ready, so only a locked
					// canvas is posted.
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
		Log.i("surface", " -- 메인 쓰레드 종료됨.");
	}

	// 씬 로드가 완료되어 터치 이벤트를 받을 준비가 되었으면 true
	public boolean isSceneLoadComplete() {
		return isSceneLoaded;
	}

	/**
	 * refererIDX becomes back. Scenes 1, 2, 7, 9 and 10 show only the loading layer while they
	 * build. Scenes 0 and 4 keep drawing the old layers until the final swap.
	 */
	public void setScene(int sceneIDX, int refererIDX) {
		Log.i("surface", " -- 씬 세팅............. (" + refererIDX + "====>" + sceneIDX + ")");
		canDraw = true;
		
		dumpSceneIDX = sceneIDX;
		dumpRefererIDX = refererIDX;
		dumpSceneParameterKeyList.clear();
		dumpSceneParameterValueList.clear();
		
		back = refererIDX;
		
		// 씬 파라매터를 Dump씬 변수부에 덤프.
		for( int i = 0; i < sceneParameterKeyList.size(); i++){
			Log.i("surface", "param : " + sceneParameterKeyList.get(i) + " => " +sceneParameterValueList.get(i));
			dumpSceneParameterKeyList.add(sceneParameterKeyList.get(i));
			dumpSceneParameterValueList.add(sceneParameterValueList.get(i));
		}		

		// 씬이 로드 된것은 아니라고 설정.
		isSceneLoaded = false;
		Log.i("surface", " -- 게임 리스트 올드에 전달.......");
		// Kept aside so it is destroyed only after the new list is installed.
		ArrayList<GameLayer> oldList = gameLayerList;
		Log.i("surface", " -- 게임 리스트 올드에 전달함.");
		
		// 로딩 레이어를 임시 레이어리스트를 생성하여 적재.
		ArrayList<GameLayer> tempList = new ArrayList<GameLayer>();
		tempList.add(new LoadingLayer(context, this, env));
		
		// 버튼 위치용 변수
		ArrayList<GameLayer> list = new ArrayList<GameLayer>();
		// For an 800x480 window, button Y is 696, height is 80 and width is 312.
		int basicButtonY = (int)(env.getWinHeight() * 0.87);
		int basicButtonW = (int)(env.getWinWidth() * 0.65);
		int basicButtonH = (int)(env.getWinHeight() * 0.1);
		
		// 씬 초기화 및 등록.
		String stageNumberString, selected_item_idx_string, collection_referer_stageNumber_str;
		int stageNumber = -1;
		media.stopMusic();
		switch(sceneIDX){
			// 타이틀
			case Const.MAIN_SCENE_IDX:
				// 씬 패러매터 스크립트 비우기
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();
			
				list.add(new Start2Layer(context, this, env));
			break;
			// 스테이지 맵
			case Const.STAGE_SCENE_IDX:
				while(isCanvasBusy); //드로잉 끝나기를 기다린다음...
				synchronized (holder) { gameLayerList = tempList; }
				
				// 씬 패러매터 스크립트 비우기
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();
				map = 1;
				gamingStage = -1;
			
				list.add(new Map1Layer(context, this, env));				
				list.add(new UserInfoLayer(context, this, env));
			break;
			// 게임 ( 달 모드 )
			case Const.GAME_SCENE_IDX:
				
				while(isCanvasBusy); //드로잉 끝나기를 기다린다음... 	
				synchronized (holder) { gameLayerList = tempList; }				
				
				stageNumber = -1;	
				// A missing key gives "", which leaves stageNumber at -1. When both keys are
				// present, collection_referer_stageNumber overrides stageNumber.
				stageNumberString = getSceneParameter("stageNumber");
				collection_referer_stageNumber_str = getSceneParameter("collection_referer_stageNumber");
				selected_item_idx_string = getSceneParameter("selected_item_idx");
				if(stageNumberString.length() > 0){
					stageNumber = Integer.parseInt(stageNumberString);
				}				
				if(collection_referer_stageNumber_str.length() > 0){
					stageNumber = Integer.parseInt(collection_referer_stageNumber_str);
				}
				
				// 스테이지 정보가 없을 경우 = 메인맵, 컬렉션에서 온것이 아니면. 
				if (stageNumber == -1) stageNumber = stage;
				else stage = stageNumber;
				
				// 게임중을 의미하는 변수에 스테이지 넘버 셋팅
				gamingStage = stageNumber;
				
				int selected_item_idx = -1;
				if(selected_item_idx_string.length() > 0) selected_item_idx = Integer.parseInt(selected_item_idx_string);
				
				Log.i("surface", "GAME_SCENE_IDX 전달된 stageNumber은 " + stageNumber);
				
				// 씬 패러매터 스크립트 비우기
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();
				
				// 리퍼러 정보 미리 넣기
				addSceneParameter("collection_referer_IDX", "2");
				addSceneParameter("collection_referer_stageNumber", "" + stageNumber);				
				
				// Sky
				SkyLayer skyLayer = new SkyLayer(context, this, env, stageNumber);
				list.add( skyLayer );			
				
				// GameHitLayer
				GameHitLayer gameHitLayer = new GameHitLayer(context, this, env, stageNumber);
				list.add(gameHitLayer);
				
				// Monster
				MonsterGreetingLayer greetingLayer = new MonsterGreetingLayer(context, this, env, stageNumber);
				MonsterLayer monLayer = new MonsterLayer(context, this, env, stageNumber,  greetingLayer, -1);
				greetingLayer.setMonster(monLayer.getMonster());
				list.add(monLayer);
				
				// 매뉴버튼 생성
				BasicButtonLayer[] buttons = new BasicButtonLayer[5];
				buttons[0] = new BasicButtonLayer(context, this, env, gameLocale.getLocaledString("collection"), Const.COLL_SCENE_IDX, Const.GAME_SCENE_IDX, Color.RED, Const.CENTER, (int)(env.getWinHeight() * 0.15), basicButtonW, basicButtonH);
				buttons[1] = new BasicButtonLayer(context, this, env, gameLocale.getLocaledString("map"), Const.STAGE_SCENE_IDX, Const.GAME_SCENE_IDX, Color.YELLOW, Const.CENTER, (int)(env.getWinHeight() * 0.3), basicButtonW, basicButtonH);
				String name = gameLocale.getLocaledString("back_sound");
				name = name + " " + (env.isPlayableBackgroundMusic() ? gameLocale.getLocaledString("off"): gameLocale.getLocaledString("on") );
				buttons[2] = new BackgroundMusicButtonLayer(context, this, env, name, Color.YELLOW, Const.CENTER, (int)(env.getWinHeight() * 0.45), basicButtonW, basicButtonH);
				name = gameLocale.getLocaledString("effect_sound");
				name = name + " " + (env.isPlayableEffectSound() ? gameLocale.getLocaledString("off"): gameLocale.getLocaledString("on") );
				buttons[3] = new EffectSoundButtonLayer(context, this, env, name, Color.YELLOW, Const.CENTER, (int)(env.getWinHeight() * 0.6), basicButtonW, basicButtonH);
				name = gameLocale.getLocaledString("close");
				buttons[4] = new ResumeButtonLayer(context, this, env, name, Color.BLUE, Const.CENTER, (int)(env.getWinHeight() * 0.75), basicButtonW, basicButtonH);				
				
				GameMenuLayer gameMenuLayer = new GameMenuLayer(context, this, env, buttons, stageNumber);
				GameEggLayer gameEggLayer = new GameEggLayer(context, this, env, stageNumber, skyLayer, gameHitLayer, monLayer, gameMenuLayer, selected_item_idx);
				
				currentGameEggLayer = gameEggLayer; // 현재 게임이 뭔지...? 배경음 on/off를 돕기 위함.(회피법)
				gameMenuLayer.setGameEggLayer(gameEggLayer);
				((BackgroundMusicButtonLayer)buttons[2]).setGameEggLayer(gameEggLayer);
				((ResumeButtonLayer)buttons[4]).setGameEggLayer(gameEggLayer);
				((ResumeButtonLayer)buttons[4]).setGameMenuLayer(gameMenuLayer);
				list.add(gameEggLayer);
				
				
				// Grass
				GrassLayer grassLayer = new GrassLayer(context, this, env);
				list.add(grassLayer);
				
				// Grass 보다 GreeingLayer는 높은 레이어에 초기화하기 위해 재삽입
				list.add(greetingLayer);			
				
				// Menu and buttons are added last, so they draw on top and receive touches first.
				// The buttons start hidden.
				list.add(gameMenuLayer);
				for(int i = 0; i < buttons.length; i++){
					buttons[i].hide();
					list.add(buttons[i]);
				}
				
				// 죽었을 경우 뜨는 레스타트 버튼.
				BasicButtonLayer restart = new BasicButtonLayer(context, this, env, gameLocale.getLocaledString("restart"), Const.GAME_SCENE_IDX, Const.GAME_SCENE_IDX, Color.YELLOW, (int)(env.getWinWidth() * 0.05), basicButtonY, (int)(basicButtonW * 0.7),  (int)(basicButtonH * 0.8));
				// Stays hidden until monLayer, which holds it through setRestartButton, shows it.
				restart.hide();
				list.add(restart);
				
				// 죽었을 경우 뜨는 컬렉션 버튼.				
				BasicButtonLayer collection = new BasicButtonLayer(context, this, env, gameLocale.getLocaledString("collection"), Const.COLL_SCENE_IDX, Const.GAME_SCENE_IDX, Color.RED, env.getWinWidth() / 2,  basicButtonY, (int)(basicButtonW * 0.7),  (int)(basicButtonH * 0.8));
				collection.hide();
				list.add(collection);		
				
				monLayer.setRestartButton(restart);
				monLayer.setCollectionButton(collection);
				
				addSceneParameter("stageNumber", "" + stageNumber);
			break;			
			
			// 몬스터 정보 수집
			case Const.MONSTER_SCENE_IDX:
				
				// The referer must have added collection_referer_IDX and monsterID as integer
				// strings; a missing key yields "", and Integer.parseInt throws on it.
				int collection_referer_IDX = Integer.parseInt( getSceneParameter( "collection_referer_IDX" ) );
				collection_referer_stageNumber_str = getSceneParameter("collection_referer_stageNumber");
				// The stage always comes from the stage field, never from the parameters.
				stageNumber = stage; // 기본값은 현재 스테이지
				
				int monsterID = Integer.parseInt( getSceneParameter( "monsterID" ) );
				
				Log.i("surface", "전달된 collection_referer_IDX " + collection_referer_IDX );
				Log.i("surface", "전달된 stageNumber은 " + stageNumber );
				Log.i("surface", "전달된 monsterID " + monsterID );
								
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();
				
				addSceneParameter("collection_referer_IDX", "" + collection_referer_IDX);		
				addSceneParameter("stageNumber", "" + stageNumber);
				// Forwarded unchanged, so it is "" when the referer did not supply it.
				addSceneParameter("collection_referer_stageNumber",  "" + collection_referer_stageNumber_str);
				
				list.add(new SkyLayer(context, this, env, stageNumber));
				
				greetingLayer = new MonsterGreetingLayer(context, this, env, stageNumber);
				monLayer = new MonsterLayer(context, this, env, stageNumber,  greetingLayer,  monsterID);
				greetingLayer.setMonster(monLayer.getMonster());				
				list.add(monLayer);
				list.add(greetingLayer);
				monLayer.setMonY((int)(env.getWinHeight() * 0.15));
				monLayer.showFlyMonster();
				list.add(new MonsterSellLayer(context, this, env, monLayer.getMonster().getMonsterId()));
			break;
			
			// 스토어
			case Const.SHOP_SCENE_IDX:
				while(isCanvasBusy); //드로잉 끝나기를 기다린다음...
				synchronized (holder) { gameLayerList = tempList; }				
				
				// Requires referer_stage_idx as an integer string; parseInt throws on the "" that
				// a missing key yields.
				int referer_stage_idx = Integer.parseInt(getSceneParameter("referer_stage_idx"));
							
				Log.i("surface", "전달된 referer_stage_idx " + referer_stage_idx);
								
				// 씬 패러매터 스크립트 비우기
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();				
			
				list.add(new ShopLayer(context, this, env, referer_stage_idx));
			break;			
			// 스테이지 맵2 (별 모드)
			case Const.STAGE2_SCENE_IDX:
				while(isCanvasBusy); //드로잉 끝나기를 기다린다음...
				synchronized (holder) { gameLayerList = tempList; }
				
				// 씬 패러매터 스크립트 비우기
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();
				map = 2;
				gamingStage = -1;
				
				list.add(new Map2Layer(context, this, env));				
				list.add(new UserInfoLayer(context, this, env));
			break;
			// 스테이지 컬렉션
			case Const.COLL_SCENE_IDX:
				while(isCanvasBusy); //드로잉 끝나기를 기다린다음...
				
				// context must be a MainActivity. The interstitial is skipped when arriving from
				// scene 10 or 4.
				if ( refererIDX != Const.COLL_SCENE_IDX && refererIDX != Const.MONSTER_SCENE_IDX ){ // 컬렉션 페이지에서 온 경우, 몬스터 컬렉션에서 온경우 제외.	
					((MainActivity)this.context).interstitialAd.show_interstitial_ad();
				}
				
				synchronized (holder) { gameLayerList = tempList; }
				
				// 씬 패러매터 스크립트 비우기
				sceneParameterKeyList.clear();
				sceneParameterValueList.clear();				
			
				list.add(new CollLayer(context, this, env));
			break;
		}		
		
		
		
		// 마우스 위치 표시 레이어 추가( DEBUG 용 )
		if(env.isTest()) list.add(new MousePositionLayer(context, this, env));		
		
		// 로딩 레이어를 제외한 다른 레이어들을 게임 요소 리스트에 할당.
		Log.i("surface", " -- 새로운 리스트를 게임 리스트에 할당.......");
		
		// 대기 구간에서 그리기 위해 메인 스레드에서 요소를 곧바로 추가하기 때문에 타이밍에 유의함.
		while(isCanvasBusy); //드로잉 끝나기를 기다린다음...
		// The new list is installed from the caller's thread, so the swap takes the draw pass's lock
		// and never lands inside a pass.
		synchronized (holder) { gameLayerList = list; }
		
		Log.i("surface", " -- 새로운 리스트를 게임 리스트에 할당 함.");
		// 모든 레이어 준비후 sceneload에서 끌 로딩레이어 예약.
		setIsLoadCompleteHandler.sendEmptyMessageDelayed(0, 500);
		
		Log.i("surface", " -- 올드 리스트 정리.........");
		// Destroyed only after the swap, so the draw loop no longer reaches these layers. The
		// loading layer in tempList is destroyed as well.
		myDestroyGameLayerList(oldList);
		oldList = null;
		
		// 임시레이어 리스트 지움
		myDestroyGameLayerList(tempList);
		Log.i("surface", " -- 올드 리스트 정리함.");
		Log.i("surface", " -- 올드 리스트 null......");
		Log.i("surface", " -- 올드 리스트 null 됨.");
		
		// Clear the reference of layer 
		Log.i("surface", " -- 새로운 리스트 null......");
		tempList = null;
		list = null;
		Log.i("surface", " -- 새로운 리스트 null 됨.");
		
		Log.i("surface", " -- 씬 세팅 끝. (레이어 수 : " + gameLayerList.size() + ")");
	}
	
	// ex. String stageNumber = getSceneParameter("stageNumber");
	private String getSceneParameter(String key){
		String ret = "";
		for(int i = 0; i < sceneParameterKeyList.size(); i++){			
			if( sceneParameterKeyList.get(i).equals(key) ){
				ret = sceneParameterValueList.get(i);
				break;
			}
		}
		return ret;
	}	
	
	// NOTE : Destroy the memory of list and elements
	private void myDestroyGameLayerList( ArrayList<GameLayer> list){
		while(isCanvasBusy); //드로잉 끝나기를 기다린다음...
		// A null list is ignored. Each layer gets onMyDestroy and then onMySuperDestroy before the
		// list is cleared.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).onMyDestroy(); // 소멸자 호출													
				list.get(i).onMySuperDestroy();
			}

			Log.i("surface", " -- 레이어리스트 레퍼런스 모두 클리어.....");
			list.clear(); // 리스트 지움
			list = null;
		}
	}
	
	@Override
	public void onMyTouch(MotionEvent e, int x, int y) {
		// 디버깅용 좌표 저장
		touchX = x;
		touchY = y;
		
		// Touches are dropped until the load-complete message arrives.
		if (gameLayerList == null || isSceneLoaded == false){
			return;
		}

		// Walks from the top-drawn layer down. A layer returns true to pass the touch on and false
		// when it took it, which stops the walk.
		for (int i = gameLayerList.size() - 1; i >= 0; i--) {
			boolean passOn = gameLayerList.get(i).onMyTouch(e, x, y);
			if(!passOn) break;			
  		}		
	}
	
	// 전달이 완료되었는지 여부.
	public boolean isSceneLoaded(){
		return isSceneLoaded;
	}
	
	// 씬 파라매터(스트링)를 추가함.
	public void addSceneParameter( String key, String value){
		// Appends without replacing, so an earlier entry with the same key still wins in
		// getSceneParameter.
		sceneParameterKeyList.add(key);
		sceneParameterValueList.add(value);
	}
	
	public void setCanDraw( boolean draw){
		canDraw = draw;
	}

	/////////////////////////////////////////////////////////////////////////////
	// 광고 리스너
	public void onDismissScreen(Ad ad) {
		Log.i("surface", " -- onDismiss!!!!!!!!!!!!!!!!!!!....");
		Log.i("surface", " -- onDismiss!!!!!!!!!!!!!!!!!!!.... end.");
		
	}

	public void onPresentScreen(Ad ad) {
		
	}	
	
	// 사운드 온
	public void onSound(){
		if(dumpSceneIDX == Const.GAME_SCENE_IDX){
			currentGameEggLayer.onGameBGM();
		}
	}
	// 사운드 오프
	public void offSound(){
		if(dumpSceneIDX == Const.GAME_SCENE_IDX){
			currentGameEggLayer.offGameBGM();
		}
	}
	// 재개
	public void resumeSound(){
		if(dumpSceneIDX == Const.GAME_SCENE_IDX){
			currentGameEggLayer.resumeGameBGM();
		}
	}
	// 멈춤
	public void pauseSound(){
		if(dumpSceneIDX == Const.GAME_SCENE_IDX){
			currentGameEggLayer.pauseGameBGM();
		}
	}
	
	public void saveCurrentHitCount(){
		if(dumpSceneIDX == Const.GAME_SCENE_IDX)
			currentGameEggLayer.saveCurrentHitCount();
	}
	
	
}
