/*
 * Binds an order record from a DataModel of type 316 into a row: trade number, subject, amount
 * with a currency suffix, creation time as yyyy-MM-dd HH:mm:ss, a completion label and an optional
 * divider. Whether the divider shows is fixed for each holder by the showDivider constructor flag.
 * The row is wired for both click and long-click to the holder.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.OrderListBean;
import cn.com.brirerel.mooc.main_update.ItemClickListener;

import java.text.SimpleDateFormat;

public class OrderHolder extends ClickableViewHolder {
    RecyclerView.Adapter adapter;
    private boolean showDivider = true;
    private Context context;

    private final TextView tradeNoView;
    private final TextView typeView;
    private final TextView subjectView;
    private final TextView amountView;
    private final TextView createTimeView;
    private final TextView stateView;
    private final View dividerView;

    public OrderHolder(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemListener, boolean showDivider) {
        super(itemView, itemListener);
        this.adapter = adapter;
        this.context = context;
        itemView.setOnClickListener(this);
        // Passing the holder here compiles only because ClickableViewHolder implements
        // View.OnLongClickListener.
        itemView.setOnLongClickListener(this);
        this.showDivider = showDivider;

        tradeNoView = (TextView) itemView.findViewById(R.id.tv_order_trade_no);
        typeView = (TextView) itemView.findViewById(R.id.tv_order_type);
        subjectView = (TextView) itemView.findViewById(R.id.tv_order_subject);
        amountView = (TextView) itemView.findViewById(R.id.tv_order_total_amount);
        createTimeView = (TextView) itemView.findViewById(R.id.tv_order_createTime);
        stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
        dividerView = itemView.findViewById(R.id.item_course_div);
    }

    @Override
    public void bind(DataModel model, int pos) {
        if(model.type != 316){
            return;
        }

        OrderListBean data = (OrderListBean) model.object;
        tradeNoView.setText(data.getOut_trade_no());
        subjectView.setText(data.getSubject());
        amountView.setText(data.getTotal_amount()+"元");
        // A new SimpleDateFormat is built on every bind and uses the device's default locale and
        // time zone. Its format call accepts a Date or a Number such as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        createTimeView.setText(sdf.format(data.getCreateTime()));
        // Only state 2 gets the completed label; every other value, including unknown ones, shows
        // the not-completed label.
        if (data.getState() == 2){
            //2 完成
            stateView.setText("已完成");
        }else {
            stateView.setText("未完成");
        }

        // Visibility is set in both branches, so a reused row never keeps the setting from an
        // earlier bind.
        if (!showDivider){
            dividerView.setVisibility(View.GONE);
        }else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

}
