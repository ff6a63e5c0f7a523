package unnamed;

public class IdGenerator {
    public static String generate() { return null; }
    public static String generateUniqueId() { return null; }
}
