/*
 * resolve places HostAppConfig.envConfig.currentHost first, then getEventName(), then the request
 * path. dispatch adds RequestBuilderHolder's headers only when useCommonParams is true, and
 * executes the request either way.
 */
package unnamed

/**
 * 接口请求基类：拼接服务器地址与路径，附上公共请求头后发出
 */
abstract class BaseReporter {

    /** 模块路径 */
    abstract fun getEventName(): String

    protected fun joinPath(base: String, path: String): String {
        if (base.isEmpty()) return path
        if (path.isEmpty()) return base
        // Exactly one slash joins two non-empty parts: ("h/", "/a") gives "h/a". An empty side
        // returns the other side unchanged.
        return base.trimEnd('/') + "/" + path.trimStart('/')
    }

    protected fun resolve(path: String): String =
        joinPath(HostAppConfig.envConfig.currentHost, joinPath(getEventName(), path))

    protected fun dispatch(request: AdNetwork.RequestBuilder, useCommonParams: Boolean) {
        if (useCommonParams) {
            request.addHeaders(RequestBuilderHolder.headers())
        }
        request.execute()
    }
}
