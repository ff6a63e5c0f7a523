package unnamed;

public interface ResultCallback3 {

    void onResult(boolean success, String result);

}
