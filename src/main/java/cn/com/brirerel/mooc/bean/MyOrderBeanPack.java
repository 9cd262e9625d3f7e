package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * One page of the user's orders, filled by Gson from the "data" object {totalCount, orderList}.
 */
public class MyOrderBeanPack {
    private int totalCount;
    private List<OrderListBean> orderList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }
}
