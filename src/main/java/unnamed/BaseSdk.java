package unnamed;

public abstract class BaseSdk {
}
