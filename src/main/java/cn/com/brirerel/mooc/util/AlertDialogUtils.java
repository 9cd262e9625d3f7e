/*
 * Shows a dialog with confirm and cancel buttons and keeps the latest one in a static field so
 * repeated calls can reuse it. Each button runs its optional callback and then dismisses the
 * stored dialog. The cancelable flag controls touch-outside and back-key dismissal together.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.com.brirerel.mooc.CompleteCallback;
import cn.com.brirerel.mooc.R;

public class AlertDialogUtils {
    /**
     * Holds the most recently created dialog, which the reuse check and both button handlers read.
     * It keeps a reference to its owner activity until a newer dialog replaces it.
     */
    private static AlertDialog dialog;

    public static AlertDialog showAlertDialog(final Activity activity,
                                              String title,
                                              String msg,
                                              final CompleteCallback completeCallback,
                                              final CompleteCallback cancelCallback,
                                              final boolean cancelable) {
        // While a dialog of a live activity is showing, a new call returns it as is and ignores
        // the new title, message and callbacks.
        Activity owner = dialog != null ? dialog.getOwnerActivity() : null;
        if (dialog != null && dialog.isShowing() && owner != null && !owner.isFinishing()
                && !owner.isChangingConfigurations()) {
            return dialog;
        }
        // Execution reaches here when there is no dialog, the stored one is hidden, or its owner
        // is finishing or changing configuration; a fresh dialog then replaces the stored one.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.mipmap.application_logo);
        builder.setTitle(title);
        builder.setMessage(msg);

        // 添加AlertDialog.Builder对象的setPositiveButton()方法
        builder.setPositiveButton(activity.getString(R.string.str_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The callback runs before dismissal, while the dialog is still on screen; a null
                // callback is skipped.
                if (completeCallback != null) {
                    completeCallback.onComplete();
                }
                AlertDialogUtils.dialog.dismiss();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (cancelCallback != null) {
                    cancelCallback.onComplete();
                }
                AlertDialogUtils.dialog.dismiss();
            }
        });

        // 用AlertDialog.Builder对象的create()方法来创建对象，紧接着用show()方法来显示
        dialog = builder.create();
        // Setting the owner is what lets the reuse check read that activity's state on later
        // calls.
        dialog.setOwnerActivity(activity);
        //	点击其他地方是否隐藏
        dialog.setCanceledOnTouchOutside(cancelable);
        //	返回键是否可取消
        dialog.setCancelable(cancelable);
        dialog.show();

        return dialog;
    }

}
