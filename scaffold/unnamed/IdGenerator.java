package unnamed;

// scaffold: IdGenerator belongs to area A12; declarations only, until its real file is in the build
public final class IdGenerator {
    public static String generate() {
        return null;
    }

    public static int nextId() {
        return 0;
    }

    public static String generateUniqueId() {
        return null;
    }
}
