/*
 * Response body bound by fastjson, mapping the snake_case keys error_type, result_info and
 * adpos_id onto public fields alongside BaseResponse's.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class AdPosResponse extends BaseResponse {
    @JSONField(name = "error_type")
    public String errorType;
    @JSONField(name = "result_info")
    public String resultInfo;
    @JSONField(name = "adpos_id")
    public String adposId;
}
