// Stand-in for the maker's openlibrary pickerlib confirm popup (not served): a dialog with the view made
// by makeCenterView and 确定 / 取消 buttons; 确定 calls onSubmit.
package cn.com.brirerel.openlibrary.pickerlib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public abstract class ConfirmPopup {

    protected final Activity activity;
    private boolean canceledOnTouchOutside = true;

    protected ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    protected abstract View makeCenterView();

    /** Called with the view from makeCenterView once it is made, before the dialog shows. */
    protected void setContentViewAfter(View contentView) {
    }

    protected abstract void onSubmit();

    public void show() {
        View contentView = makeCenterView();
        setContentViewAfter(contentView);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(contentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSubmit();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
