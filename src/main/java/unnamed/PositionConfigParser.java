/*
 * Converts the protobuf reply to JSON text with JsonFormat, then fastjson maps that text onto the
 * bean by matching field names.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

/**
 * 广告位配置应答转成 {@link PositionConfigBean}
 */
public class PositionConfigParser {
    public static PositionConfigBean parse(AdConfigProto.AdConfigResp resp) {
        return JSON.parseObject(new JsonFormat().printToString(resp), PositionConfigBean.class);
    }
}
