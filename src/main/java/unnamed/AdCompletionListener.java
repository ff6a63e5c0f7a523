package unnamed;

public interface AdCompletionListener {
    void onComplete();

    void onResult(boolean blocked);
}
