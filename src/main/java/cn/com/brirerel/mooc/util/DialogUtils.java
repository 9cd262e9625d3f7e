/*
 * Builds and shows a custom alert dialog from the dialog_alert layout. The dialog holds either a
 * text message or, in the second builder, a view supplied by the caller. Both builders follow the
 * same steps: return the shared currentDialog if it is still showing, inflate the layout, show a
 * title or a round icon, wire the confirm and cancel buttons, size the window and show it.
 * dismissAlertDialog cancels currentDialog and clears the reference.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DialogUtils {

	// 当前的对话框
	private static Dialog currentDialog; 
	
	/**
	 * 
	 * @Title: showAlertDialog
	 * @Description: 弹出提示框
	 * @param context title:对话框标题,为空则显示图标 iconResId:icon图标
	 *        message:详细内容 youStart:确定键监听 noStart:取消键监听
	 * @return Dialog
	 */
	public static Dialog showAlertDialog(final Context context, String title,
			int iconResId, String message, String youText, String noText,
			final View.OnClickListener youStart, final View.OnClickListener noStart,boolean Cancel) {
		// When the shared dialog is non-null and on screen, it is returned as it is and none of
		// the new arguments are applied, so a second dialog is never stacked over it.
		if(currentDialog != null && currentDialog.isShowing()){
			return currentDialog;
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int[] screenSize = AppUtils.getScreenSize(context);
		View dialogView = inflater.inflate(
				R.layout.dialog_alert, null);
		// The title and the round icon exclude each other: a non-empty title is shown as text,
		// while an empty or null title shows the icon loaded from iconResId.
		if (!TextUtils.isEmpty(title)) {
			TextView title_tx = (TextView) dialogView
					.findViewById(R.id.alert_title);
			title_tx.setVisibility(View.VISIBLE);
			title_tx.setText(title);
		} else {
			CircleImageView icon = (CircleImageView) dialogView
					.findViewById(R.id.alert_icon);
			icon.setImageResource(iconResId);
			icon.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(message)) {
			TextView message_tx = (TextView) dialogView
					.findViewById(R.id.alert_content);
			message_tx.setText(message);
		}
		TextView yes = (TextView) dialogView.findViewById(R.id.alert_yes);
		TextView no = (TextView) dialogView.findViewById(R.id.alert_no);
		TextView splite = (TextView) dialogView
				.findViewById(R.id.alert_splitter);

		final Dialog dialog = new Dialog(context, R.style.alertdialog);
		dialog.setContentView(dialogView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的值
		// The window is two thirds as wide as the first value from AppUtils.getScreenSize; if that
		// value is 1080, the width is 1080 * 2 / 3 = 720.
		lp.width = screenSize[0] * 2 / 3;

		dialogWindow.setAttributes(lp); // 设置生效
		// The Cancel flag controls both outside-touch and back-key dismissal, so false leaves the
		// buttons as the only way to close the dialog.
		dialog.setCanceledOnTouchOutside(Cancel);
		dialog.setCancelable(Cancel);

		// An empty confirm label removes that button and the splitter. The splitter is also
		// removed when the cancel label is empty, so it stays only when both buttons are shown.
		if (TextUtils.isEmpty(youText)) {
			yes.setVisibility(View.GONE);
			splite.setVisibility(View.GONE);
		} else {
			yes.setText(youText);
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller's listener, if any, runs first, then the dialog is cancelled.
					// cancel() also fires any cancel listener before dismissing.
					if (youStart != null)
						youStart.onClick(v);
					dialog.cancel();
				}
			});
		}

		if (TextUtils.isEmpty(noText)) {
			no.setVisibility(View.GONE);
			splite.setVisibility(View.GONE);
		} else {
			no.setText(noText);
			// Without a caller listener, the cancel button just cancels the dialog. A caller's
			// listener replaces that default, so the dialog stays open unless the listener closes
			// it.
			if (noStart == null) {
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			} else {
				no.setOnClickListener(noStart);
			}
		}
		dialog.show();
		return dialog;
		}
	/**
	 * 弹出提示框，内容为空时显示传入的自定义视图
	 */
	public static Dialog showAlertDialogWithView(final Activity activity, String title,
				int iconResId, View view1, String message, String youText, String noText,
				final View.OnClickListener youStart, final View.OnClickListener noStart,boolean Cancel) {
			if(currentDialog != null && currentDialog.isShowing()){
				return currentDialog;
			}
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int[] screenSize = AppUtils.getScreenSize(activity);
			View dialogView = inflater.inflate(
					R.layout.dialog_alert, null);
			if (!TextUtils.isEmpty(title)) {
				TextView title_tx = (TextView) dialogView
						.findViewById(R.id.alert_title);
				title_tx.setVisibility(View.VISIBLE);
				title_tx.setText(title);
			} else {
				CircleImageView icon = (CircleImageView) dialogView
						.findViewById(R.id.alert_icon);
				icon.setImageResource(iconResId);
				icon.setVisibility(View.VISIBLE);
			}
		    LinearLayout ll_container = (LinearLayout) dialogView
		            .findViewById(R.id.ll_container);
			// A non-empty message takes priority and view1 is ignored. Only an empty message with
			// a non-null view1 clears the container's children and adds view1 in their place.
			// view1 must not already have a parent, because ViewGroup.addView throws
			// IllegalStateException for such a child.
			if (!TextUtils.isEmpty(message)) {
				TextView message_tx = (TextView) dialogView
						.findViewById(R.id.alert_content);
				message_tx.setText(message);
			}else {
			    if (view1!=null){
		            ll_container.removeAllViews();
			        ll_container.addView(view1);
                }
            }
			TextView yes = (TextView) dialogView.findViewById(R.id.alert_yes);
			TextView no = (TextView) dialogView.findViewById(R.id.alert_no);
			TextView splite = (TextView) dialogView
					.findViewById(R.id.alert_splitter);

			final Dialog dialog = new Dialog(activity, R.style.alertdialog);
			dialog.setContentView(dialogView);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的值
			lp.width = screenSize[0] * 2 / 3;

			dialogWindow.setAttributes(lp); // 设置生效
			dialog.setCanceledOnTouchOutside(Cancel);
			dialog.setCancelable(Cancel);

			if (TextUtils.isEmpty(youText)) {
				yes.setVisibility(View.GONE);
				splite.setVisibility(View.GONE);
			} else {
				yes.setText(youText);
				// As in showAlertDialog, the caller's listener runs first, and the dialog is then
				// cancelled whatever that listener did.
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (youStart != null)
							youStart.onClick(v);
						dialog.cancel();
					}
				});
			}

			if (TextUtils.isEmpty(noText)) {
				no.setVisibility(View.GONE);
				splite.setVisibility(View.GONE);
			} else {
				no.setText(noText);
				if (noStart == null) {
					no.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				} else {
					no.setOnClickListener(noStart);
				}
			}
			dialog.show();
			return dialog;
		}
	/**
	 *
	 * @Title: dismissAlertDialog
	 * @Description: 关闭弹出框
	 */
	public static void dismissAlertDialog() {
		// Only a dialog that is showing is cancelled; the reference is cleared in either case.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.cancel();
		}
		currentDialog = null;
	}

}
