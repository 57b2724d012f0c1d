package surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Database;

public class UserInfoLayer extends GameLayer {
	private int MAX = 50;
	private int total = 0;
	private GameObject[] obj = new GameObject[MAX];
	private Button[] button = new Button[MAX];
	private Text[] text = new Text[MAX];
	private Rect[] rect = new Rect[MAX];
	private Gage[] gage = new Gage[MAX];

	private Database db;
	private int current_pet_id = -1;
	private int t_move = 0;

	/**
	 * Ticks 1 to 10 lift obj[2] by 1 px each and ticks 11 to 20 lower it back. Tick 21 only
	 * resets, so the cycle returns to the start. If obj[2] is null, the handler stops without
	 * posting again.
	 */
	Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (obj[2] == null)
				return;
			
			t_move++;
			if (t_move <= 10) {
				obj[2].y = obj[2].y - 1;
			}else if(t_move >= 11 && t_move <= 20){
				obj[2].y = obj[2].y + 1;
			}else{
				t_move = 0;
			}
			moveHandler.sendEmptyMessageDelayed(0, 33);	
		}
	};

	private MainThread game;

	public UserInfoLayer(Context context, MainThread mainThread, GameEnvironment env) {
		super(context, mainThread, env);
		this.game = mainThread;
		
		db = new Database(mainThread.context);
		int petData[] = db.getCurrentPetInfo();
		// petData[0] is the pet id and petData[1] its level. Only an id above 0 builds the pet
		// image, level and stars.
		current_pet_id = petData[0];

		// 상단 정보창
		obj[0] = new GameObject(mainThread, "user_info", 0.5f, 0.165f);

		// 현재 나의 첫번째 몬스터
		button[1] = new Button(mainThread, "first_mon", 0.15f, 0.165f);

		if (petData[0] > 0) {	// 현재 키우고 있는 몬스터 id가 있으면...
			obj[2] = new GameObject(mainThread, "mon" + petData[0], 0.15f, 0.165f);
			// Scaled to 80% of the first_mon button height, so button[1] must be created first.
			obj[2].resize((int) (button[1].h * 0.8));
			moveHandler.sendEmptyMessageDelayed(0, 33);

		}

		obj[3] = new GameObject(mainThread, "ico_hammer", 0.3f, 0.13f);
		obj[4] = new GameObject(mainThread, "ico_gold", 0.3f, 0.17f);

		if (petData[0] > 0) {	// 현재 키우고 있는 몬스터 id가 있으면...
			// 몬스터 레벨 표시
			text[5] = new Text(mainThread, Util.getLang(mainThread, "level") + petData[1], mainThread.winW * 0.05f, 0.11f, 0.11f);
			text[5].setStyle(1);
		}
		
		float fontSize = obj[0].h * 0.2f;
		text[6] = new Text(mainThread, Util.getLang(mainThread, "hit") + " : ", fontSize, 0.4f, 0.125f);
		text[7] = new Text(mainThread, db.getTotalHitCount() + "", fontSize, 0, 0.125f);
		// Placed right after the label. A later setText or setStyle would recompute x from
		// percentX 0.
		text[7].x = (int) (text[6].x + text[6].w);
		
		text[8] = new Text(mainThread, Util.getLang(mainThread, "gold") + " : ", fontSize, 0.4f, 0.16f);
		// 텍스트 설정
		text[9] = new Text(mainThread, db.getGoldCount() + "", fontSize, 0, 0.16f);
		text[9].x = (int) (text[8].x + text[8].w);
		
		// 총합 히트 3만번 이상시 이전/다음 맵 버튼 표시
		if (db.getTotalHitCount() >= 30000) {
			// 이전 맵 버튼.
			button[10] = new Button(mainThread, "button_prev_map", 0.09f, 0.29f);
			// Only maps 1 and 2 are handled, so exactly one end button is disabled.
			if (mainThread.map == 1)	// 지금 1번 map 이니까. prev disabled 적용.
				button[10].setDisabled(true);
			// 다음 맵 버튼.
			button[11] = new Button(mainThread, "button_next_map", 0.91f, 0.29f);
			if (mainThread.map == 2)	// 지금 2번 map 이니까. next disabled 적용.
				button[11].setDisabled(true);
		}
		
		// 도감 버튼.
		button[12] = new Button(mainThread, "button_red", 0.5f, 0.9f);
		button[12].setText(Util.getLang(mainThread, "collection"));
		
		// 찾은 몬스터 수
		int total_found = db.getCompleteMonsterFoundCount();
		// 진행바 표시
		gage[13] = new Gage(mainThread, 0.6f, 0.2f, mainThread.winW * 0.6f, mainThread.winH * 0.025f);
		gage[13].setValue(Util.getLang(mainThread, "completeness"), 60, total_found);
		
		if (petData[0] > 0) {
			int i = 0;
			// 현재 키우고 있는 몬스터 레벨(단계) 만큼 별표 채우기. 2개당 1개 채운다. 한개일 경우 반개.
			for (i = 0; i < (petData[1] / 2); i++) {
				obj[i + 15] = new GameObject(mainThread, "star_full", 0.09f + (0.03f * i), 0.21f);
				obj[i + 15].resize((int) (button[1].w * 0.2f));
			}
			int idx = i;
			// 별 반개
			for (; i < ((petData[1] % 2) + idx); i++) {
				obj[i + 15] = new GameObject(mainThread, "star_half", 0.09f + (0.03f * i), 0.21f);
				obj[i + 15].resize((int) (button[1].w * 0.2f));
			}
			// 빈 별
			for (; i < 5; i++) {
				obj[i + 15] = new GameObject(mainThread, "star_empty", 0.09f + (0.03f * i), 0.21f);
				obj[i + 15].resize((int) (button[1].w * 0.2f));
			}
		}
	}

	@Override
	public void onMyDraw(Canvas canvas) {
		for (int i = 0; i < MAX; i++) {
			if (obj[i] != null)
				obj[i].draw(canvas);
			if (button[i] != null)
				button[i].draw(canvas);
			if (text[i] != null)
				text[i].draw(canvas);
			if (rect[i] != null)
				rect[i].draw(canvas);
			if (gage[i] != null)
				gage[i].draw(canvas);
		}
	}

	@Override
	public boolean onMyTouch(MotionEvent e, int x, int y) {
		// Scans from the top index down, matching the draw order.
		for (int i = button.length - 1; i >= 0; i--) {
			if (button[i] == null)
				continue;
			if (button[i].isClicked(x, y)) {
				button[i].push();

				if (i == 1 && current_pet_id > -1) {	// 현재 키우고 있는 몬스터의 사진을 클릭하면 도감으로 이동.
					
					// 현재 스테이지
					int stage = ((current_pet_id - 9) / 20)+1;
					mainThread.addSceneParameter("stageNumber", stage + "");
					mainThread.stage = stage;	// 도감 요청 스테이지 번호, global 에 최종적으로 저장.
					// 도감에 넘길 몬스터 정보.
					mainThread.addSceneParameter("monsterID", current_pet_id + "");
					// 도감 레이어로 진입!
					if (game.map == 1) {
						mainThread.addSceneParameter("collection_referer_IDX", "1");
						game.setScene(Const.MONSTER_SCENE_IDX, Const.STAGE_SCENE_IDX);
						
					} else if (game.map == 2) {
						mainThread.addSceneParameter("collection_referer_IDX", "9");
						game.setScene(Const.MONSTER_SCENE_IDX, Const.STAGE2_SCENE_IDX);
					}
					
				} else if (i == 10) {		// 이전 맵으로
					game.setScene(Const.STAGE_SCENE_IDX, Const.STAGE_SCENE_IDX);
					return true;
				} else if (i == 11) {		// 다음 맵으로
					game.setScene(Const.STAGE2_SCENE_IDX, Const.STAGE_SCENE_IDX);
					return true;
				} else if (i == 12) {		// 도감 버튼 클릭
					game.stage = 1;			// 1스테이지 띄우기
					game.setScene(Const.COLL_SCENE_IDX, Const.STAGE_SCENE_IDX);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onMyDestroy() {
		moveHandler.removeMessages(0);
		for (int i = 0; i < MAX; i++) {
			if (obj[i] == null)
				continue;
			obj[i].release();
		}
		for (int i = 0; i < MAX; i++) {
			if (button[i] == null)
				continue;
			button[i].release();
		}
	}
}
