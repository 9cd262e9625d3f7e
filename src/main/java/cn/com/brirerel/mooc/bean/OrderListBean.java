package cn.com.brirerel.mooc.bean;

/**
 * An order, filled by Gson: trade number, subject, amount in yuan, creation time in milliseconds
 * and state (2 paid).
 */
public class OrderListBean {
    private String out_trade_no;
    private String subject;
    private String total_amount;
    private long createTime;
    private int state;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }
}
