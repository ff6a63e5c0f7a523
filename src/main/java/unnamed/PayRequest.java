/*
 * Order parameters for the inner-buy payment: productId and extra are fixed in the constructor,
 * and every other option is set through setters afterwards. Unset options default to null, 0 or
 * false.
 */
package unnamed;

/** 下单参数：商品、附加信息与支付页的显示方式 */
public class PayRequest {
    private final String productId;
    private final String extra;
    /**
     * The only optional field with a getter; null until setProductName is called.
     */
    private String productName;
    private int mode;
    private boolean cancelable;
    private boolean autoClose;
    private boolean debug;
    private boolean showResult;

    public PayRequest(String productId, String extra) {
        this.productId = productId;
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public String getExtra() {
        return extra;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stored as given; no range is checked here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }
}
