package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Monster;

// 알에서 나온 몬스터 ( 씬 2 ), 몬스터 정보의 몬스터 ( 씬 4 )
public class MonsterLayer extends GameLayer {
	private Monster monster;
	private GameObject mon;
	private MonsterGreetingLayer greetingLayer;
	private BasicButtonLayer restartButton;
	private BasicButtonLayer collectionButton;
	private boolean isVisible = false;
	private int t_move = 0;

	/**
	 * Flies the monster up until its centre reaches 40% of the window height, then bobs it 1 px a
	 * tick like the pet on the map, until onMyDestroy.
	 */
	Handler flyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mon.y + mon.h / 2 > winH * 0.4f) {
				mon.y -= (int) (winH * 0.01f);
			} else {
				t_move++;
				if (t_move <= 10) {
					mon.y = mon.y - 1;
				} else if (t_move <= 20) {
					mon.y = mon.y + 1;
				} else {
					t_move = 0;
				}
			}
			flyHandler.sendEmptyMessageDelayed(0, FPS);
		}
	};

	// monsterID 가 -1 이면 스테이지와 아이템에 따라 랜덤 몬스터.
	public MonsterLayer(Context context, MainThread mainThread, GameEnvironment env, int stage, MonsterGreetingLayer greetingLayer, int monsterID) {
		super(context, mainThread, env);
		Log.i("surface", " ---- 몬스터 레이어 생성.........");
		this.monster = new Monster(context, stage, monsterID);
		this.mon = new GameObject(mainThread, "mon" + monster.getMonsterId(), 0.5f, 0.5f);
		this.greetingLayer = greetingLayer;
		greetingLayer.setMonsterLayer(this);
		Log.i("surface", " ---- 몬스터 레이어 생성.........끝.");
	}

	public Monster getMonster() {
		return monster;
	}

	// 몬스터 중심의 y 좌표
	public void setMonY(int y) {
		mon.y = y - mon.h / 2;
	}

	public void setRestartButton(BasicButtonLayer restartButton) {
		this.restartButton = restartButton;
	}

	public void setCollectionButton(BasicButtonLayer collectionButton) {
		this.collectionButton = collectionButton;
	}

	// 알이 깨진 자리에 몬스터 표시
	public void showMonster() {
		isVisible = true;
	}

	// 몬스터가 날아 오르고 인사한 뒤, 다시하기와 컬렉션 버튼을 보인다.
	public void showFlyMonster() {
		isVisible = true;
		flyHandler.removeMessages(0);
		flyHandler.sendEmptyMessageDelayed(0, FPS);
		greetingLayer.showGreeting();
		if (restartButton != null) restartButton.show();
		if (collectionButton != null) collectionButton.show();
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		if (canvas != null && isVisible) {
			mon.draw(canvas);
		}
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 몬스터 레이어 Destroy called.........");
		flyHandler.removeMessages(0);
		mon.release();
		restartButton = null;
		collectionButton = null;
		greetingLayer = null;
	}

	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		// 아래 레이어로 터치를 넘긴다.
		return true;
	}
}
