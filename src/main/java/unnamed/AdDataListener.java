package unnamed;

/**
 * 广告数据回调方法
 */
public interface AdDataListener extends AdCallback2 {


    /**
     * 数据更新
     *
     * @param data 广告数据
     */
    void onDataUpdated(Object data);

}
