/*
 * Chooses and memoizes an ad response for a loader. selectResponse reads the SDK version string of
 * the loader's ad source, compares it against four decoded constants in turn and returns the
 * matching resolver's response, falling back to the priority resolver. Each resolver's request
 * builds a DefaultAdResponse, fills it with resolveValue and logs the style type with the value.
 * resolveValue reads one integer from the policy section of the cached global ad config, or 1 when
 * no config or policy is present. Each cache field is computed at most once per selector instance,
 * then reused.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdSourceSelector {
    /**
     * Reads the policy's count field; the key argument is not consulted.
     */
    public static final class CountResolver extends AbstractResolver {
        private CountResolver() {
            super();
        }

        @Override
        public int resolveValue(final String key) {
            final long start = System.currentTimeMillis();
            // When getPolicy returns null, defaultValue (1) is used instead; getPolicy runs twice
            // on the non-null path, so the config is loaded twice.
            int result = getPolicy() != null ? getPolicy().count : defaultValue;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519780L) System.out.println(cost + "");
            return result;
        }
    }

    public static final class DelayResolver extends AbstractResolver {
        private DelayResolver() {
            super();
        }

        @Override
        public int resolveValue(final String key) {
            final long start = System.currentTimeMillis();
            // Applies the same fallback rule as the count resolver, reading the delay field
            // instead.
            int result = getPolicy() != null ? getPolicy().delay : defaultValue;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519779L) System.out.println(cost + "");
            return result;
        }
    }

    public static final class WeightResolver extends AbstractResolver {
        private WeightResolver() {
            super();
        }

        @Override
        public int resolveValue(final String key) {
            final long start = System.currentTimeMillis();
            int result = getPolicy() != null ? getPolicy().weight : defaultValue;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519782L) System.out.println(cost + "");
            return result;
        }
    }

    public static final class RankResolver extends AbstractResolver {
        private RankResolver() {
            super();
        }

        @Override
        public int resolveValue(final String key) {
            final long start = System.currentTimeMillis();
            int result = getPolicy() != null ? getPolicy().rank : defaultValue;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519781L) System.out.println(cost + "");
            return result;
        }
    }

    public static final class PriorityResolver extends AbstractResolver {
        private PriorityResolver() {
            super();
        }

        @Override
        public int resolveValue(final String key) {
            final long start = System.currentTimeMillis();
            int result = getPolicy() != null ? getPolicy().priority : defaultValue;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519781L) System.out.println(cost + "");
            return result;
        }
    }

    /**
     * Shared base for the five resolvers: subclasses supply resolveValue and inherit request and
     * getPolicy. Its constructor is private, so only classes nested in AdSourceSelector can extend
     * it.
     */
    public abstract static class AbstractResolver implements AdRequester {
        /**
         * Fallback for every resolver when getPolicy yields null; with no cached config,
         * request("x") yields a response whose value is 1.
         */
        public static final int defaultValue = 1;

        private AbstractResolver() {
        }

        public abstract int resolveValue(String key);

        @Override
        public AdChannel request(String styleType) {
            final long start = System.currentTimeMillis();
            // The response is created with the style type, then given its value, and only then
            // logged, so the log line shows the final value.
            AdChannel response = new DefaultAdResponse(styleType);
            int value = resolveValue(styleType);
            response.setValue(value);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + styleType + StringDecoder.decode("") + value);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519780L) System.out.println(cost + "");
            return response;
        }

        public AdGlobalConfig.AdPolicyConfig getPolicy() {
            final long start = System.currentTimeMillis();
            // Loads through AdConfigCache on every call; a null config and a config without a
            // policy section both end in the null return below.
            final AdGlobalConfig adConfig = AdConfigCache.loadAdConfig();
            if (adConfig != null) {
                AdGlobalConfig.AdPolicyConfig policy = adConfig.policyConfig;
                if (policy != null) {
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1733816519780L) System.out.println(cost + "");
                    return policy;
                }
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519780L) System.out.println(cost + "");
            return null;
        }
    }

    /**
     * Filled lazily per selector instance; once set, later changes to the global config do not
     * reach the returned response.
     */
    private AdChannel countCache;

    private AdChannel delayCache;

    private AdChannel weightCache;

    private AdChannel rankCache;

    private AdChannel priorityCache;

    /**
     * The first constant equal to the style type wins; since equals is called on the decoded
     * constant, a null style type matches none and reaches the priority fallback.
     */
    public AdChannel selectResponse(AdLoader adLoader) {
        final long start = System.currentTimeMillis();
        String styleType = adLoader.getAdSource().getSdkVersion();
        if (StringDecoder.decode("").equals(styleType)) {
            if (countCache == null) {
                countCache = new CountResolver().request(styleType);
            }
            AdChannel response = countCache;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519782L) System.out.println(cost + "");
            return response;
        }
        if (StringDecoder.decode("").equals(styleType)) {
            if (rankCache == null) {
                rankCache = new RankResolver().request(styleType);
            }
            AdChannel response = rankCache;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519782L) System.out.println(cost + "");
            return response;
        }
        if (StringDecoder.decode("").equals(styleType)) {
            if (weightCache == null) {
                weightCache = new WeightResolver().request(styleType);
            }
            AdChannel response = weightCache;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519782L) System.out.println(cost + "");
            return response;
        }
        if (StringDecoder.decode("").equals(styleType)) {
            if (delayCache == null) {
                delayCache = new DelayResolver().request(styleType);
            }
            AdChannel response = delayCache;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519782L) System.out.println(cost + "");
            return response;
        }
        // Handles any unmatched style type; unlike the other branches, it passes a decoded
        // constant to request rather than styleType, so the cached response carries that constant.
        if (priorityCache == null) {
            priorityCache = new PriorityResolver().request(StringDecoder.decode(""));
        }
        AdChannel response = priorityCache;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519782L) System.out.println(cost + "");
        return response;
    }
}
