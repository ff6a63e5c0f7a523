/*
 * Produces a session identifier by delegating to IdGenerator.generateUniqueId on each build call.
 */
package unnamed;

public class SessionBuilder {
    public String build() {
        return IdGenerator.generateUniqueId();
    }
}
