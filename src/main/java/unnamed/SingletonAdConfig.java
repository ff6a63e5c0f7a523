/*
 * Lazily creates one shared SingletonAdConfig with the holder idiom: the instance is built when
 * Holder is initialized on the first getInstance call, and the private constructor blocks other
 * instances.
 */
package unnamed;

public class SingletonAdConfig extends BaseSingleton {
    public static SingletonAdConfig getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        private static final SingletonAdConfig instance = new SingletonAdConfig();

        private Holder() {
        }

        public static SingletonAdConfig getInstance() {
            return instance;
        }
    }

    private SingletonAdConfig() {
    }
}
