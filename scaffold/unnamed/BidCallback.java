package unnamed;

// scaffold: BidCallback belongs to the ads area; declarations only, until its real file is in the build
public interface BidCallback<T> {
    void onSuccess(T value);
}
