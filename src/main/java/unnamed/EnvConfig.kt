/*
 * Holds an environment code and four host strings. The builder starts on environment 1 with empty
 * hosts; backup and extra hosts are only stored.
 */
package unnamed

/**
 * 网络环境：1 正式，其它为测试
 */
class EnvConfig private constructor(
    val environment: Int,
    val host: String,
    val testHost: String,
    val backupHost: String,
    val extraHost: String
) {
    /**
     * Environment 0 and 2 both count as test; only 1 does not.
     */
    val isTest: Boolean
        get() = environment != 1

    /** 当前环境使用的服务器地址 */
    val currentHost: String
        get() = if (isTest) testHost else host

    class Builder {
        /**
         * Hosts never set stay empty strings in the built config.
         */
        private var environment = 1
        private var host = ""
        private var testHost = ""
        private var backupHost = ""
        private var extraHost = ""

        fun setEnvironment(value: Int) = apply { environment = value }
        fun setHost(value: String) = apply { host = value }
        fun setTestHost(value: String) = apply { testHost = value }
        fun setBackupHost(value: String) = apply { backupHost = value }
        fun setExtraHost(value: String) = apply { extraHost = value }
        fun build() = EnvConfig(environment, host, testHost, backupHost, extraHost)
    }
}
