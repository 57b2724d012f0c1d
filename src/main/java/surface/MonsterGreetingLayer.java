/*
 * Shows a monster's greeting in a speech bubble, typed out one character at a time. showGreeting
 * schedules the first handler message after FPS*3 milliseconds. Each message grows the shown
 * prefix of monster.getGreeting() by one character and splits it into lines of GREET_CUT_COUNT
 * characters. It then schedules the next message FPS milliseconds later, until the whole text is
 * shown. onMyDraw paints the bubble and those lines, and onMyDestroy removes pending messages
 * before recycling the bubble bitmap. setMonster has to come before showGreeting, since every
 * message reads the monster.
 */
package surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zenredor.tamagomonster.Monster;

import java.util.ArrayList;

public class MonsterGreetingLayer extends GameLayer {
	private MonsterLayer monLayer;
	
	// 몬스터 인사말 관련 
	protected Bitmap say;
	protected int sayX, sayY;
	protected Paint paint;
	protected String greeting = "";
	protected int greetingIdx = 0;
	protected int greetingX, greetingY;
	protected int GREET_CUT_COUNT;
	private ArrayList<String> greetingCuttings = new ArrayList<String>();

	protected int sayW, sayH;
	private Monster monster;
	
	public MonsterGreetingLayer(Context context, MainThread mainThread, GameEnvironment env, int stage){
		super(context, mainThread, env);
		
		Log.i("surface", " ---- 몬스터 인사 레이어 생성.........");
		// 몬스터 인사
		say = getBitmap("say", (int)(winW*0.85));
		sayX = winW/2-say.getWidth()/2;
		sayY = (int)(winH * 0.65);
		
		// 인사 쓰기
		paint = new Paint();
		// Text size is 20% of the bubble height.
		paint.setTextSize((int)(say.getHeight()*0.2f));
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		
		greetingX = (int)(winW*0.12);
		// The first baseline sits 40% of the way down the bubble; text starts at 12% of the window
		// width.
		greetingY = (int)(sayY+say.getHeight()*0.4);
		
		// Korean text is cut every 20 characters, other languages every 34.
		GREET_CUT_COUNT = env.isKoreaLanguage()? 20: 34;
		
		Log.i("surface", " ---- 몬스터 인사레이어 생성.........끝.");
	}
	
	public void setMonsterLayer(MonsterLayer monLayer){
		this.monLayer = monLayer;
	}
	
	public void setMonster(Monster monster){
		this.monster = monster;
	}
	
	// 몬스터 인사 표시 
	public void showGreeting(){
		greetingHandler.sendEmptyMessageDelayed(0, FPS*3);
	}
	
	// 문자열 애니메이션 효과를 위해 한 글자씩 늘려가며 줄 단위로 자른다
	Handler greetingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The <= bound lets the last tick show the full string: for a 5-character greeting,
			// greetingIdx 0 to 5 gives prefixes of length 0 to 5, and at 6 no further tick is
			// scheduled.
			if(greetingIdx <= monster.getGreeting().length()){
				greeting = monster.getGreeting().substring(0, greetingIdx++);
				// The line count rounds up: a 45-character prefix with a cut of 20 gives 3 lines,
				// 0-20, 20-40 and 40-45, and the last line always ends at the prefix length.
				int cnt = (int)(Math.ceil(1.0 * greeting.length()/GREET_CUT_COUNT));
				// The lines are rebuilt from scratch on each tick.
				greetingCuttings.clear();
				for(int i=0; i<cnt; i++){
					int end = i+1 == cnt? greeting.length() : (i+1)*GREET_CUT_COUNT;
					greetingCuttings.add(greeting.substring(i*GREET_CUT_COUNT, end));
				}
				greetingHandler.sendEmptyMessageDelayed(0, FPS);	
			}
		}	
	};
	
	
	// 몬스터 인사를 화면에 그린다.
	protected void drawGreetings(Canvas canvas){
		// The bubble appears only once a line exists, so the first tick, with an empty prefix,
		// draws nothing.
		if(greetingCuttings.size()>0) canvas.drawBitmap(say, sayX, sayY, null);
		
		float lineCount = 1f;
		// Line spacing is 1.5 text heights for Korean and 1.2 otherwise; the initial 1f is always
		// overwritten.
		if(env.isKoreaLanguage()) lineCount = 1.5f;
		else lineCount = 1.2f;
		
		for(int i=0; i<greetingCuttings.size(); i++){
			canvas.drawText(greetingCuttings.get(i), greetingX, greetingY + i * paint.getTextSize() * lineCount, paint);
		}
	}
	
	@Override
	public void onMyDraw(Canvas canvas) {
		if(canvas!=null){
			drawGreetings(canvas);	
		}
	}

	@Override
	public void onMyDestroy() {
		Log.i("surface", " ---- 몬스터 인사레이어 Destroy called.........");
		// Pending ticks are removed first, so no greeting update runs after destroy.
		greetingHandler.removeMessages(0);
		say.recycle();
		say = null;
		Log.i("surface", " ---- 몬스터 인사레이어 Destroy called.........끝.");
	}
	
	@Override
	public boolean onMyTouch(MotionEvent event, int x, int y) {
		Log.i("surface", " ---- 몬스터 인사레이어 터치.");
		// Passes every touch on.
		return true;	
	}
}
