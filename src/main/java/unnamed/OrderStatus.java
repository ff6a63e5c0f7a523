/*
 * Plain holder pairing an order number with an integer status; defaults are null and 0.
 */
package unnamed;

public class OrderStatus {
    private String orderNo;
    private int status;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
