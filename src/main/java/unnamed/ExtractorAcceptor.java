/*
 * Filters extractor entries: an entry passes only if ExtractorFilters.DEFAULT accepts it and it
 * does not match options.excluded. When options.requireEnabledParent is set, its parent must also
 * be absent or enabled.
 */
package unnamed;

public final class ExtractorAcceptor implements ExtractorFilters.Filter {

    public final ExtractorOptions options;

    public ExtractorAcceptor(ExtractorOptions options) {
        this.options = options;
    }

    @Override
    public boolean accepts(ExtractorEntry extractor) {
        if (!ExtractorFilters.DEFAULT.accepts(extractor)) {
            return false;
        }
        if (extractor.matches(options.excluded)) {
            return false;
        }
        if (options.requireEnabledParent) {
            // Accepted only without a parent or with an enabled one.
            return extractor.getParent() == null
                    || extractor.getParent().isEnabled();
        }
        return true;
    }
}
