/*
 * Holds an ad loading setup: a URL, a title, a description, an AdLoader and three flags, filled in
 * once through the nested AdConfigBuilder. The builder's with* calls record values and return the
 * builder. build() creates a new LoaderQuery and pushes each value into it through the static
 * setters, which assign a field on a given instance and return the value they stored. After that,
 * the getters read the fields back, and prependTitle is the only instance method that changes one.
 * Each method times its own body and prints the elapsed milliseconds when they pass a fixed
 * threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class LoaderQuery {
    /**
     * All seven fields start as null or false. build() fills them through the static setters,
     * which outside code can also call because they are public.
     */
    private String url;
    private boolean cacheable;
    private boolean visible;
    private AdLoader adLoader;
    private String title;
    private String description;
    private boolean enabled;

    // Instances are created through AdConfigBuilder
    private LoaderQuery() {}

    /**
     * Static rather than instance setter: it writes the field of the passed instance and hands
     * back the same value, so a call can sit inside an expression. A null instance throws
     * NullPointerException on the assignment.
     */
    public static String setTitle(LoaderQuery instance, String s) {
        // Wall-clock timing repeated in every method: the start time is read before the field
        // write and subtracted after it.
        long startTime = System.currentTimeMillis();
        instance.title = s;
        long endTime = System.currentTimeMillis() - startTime;
        // The difference is printed followed by "ms)" only when it is above the fixed threshold;
        // otherwise the method produces no output.
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return s;
    }

    /**
     * Same pattern as setTitle for the enabled flag; the returned boolean is the argument, not the
     * previous value.
     */
    public static boolean setEnabled(LoaderQuery instance, boolean b) {
        long startTime = System.currentTimeMillis();
        instance.enabled = b;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return b;
    }

    /**
     * Stores the AdLoader reference itself, so the instance shares the loader object with the
     * caller.
     */
    public static AdLoader setAdLoader(LoaderQuery instance, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        instance.adLoader = adLoader;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return adLoader;
    }

    public static String setDescription(LoaderQuery instance, String s) {
        long startTime = System.currentTimeMillis();
        instance.description = s;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return s;
    }

    public static boolean setVisible(LoaderQuery instance, boolean b) {
        long startTime = System.currentTimeMillis();
        instance.visible = b;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return b;
    }

    public static String setUrl(LoaderQuery instance, String s) {
        long startTime = System.currentTimeMillis();
        instance.url = s;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return s;
    }

    public static boolean setCacheable(LoaderQuery instance, boolean b) {
        long startTime = System.currentTimeMillis();
        instance.cacheable = b;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return b;
    }

    /**
     * Joins by string concatenation, so a title that is still null becomes text: with s = "New "
     * and no title set, the result is "New null". A null s gives a "null" prefix.
     */
    public void prependTitle(String s) {
        long startTime = System.currentTimeMillis();
        this.title = s + this.title;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
    }

    /**
     * Returns false unless the builder or setEnabled stored true.
     */
    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = this.enabled;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    /**
     * Null when the builder never received a description.
     */
    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String returnValue = this.description;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    public String getUrl() {
        long startTime = System.currentTimeMillis();
        String returnValue = this.url;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String returnValue = this.title;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = cacheable;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    public boolean isVisible() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = this.visible;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    public AdLoader getAdLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader returnValue = this.adLoader;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1733816519741L)
            System.out.println(endTime + "ms)");
        return returnValue;
    }

    /**
     * Collects settings and copies them into a fresh LoaderQuery on build(). Fields that are never
     * set stay null or false. The title is the only value given when the builder is created.
     */
    public static final class AdConfigBuilder {
        /**
         * Mirror the LoaderQuery fields; anything not given through a with* call keeps Java's
         * default of null or false and is copied as such.
         */
        private String title;
        private boolean enabled;
        private boolean visible;
        private AdLoader adLoader;
        private String url;
        private String description;
        private boolean cacheable;

        /**
         * Private, so newBuilder is the only way in, and every builder starts with a title
         * argument, though that argument may be null.
         */
        private AdConfigBuilder(String title) {
            this.title = title;
        }

        public static AdConfigBuilder newBuilder(String title) {
            long startTime = System.currentTimeMillis();
            AdConfigBuilder returnValue = new AdConfigBuilder(title);
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return returnValue;
        }

        /**
         * Each call makes a separate LoaderQuery, so one builder can produce several instances,
         * and later with* calls do not touch instances already built.
         */
        public LoaderQuery build() {
            long startTime = System.currentTimeMillis();
            LoaderQuery adConfig = new LoaderQuery();
            // Every value goes through the public static setters; the order does not matter
            // because each writes a different field.
            setTitle(adConfig, this.title);
            setUrl(adConfig, this.url);
            setDescription(adConfig, this.description);
            setAdLoader(adConfig, this.adLoader);
            setCacheable(adConfig, this.cacheable);
            setEnabled(adConfig, this.enabled);
            setVisible(adConfig, this.visible);
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519741L)
                System.out.println(endTime + "ms)");
            return adConfig;
        }

        /**
         * Replaces the title given to newBuilder; if called more than once, the last value is the
         * one build() copies.
         */
        public AdConfigBuilder withTitle(String title) {
            long startTime = System.currentTimeMillis();
            this.title = title;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return this;
        }

        /**
         * Returns this so calls chain, e.g. newBuilder("t").withVisible(true).withUrl(u).build().
         */
        public AdConfigBuilder withVisible(boolean visible) {
            long startTime = System.currentTimeMillis();
            this.visible = visible;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519741L)
                System.out.println(endTime + "ms)");
            return this;
        }

        /**
         * Keeps the reference only; build() passes the same AdLoader object into the LoaderQuery.
         */
        public AdConfigBuilder withAdLoader(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            this.adLoader = adLoader;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return this;
        }

        public AdConfigBuilder withEnabled(boolean enabled) {
            long startTime = System.currentTimeMillis();
            this.enabled = enabled;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return this;
        }

        public AdConfigBuilder withUrl(String url) {
            long startTime = System.currentTimeMillis();
            this.url = url;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return this;
        }

        public AdConfigBuilder withDescription(String description) {
            long startTime = System.currentTimeMillis();
            this.description = description;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return this;
        }

        public AdConfigBuilder withCacheable(boolean cacheable) {
            long startTime = System.currentTimeMillis();
            this.cacheable = cacheable;
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1733816519740L)
                System.out.println(endTime + "ms)");
            return this;
        }
    }
}
