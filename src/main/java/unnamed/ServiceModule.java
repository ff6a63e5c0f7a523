/*
 * Marker interface with no members; SdkInfoProvider.getServiceModuleClass returns a class bounded
 * by it.
 */
package unnamed;

public interface ServiceModule {
}
