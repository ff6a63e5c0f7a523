// Stand-in for GDT's MultiProcessFlag (com.qq.e, Tencent ad SDK, not served): the multi-process switch, kept.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
