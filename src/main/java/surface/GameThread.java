package surface;

import android.view.MotionEvent;

// 기본적인 스텝구성을 인터페이스로 정의

public interface GameThread {

    /**
     * Touch coordinates are passed as separate ints alongside the raw event.
     */
    void onMyTouch(MotionEvent e, int x, int y); // 안드로이드 기본 터치 이벤트 콜백 함수
    void onMyDestroy(); // 필요한 리소스 및 객체 해제
    void setLoop(boolean isLoop); // 해당 스레드의 루프 설정
}
