/*
 * Holds a historical ecpm response that fastjson deserializes, with each @JSONField name binding a
 * JSON key to a public field. Both nested classes implement raw Comparable so their lists can be
 * sorted. compareTo casts its argument and delegates to compareTo2, which groups entries by
 * adType, or by adPlatform and then codeId, and puts the newest execTime first within a group.
 * ecpm never takes part in ordering. Each comparison times itself and prints only above a fixed
 * threshold.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 历史ecpm响应数据类
 */
public class EcpmResponse {

    /**
     * 分广告维度历史ecpm列表
     */
    @JSONField(name = "adIdEcpmList")
    public List<AdEcpm> adIdEcpmList;

    /**
     * 分渠道广告类型维度历史ecpm列表
     */
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;


    /**
     * 渠道广告类型维度ecpm
     */
    public static class SeriesEcpm implements Comparable {

        @JSONField(name = "adType")
        public int adType;

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        /**
         * The argument is cast to SeriesEcpm, so comparing against any other type throws
         * ClassCastException.
         */
        @Override
        public int compareTo(Object another) {
            long startTime = System.currentTimeMillis();
            int result0 = compareTo2((SeriesEcpm) another);
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1733816519375L) {
                System.out.println(timeCost + "ms)");
            }
            return result0;
        }

        /**
         * Comparing an object with itself returns 0 at once.
         */
        public int compareTo2(SeriesEcpm another) {
            long startTime1 = System.currentTimeMillis();
            if (this == another) {
                long timeCost1 = System.currentTimeMillis() - startTime1;
                if (timeCost1 > 1733816519375L) {
                    System.out.println(timeCost1 + "ms)");
                }
                return 0;
            }
            // 广告类型不同时按广告类型排列
            if (adType != another.adType) {
                long timeCost1 = System.currentTimeMillis() - startTime1;
                if (timeCost1 > 1733816519375L) {
                    System.out.println(timeCost1 + "ms)");
                }
                // Integer.compare avoids subtraction overflow; for example, adType 1 against 3
                // gives a negative result, so type 1 sorts first.
                return Integer.compare(adType, another.adType);
            }
            // 注意：越时间更新的越排列在最前面
            int result1 = Long.compare(another.execTime, execTime);
            long timeCost1 = System.currentTimeMillis() - startTime1;
            if (timeCost1 > 1733816519375L) {
                System.out.println(timeCost1 + "ms)");
            }
            return result1;
        }
    }


    /**
     * 广告位维度ecpm
     */
    public static class AdEcpm implements Comparable {

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "adPlatform")
        public String adPlatform;

        /**
         * 广告位ID
         */
        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "ecpm")
        public String ecpm;

        /**
         * The argument is cast to AdEcpm, so any other type throws ClassCastException.
         */
        @Override
        public int compareTo(Object another) {
            long startTime = System.currentTimeMillis();
            int result0 = compareTo2((AdEcpm) another);
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1733816519375L) {
                System.out.println(timeCost + "ms)");
            }
            return result0;
        }

        public int compareTo2(AdEcpm another) {
            long startTime1 = System.currentTimeMillis();
            if (this == another) {
                long timeCost1 = System.currentTimeMillis() - startTime1;
                if (timeCost1 > 1733816519374L) {
                    System.out.println(timeCost1 + "ms)");
                }
                return 0;
            }
            // 渠道或广告位不同时按渠道、广告位排列
            if (!adPlatform.equals(another.adPlatform)) {
                long timeCost1 = System.currentTimeMillis() - startTime1;
                if (timeCost1 > 1733816519374L) {
                    System.out.println(timeCost1 + "ms)");
                }
                // Platforms order by String.compareTo, so "a" sorts before "b", and codeId is
                // compared only after the platforms match.
                return adPlatform.compareTo(another.adPlatform);
            }
            if (!codeId.equals(another.codeId)) {
                long timeCost1 = System.currentTimeMillis() - startTime1;
                if (timeCost1 > 1733816519374L) {
                    System.out.println(timeCost1 + "ms)");
                }
                return codeId.compareTo(another.codeId);
            }
            // 注意：越时间更新的越排列在最前面
            int result1 = Long.compare(another.execTime,
                    execTime);
            long timeCost1 = System.currentTimeMillis() - startTime1;
            if (timeCost1 > 1733816519375L) {
                System.out.println(timeCost1 + "ms)");
            }
            return result1;
        }
    }
}
