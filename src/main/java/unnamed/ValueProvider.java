/*
 * Returns the LaunchTarget given at construction from get(), after passing it to
 * VideoPlayer.VideoPlayerBuilder.checkNotNull on every call.
 */
package unnamed;

public final class ValueProvider implements ValueSupplier {
    public final LaunchTargets.LaunchTarget value;
    public ValueProvider(LaunchTargets.LaunchTarget launchTarget) {
        this.value = launchTarget;
    }

    @Override
    public final Object get() {
        LaunchTargets.LaunchTarget launchTarget = value;
        VideoPlayer.VideoPlayerBuilder.checkNotNull(launchTarget);
        return launchTarget;
    }
}
