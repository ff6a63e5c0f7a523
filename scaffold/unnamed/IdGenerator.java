package unnamed;

public class IdGenerator {
    public static String generateUniqueId() { return null; }
}
