/*
 * Adds three fastjson-mapped string fields, read from snake_case JSON keys, to the base response.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorInfoResponse extends BaseResponse {
    @JSONField(name = "result_info")
    public String resultInfo;
    @JSONField(name = "error_src")
    public String errorSource;
    @JSONField(name = "error_type")
    public String errorType;
}
