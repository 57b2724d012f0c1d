package surface;

/**
 * Implementers free their resources when onMyDestroy is called.
 */
public interface GameView {

    //메모리 해제
    void onMyDestroy();
}
