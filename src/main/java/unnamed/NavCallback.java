package unnamed;

public interface NavCallback {
    void onAccept();

    void onReject(int state);
}
