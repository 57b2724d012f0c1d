/*
 * Holds the game's sound effects and background music and plays them by index. The constructor
 * loads six short effects into a SoundPool that allows one stream at a time. It also creates six
 * MediaPlayer tracks, of which indices 2 to 5 loop. The public SOUND_ON and MUSIC_ON flags gate
 * playSound and playMusic. pauseMusic records which track it paused so that resumeMusic can start
 * it again. release frees every player and the pool.
 */
package surface;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zenredor.tamagomonster.R;

public class Media {
	// on/off
	public boolean SOUND_ON = true;
	public boolean MUSIC_ON = true;

	// sound effects
    private int[] sound_idx = new int[10];

    
    // background music
	private MediaPlayer[] music = new MediaPlayer[10];
	/**
	 * Built with maxStreams 1, so a new effect can stop one still playing.
	 */
	private SoundPool soundPool;
	/**
	 * The last playing track found by pauseMusic; it starts at 0 before any pause.
	 */
	private int paused_music_idx;

	public Media(Context context) {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// sound_idx keeps the ids returned by load, indexed by the idx that playSound takes; only
		// 0 to 5 are filled.
		sound_idx[0] = soundPool.load(context, R.raw.push, 1);
		sound_idx[1] = soundPool.load(context, R.raw.egg_touch, 1);
		sound_idx[2] = soundPool.load(context, R.raw.item, 1);
		sound_idx[3] = soundPool.load(context, R.raw.gold, 1);
		sound_idx[4] = soundPool.load(context, R.raw.cash, 1);
		sound_idx[5] = soundPool.load(context, R.raw.tada, 1);
		
		music[0] = MediaPlayer.create(context, R.raw.break_sound);
		music[1] = MediaPlayer.create(context, R.raw.mon_bgm);
		music[2] = MediaPlayer.create(context, R.raw.bgm);
		
		music[3] = MediaPlayer.create(context, R.raw.wind_bgm);
		music[4] = MediaPlayer.create(context, R.raw.stage3_bgm);
		music[5] = MediaPlayer.create(context, R.raw.stage4);
		
		// Tracks 0 and 1 play once; 2 to 5 loop until stopped.
		for(int i=2; i<=5; i++) music[i].setLooping(true);
	}

	public void playSound(int idx){
		playSound(idx, 1f);
	}	
	public void playSound(int idx, float speed) {
		if (SOUND_ON) {
			// Full left and right volume, priority 0, no repeat; speed is the playback rate, where
			// 1 is normal.
			soundPool.play(sound_idx[idx], 1.0f, 1.0f, 0, 0, speed);
		}
	}

	public void playMusic(int idx) {
		try {
			// Any exception, including an index out of range, is only printed.
			if (MUSIC_ON) music[idx].start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopMusic() {
		for (int i = 0; i < music.length; i++) {
			if (music[i] != null && music[i].isPlaying()) {
				try {
					music[i].stop();
					// A stopped MediaPlayer has to be prepared again before it can start, so
					// prepare and seekTo(0) leave it ready to replay from the beginning.
					music[i].prepare();
					music[i].seekTo(0);
				} catch (Exception e) {					
					e.printStackTrace();
				}
			}
		}
	}

	public void pauseMusic(){
		for (int i = 0; i < music.length; i++) {
			if (music[i] != null && music[i].isPlaying()) {				
				try {
					music[i].pause();
					// If several tracks are playing, the highest index is the one recorded.
					paused_music_idx = i;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void resumeMusic(){
		if(music[paused_music_idx] != null){
			try{
				music[paused_music_idx].start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	// 음악과 효과음 자원 해제 (메인 쓰레드 소멸시)
	public void release(){
		// Slots are set to null so stopMusic and pauseMusic skip them afterwards.
		for (int i = 0; i < music.length; i++) {
			if (music[i] != null) music[i].release();
			music[i] = null;
		}
		soundPool.release();
	}
}
