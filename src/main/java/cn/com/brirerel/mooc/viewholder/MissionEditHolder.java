/*
 * Holds the form for a new mission: name, introduction, start date and end date. The two date
 * fields cannot be typed into; a tap opens a DatePickerDialog set to today, and the chosen day is
 * formatted, written into the field and, when an IndexedCallback was given, reported under that
 * field's view id. The name and introduction fields report their trimmed text to the same callback
 * after every change. bind is empty, so the form's state lives only in the EditTexts and in
 * whatever the callback stores.
 */
package cn.com.brirerel.mooc.viewholder;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.com.brirerel.mooc.IndexedCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 任务班课新建界面 班课信息
 * */
public class MissionEditHolder extends ClickableViewHolder {

    private Context context;

    /**
     * Public, so code outside the holder can read or set the fields directly.
     */
    public EditText nameEdit,introEdit,startTimeEdit,endTimeEdit;

    private IndexedCallback listener;

    public MissionEditHolder(Context context, View itemView, ItemClickListener itemClickListener,IndexedCallback listener2) {
        super(itemView, itemClickListener);
        this.context = context;
        itemView.setOnClickListener(this);
        this.listener=listener2;
        nameEdit = (EditText) itemView.findViewById(R.id.et_mission_name);
        introEdit = (EditText) itemView.findViewById(R.id.et_mission_introduction);
        startTimeEdit = (EditText) itemView.findViewById(R.id.et_start_datetime);
        //点击时弹出选择日期窗口
        startTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only to supply the dialog's initial year, month and day.
                final Calendar c = Calendar.getInstance();

                DatePickerDialog startDate = new DatePickerDialog(MissionEditHolder.this.context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Date 的年份从 1900 起算
                        startTimeEdit.setText(TimeUtils.formatDateDefault(new Date(year - 1900, month, dayOfMonth).getTime()));
                        // The callback receives the same formatted string as the field, tagged
                        // with the start field's id so that one callback can tell the fields
                        // apart.
                        if (listener != null) {
                            // The picker's month is zero-based and is passed to Date unchanged,
                            // which also counts months from zero; the Date is midnight of that day
                            // in the local time zone.
                            String putin=TimeUtils.formatDateDefault(new Date(year-1900, month, dayOfMonth).getTime());
                            listener.onItem(R.id.et_start_datetime,putin);
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                startDate.show();
            }
        });
        endTimeEdit = (EditText) itemView.findViewById(R.id.et_end_datetime);
        endTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();

                DatePickerDialog endDate = new DatePickerDialog(MissionEditHolder.this.context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Works the same way as the start date, but for the end field.
                        endTimeEdit.setText(TimeUtils.formatDateDefault(new Date(year - 1900, month, dayOfMonth).getTime()));
                        if (listener != null) {
                            String putin=TimeUtils.formatDateDefault(new Date(year-1900, month, dayOfMonth).getTime());
                            // Tagged with the end field's id, which keeps it apart from the start
                            // date.
                            listener.onItem(R.id.et_end_datetime, putin);
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                endDate.show();
            }
        });

        // With focus and input removed, the first tap goes straight to the click listener that
        // opens the picker instead of focusing the field and raising the keyboard.
        setEditable(startTimeEdit,false);
        setEditable(endTimeEdit,false);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (listener != null) {
                    // Runs after every edit, so the callback sees each intermediate value; a null
                    // Editable is reported as an empty string.
                    String in = s == null ? "" : s.toString().trim();
                    listener.onItem(R.id.et_mission_name,in);
                }
            }
        });

        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (listener != null) {
                    // The introduction is trimmed and reported the same way, under its own id.
                    String in = editable == null ? "" : editable.toString().trim();
                    listener.onItem(R.id.et_mission_introduction,in);
                }

            }
        });
    }

    /**
     * true restores plain text input; false removes focus, long press and the input type together.
     */
    private void setEditable(EditText t,boolean flag) {

        t.setFocusable(flag);
        t.setFocusableInTouchMode(flag);
        t.setLongClickable(flag);
        t.setInputType(flag ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    /**
     * Nothing is filled from the model, so a reused holder keeps whatever was typed into it.
     */
    @Override
    public void bind(DataModel dataModel, int position) {

    }
}
