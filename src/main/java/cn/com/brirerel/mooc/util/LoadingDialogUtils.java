/*
 * Builds a non-cancelable loading dialog from a layout resource, with optional tip text; it is not
 * shown here, so the caller must show it and later dismiss it.
 */
package cn.com.brirerel.mooc.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

public class LoadingDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {

        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_lazy_loading, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_loading);
        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

        // 显示文本
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        } else {
            // A null or empty message sets the text view to GONE, so it takes no space and no
            // blank line appears.
            tipTextView.setVisibility(View.GONE);
        }

        // 创建自定义样式的Dialog
        Dialog mDialog = new Dialog(context, R.style.loading_dialog);
        // Neither the back key nor a touch outside closes the dialog, so code must dismiss it.
        mDialog.setCancelable(false); // 点击返回键不能取消
        mDialog.setCanceledOnTouchOutside(false); // 点击外部不能取消
        // 设置布局
        mDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return mDialog;
    }
}
