/*
 * Confirmation popup with one numeric text field for entering years of work. makeCenterView builds
 * the field and setContentViewAfter fills it with the initial value. onSubmit hands the trimmed
 * text to the listener registered through setOnInputConfirmListener.
 */
package cn.com.brirerel.mooc.teacher;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.util.DecimalDigitsInputFilter;

public class WorkYearsPicker extends cn.com.brirerel.openlibrary.pickerlib.common.ConfirmPopup {

    // --------- 接口 -----------//
    public interface OnInputConfirmListener {
        void onConfirm(String text);
    }

    // --------- 成员变量 -----------//

    // 初始值显示
    private String initialValue;

    // InputEditText
    private EditText inputEdit;

    private OnInputConfirmListener listener;

    // --------- 构造函数 -----------//
    public WorkYearsPicker(Activity activity, String initialValue) {

        super(activity);

        // Kept until the content view is attached, at which point setContentViewAfter writes it
        // into the field.
        this.initialValue = initialValue;
    }

    // --------- 布局函数 -----------//

    @NonNull
    @Override
    protected View makeCenterView() {
        return createLayout();
    }

    /**
     * Builds a new field on each call and replaces inputEdit, so onSubmit and setContentViewAfter
     * act on the field built most recently.
     */
    @NonNull
    protected LinearLayout createLayout() {

        // 根视图
        LinearLayout rootView = new LinearLayout(activity);
        LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(rootViewParams);
        rootView.setOrientation(LinearLayout.VERTICAL);

        // 输入框
        inputEdit = new EditText(activity);
        inputEdit.setBackgroundColor(Color.parseColor("#FFFFFF")); //白色背景
        // Key input is limited to digits and the dot; DecimalDigitsInputFilter then filters what
        // the field accepts.
        inputEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890."));
        inputEdit.setHint("输入从业年限");
        inputEdit.setHintTextColor(getActivity().getResources().getColor(R.color.colorTextLightGrey));
        inputEdit.setFilters(new InputFilter[] {new DecimalDigitsInputFilter()});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Restores the light-grey hint colour whenever the field is emptied.
                if (editable.toString().length() <= 0) {
                    inputEdit.setHintTextColor(getActivity().getResources().getColor(R.color.colorTextLightGrey));
                }
            }
        });
        LinearLayout.LayoutParams inputEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixel values rather than dp, so the spacing looks different on
        // screens of different density.
        inputEditParams.setMargins(30, 100, 30, 100);
        inputEdit.setLayoutParams(inputEditParams);

        rootView.addView(inputEdit);


        return rootView;
    }



    /**
     * Requires makeCenterView() to have run first; otherwise inputEdit is still null here.
     */
    @Override
    protected void setContentViewAfter(View contentView) {

        // 初始默认值
        inputEdit.setText(initialValue);
     }

    // 回调输入内容
    @Override
    protected void onSubmit() {

        // Without a registered listener, confirming does nothing; the text passed on is trimmed
        // and may be empty.
        if (listener != null) {
            listener.onConfirm(inputEdit.getText().toString().trim());
        }
    }

    @Override
    public void show() {
        super.show();
    }




    /**
     * Must be set before the user confirms to receive the text; a later call replaces the earlier
     * listener.
     */
    public void setOnInputConfirmListener(OnInputConfirmListener listener) {

        this.listener = listener;
    }

}
