/*
 * A package name and its SessionSettings, held in public fields that also have getters.
 */
package unnamed;

public class AppInstallInfo {
    public String packageName;
    public SessionSettings payload;

    public String getPackageName() {
        return packageName;
    }

    public SessionSettings getPayload() {
        return payload;
    }
}
