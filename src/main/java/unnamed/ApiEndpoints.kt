/*
 * Supplies the server base URL and the relative endpoint paths for auth, theme, search and music
 * order calls, all under one service prefix. getBaseUrl reads AppConfig.getEnvironment() on every
 * call instead of caching, so the host follows the current setting.
 */
package unnamed

// 接口路径
object ApiEndpoints {

    fun getBaseUrl(): String {
        // Default host; the when below replaces it only for environment values 0 and 2, so 1 or
        // any other value keeps it.
        var baseUrl = "https://prod.host.example/"

        // 根据环境变量，使用不同的BaseUrl
        when (AppConfig.getEnvironment()) {
            0 -> baseUrl = "https://dev.host.example/"
            2 -> baseUrl = "https://www.host.example/"
        }
        return baseUrl
    }

    const val QUICK_LOGIN_BY_PHONE_PATH = "innovate-wallpaper-service/api/auth/quickLoginByPhone"

    const val SEND_MSG_CODE_PATH = "innovate-wallpaper-service/api/auth/sendMsgCode"

    const val ADD_ORDER_PATH = "innovate-wallpaper-service/api/music/addOrder"

    const val SEARCH_THEME_PATH = "innovate-wallpaper-service/api/search/theme"

    const val THEME_INDEX_PAGE_PATH = "innovate-wallpaper-service/api/theme/index/page"

    const val CHECK_BEFORE_PATH = "innovate-wallpaper-service/api/music/checkBefore"

    const val QUERY_ORDER_PATH = "innovate-wallpaper-service/api/music/queryOrder"

    const val CATEGORY_VERSION_PATH = "innovate-wallpaper-service/api/theme/categoryVersion"

    const val LOGIN_BY_CODE_PATH = "innovate-wallpaper-service/api/auth/loginByCode"

    const val THEME_PAGE_PATH = "innovate-wallpaper-service/api/theme/page"
}
