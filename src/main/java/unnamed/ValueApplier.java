/*
 * Casts the incoming value to Clock2, binds it to eBTarget through
 * VideoPlayer.VideoPlayerBuilder.bind, and returns that same target.
 */
package unnamed;

public final class ValueApplier implements ValueMapper {
    public final ResultTarget eBTarget;

    public ValueApplier(ResultTarget target) {
        this.eBTarget = target;
    }

    @Override
    public final Object apply(Object value) {
        ResultTarget eBT = this.eBTarget;
        VideoPlayer.VideoPlayerBuilder.bind(eBT, (Clock2) value);
        return eBT;
    }
}
