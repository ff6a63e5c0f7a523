package unnamed;

/**
 * 服务端返回与本地出错记录的上报基类
 */
public class BaseResponse extends EventBean {
}
