package unnamed;

import java.util.List;

/**
 * SDK状态监听器
 */
public interface SdkStateListener {

    /**
     * 获取状态
     */
    int getStatus();

    /**
     * 设置允许的状态码
     *
     * @param allowedCodes 允许的状态码
     */
    void setAllowedCodes(List<Integer> allowedCodes);

    /**
     * 判定状态码是否允许
     */
    boolean isCodeAllowed(int code);

    /**
     * 清理现场
     */
    void clearState();

    /**
     * 处理请求
     */
    boolean handleRequest(DownloadListener2 request);

    /**
     * 处理响应
     */
    boolean handleResponse(DownloadListener2 response);
}
