/*
 * Keeps the constructor's Context in a protected final field for subclasses. getBaseUrl and
 * encrypt have no shared implementation.
 */
package unnamed;

import android.content.Context;

/**
 * 向广告服务发请求的基类：请求地址由各子类按服务拼出并签名
 */
public abstract class BaseAdRequester {
    protected final Context context;

    public BaseAdRequester(Context context) {
        this.context = context;
    }

    /** 给接口路径签名后的完整地址 */
    public abstract String encrypt(String url);

    public abstract String getBaseUrl();
}
