/*
 * Edits one work-experience entry: company, duty, start time and end time. loadExtras takes the
 * entry from the launching intent or creates an empty one, and every view then writes straight
 * into that object. Updates go through a main-thread handler: message 200 copies the object into
 * the views, and message 201 re-checks whether save may be enabled. Save and delete both call
 * HttpUtil.updateTeacherInfo. A successful save keeps the screen open, while a successful delete
 * returns the entry with RESULT_CANCELED and finishes.
 */
package cn.com.brirerel.mooc.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.ByteCountListener;
import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.ResponseCallback;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 工作经历页面
 */
public class WorkExperienceActivity extends BaseActivity {


    /**
     * Set in onCreate and used for hiding the keyboard and for the network calls.
     */
    private Context context;

    private RelativeLayout headerLayout;

    ImageView backButton;
    private TextView saveButton;
    private EditText companyEdit;
    private EditText dutyEdit;
    private RelativeLayout joinInTimeLayout;
    private EditText joinInTimeEdit;
    private RelativeLayout joinOutTimeLayout;
    private EditText joinOutTimeEdit;
    private TextView deleteButton;

    // 进入页面的方式：新建/修改
    String action = "teacher_action_new";

    // hold the data
    private WorkExperience workExperience;

    /**
     * Holds the activity only weakly; its run calls applyStatusBarPadding while the activity still
     * exists.
     */
    private WeakActivityRunnable activityRunnable = new WeakActivityRunnable(this);
    /**
     * Created with the activity on the main thread, so its messages run on the main looper; it
     * references the activity only weakly.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this);


    @Override
    public void onBackPressed() {
        // Routes the back key through the toolbar back button, so both exits finish the same way
        // without setting a result.
        backButton.performClick();
    }

    @Override
    protected void onResume() {
        // Message 200 is queued after super.onResume, so the views are refilled each time the
        // activity resumes, including the first time after onCreate.
        super.onResume();

        // 页面加载数据
        handler.obtainMessage(200).sendToTarget();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_teacher_work_experience);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // loadExtras must run before initViews, because the listeners and populateViews use
        // workExperience without a null check.
        loadExtras();
        initViews();
    }

    /**
     * Empty; WeakActivityRunnable is its only caller.
     */
    private void applyStatusBarPadding() {
    }

    private void initViews() {

        headerLayout = (RelativeLayout) findViewById(R.id.rl_teacher_work_experience_header);
        setViewBgColor(headerLayout, colorBlue);

        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("工作经历");

        backButton = (ImageView)findViewById(R.id.iv_toolbar_back);
        backButton.setImageResource(R.drawable.icon_return_selector);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton = (TextView)findViewById(R.id.tv_confirm);
        saveButton.setText(getResources().getString(R.string.str_save));
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitWorkExperience();
            }
        });

        companyEdit = (EditText) findViewById(R.id.et_companyname);
        companyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged also fires when populateViews calls setText, so the object
                // receives the trimmed text and the save state is re-checked either way.
                workExperience.WEname = editable.toString().trim();
                handler.obtainMessage(201).sendToTarget();
            }
        });

        dutyEdit = (EditText) findViewById(R.id.et_ositi);
        dutyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                workExperience.duty = editable.toString().trim();
                handler.obtainMessage(201).sendToTarget();
            }
        });

        joinInTimeLayout = (RelativeLayout) findViewById(R.id.rl_joinin_time);
        joinInTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 隐藏键盘
                AppUtils.hideSoftInput((Context) context, (View) companyEdit);

                // Falls back to the current time when begin_time is null or not a number, since
                // Long.parseLong throws NumberFormatException in both cases; the picker then opens
                // on the current year.
                long timeStamp = System.currentTimeMillis();
                try {
                    timeStamp = Long.parseLong(workExperience.begin_time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // No start bound is passed, so years run from 1920 and 至今 is never offered. The
                // end time caps the range, and an end of "0" (至今) or null counts as no cap, that
                // is the current year and month.
                DatePickerUtil.showDatePicker(WorkExperienceActivity.this, timeStamp, null,
                        workExperience.end_time, new ByteCountListener() {
                            @Override
                            public void onBytes(long bytes) {

                                workExperience.begin_time = String.valueOf(bytes);
                                handler.obtainMessage(200).sendToTarget();
                            }
                        });
            }
        });
        joinInTimeEdit = (EditText) findViewById(R.id.tv_joinin_time_value);
        // The field only displays the formatted time: it takes no keyboard, no key input and no
        // focus. A tap is forwarded to the row, which opens the picker.
        joinInTimeEdit.setInputType(InputType.TYPE_NULL);
        joinInTimeEdit.setKeyListener(null);
        joinInTimeEdit.setFocusable(false);
        joinInTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinInTimeLayout.performClick();
            }
        });

        joinOutTimeLayout = (RelativeLayout) findViewById(R.id.rl_joinout_time);
        joinOutTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 隐藏键盘
                AppUtils.hideSoftInput((Context) context, (View) companyEdit);

                long timeStamp = System.currentTimeMillis();
                try {
                    timeStamp = Long.parseLong(workExperience.end_time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The start time becomes the lower bound and the range runs to the current month.
                // Once a start time is set, 至今 is offered, and picking it stores "0".
                DatePickerUtil.showDatePicker(WorkExperienceActivity.this, timeStamp, workExperience.begin_time, null, new ByteCountListener() {
                    @Override
                    public void onBytes(long bytes) {

                        workExperience.end_time = String.valueOf(bytes);
                        handler.obtainMessage(200).sendToTarget();
                    }
                });
            }
        });
        joinOutTimeEdit = (EditText) findViewById(R.id.tv_joinout_time_value);
        joinOutTimeEdit.setInputType(InputType.TYPE_NULL);
        joinOutTimeEdit.setFocusable(false);
        joinOutTimeEdit.setKeyListener(null);
        joinOutTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinOutTimeLayout.performClick();
            }
        });

        deleteButton = (TextView)findViewById(R.id.tv_workexperience_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteInfo();
            }
        });
    }

    // check data form status
    private boolean isFormValid() {

        // Checks the displayed texts rather than the object. The time fields carry a label prefix,
        // so they count as filled once populateViews has set them.
        if (TextUtils.isEmpty(companyEdit.getText().toString().trim())) {
            return false;
        }

        if (TextUtils.isEmpty(dutyEdit.getText().toString().trim())) {
            return false;
        }

        if (TextUtils.isEmpty(joinInTimeEdit.getText().toString().trim())) {
            return false;
        }

        if (TextUtils.isEmpty(joinOutTimeEdit.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    // 更改工作经历的保存按钮状态
    private void refreshSaveButton() {

        if (isFormValid()) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    // 页面加载数据
    private void populateViews() {

        // A view is only overwritten when the object has a value, so an empty value leaves the
        // view's current text in place.
        if (workExperience != null && !TextUtils.isEmpty(workExperience.WEname)) {
            companyEdit.setText(workExperience.WEname);
        }

        if (workExperience != null && !TextUtils.isEmpty(workExperience.duty)) {
            dutyEdit.setText(workExperience.duty);
        }

        if (workExperience != null && !TextUtils.isEmpty(workExperience.begin_time)) {

            try {
                String joinInTimeStr = TimeUtils.formatDate(Long.parseLong(workExperience.begin_time));
                joinInTimeEdit.setText("入职时间 " + joinInTimeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (workExperience != null && !TextUtils.isEmpty(workExperience.end_time)) {

            try {
                // "0" is the 至今 marker written by the end-time picker; it is shown as 至今 rather
                // than formatted as a timestamp.
                String joinOutTimeStr = "0".equals(workExperience.end_time) ? "至今"
                        : TimeUtils.formatDate(Long.parseLong(workExperience.end_time));
                joinOutTimeEdit.setText("离职时间 " + joinOutTimeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // An entry without an id has never been saved, so delete stays hidden until a save returns
        // an id.
        if (TextUtils.isEmpty(workExperience.id)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除单个条目
     */
    public void deleteInfo() {
        ResponseCallback deleteWEStatusCallback = new ResponseCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_net_error));
            }

            @Override
            public void onSuccess(Object newInfo) {
            }

            @Override
            public void onUpdate(Object newInfo) {

                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_op_success));

                Intent intent = new Intent();
                // The deleted entry goes back under the same extra key used to launch this screen.
                intent.putExtra("teacher_workexperience", workExperience);
                setResult(RESULT_CANCELED, intent);
                finish();

            }

            @Override
            public void onProgress(int progress) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_op_failed));
            }

            @Override
            public void onError(Exception ex) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_net_error));
            }
        };
        // Deletion sends mode 0 with only the entry's id, through the same call that saving uses.
        HttpUtil.updateTeacherInfo(context, 2,
                0,
                null, null, null, null, null,
                -1, workExperience.id, null, null,
                null, null, null,
                null, null, deleteWEStatusCallback);
    }

    // 工作经历的保存按钮
    private void submitWorkExperience() {

        // Mode 1 is sent for a new entry and mode 2 for an edit. An empty id forces mode 1 even
        // when the screen was opened for editing.
        int mode = 1;
        // 编辑
        if (action.equalsIgnoreCase("teacher_action_edit")) {
            mode = 2;
        // 新建
        } else if (action.equalsIgnoreCase("teacher_action_new")) {
            mode = 1;
        }

        // 空ID则为新增, 后台会返回ID
        mode = TextUtils.isEmpty(workExperience.id) ? 1 : mode;


        ResponseCallback createWEStatusCallback = new ResponseCallback() {
            @Override
            public void onStart() {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_net_error));
            }

            @Override
            public void onSuccess(Object newInfo) {
            }

            @Override
            public void onUpdate(Object newInfo) {

                // The onUpdate payload is cast to the id string. It is only adopted when the entry
                // had no id.
                String newId = (String)newInfo;

                // 如果之前是空ID(新增的情况)，返回的数据再次赋予实体类
                if (TextUtils.isEmpty(workExperience.id)) {
                    workExperience.id = newId;
                    // Switching to edit makes the next save send mode 2 for the same record.
                    action = "teacher_action_edit";
                }
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_op_success));
                // Refilling the views after success reveals the delete button now that the entry
                // has an id.
                handler.obtainMessage(200).sendToTarget();
            }

            @Override
            public void onProgress(int progress) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_op_failed));
            }

            @Override
            public void onError(Exception ex) {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getResources().getString(R.string.str_net_error));
            }
        };
        HttpUtil.updateTeacherInfo(context, 2,
                mode,
                null, null, null, null, null,
                -1, workExperience.id, workExperience.WEname, null,
                workExperience.duty, workExperience.begin_time, workExperience.end_time,
                null, null, createWEStatusCallback);
    }


    // 加载工作经历的数据
    private void loadExtras() {

        // Reads the entry under the key that newInstance writes. A missing entry means a new
        // record, and afterwards workExperience is never null.
        workExperience = (WorkExperience) getIntent().getSerializableExtra("teacher_workexperience");
        if (workExperience == null) {
            action = "teacher_action_new";
            workExperience = new WorkExperience();
        } else {
            action = "teacher_action_edit";
        }
    }

    /**
     * Builds the launch intent; passing null opens the screen in new-entry mode.
     */
    public static Intent newInstance(Context context, WorkExperience workExperience) {

        Intent intent  = new Intent(context, WorkExperienceActivity.class);

        intent.putExtra("teacher_workexperience", workExperience);
        return intent;
    }




    public static class WeakActivityRunnable implements Runnable {

        private WeakReference<WorkExperienceActivity> activityRef;

        public WeakActivityRunnable(WorkExperienceActivity activity) { activityRef = new WeakReference<WorkExperienceActivity>(activity); }
        @Override
        public void run() {
            WorkExperienceActivity activity = activityRef.get();
            if (activity != null) {
                activity.applyStatusBarPadding();
            }
        }
    }

    // use static handler to avoid potential retain of it lead of memory leak
    private static class WeakActivityHandler extends Handler {

        private final WeakReference<WorkExperienceActivity> activityRef;

        private WeakActivityHandler(WorkExperienceActivity activity) {
            activityRef = new WeakReference<WorkExperienceActivity>(activity);
        }


        /**
         * Messages that arrive after the activity is collected are dropped. 200 refills the views,
         * 201 refreshes the save button, and any other code is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            WorkExperienceActivity activity = activityRef.get();
            if (activity != null) {

                if (msg.what == 200) {

                    activity.populateViews();
                } else if (msg.what == 201) {
                    activity.refreshSaveButton();
                }
            }
        }
    }
}
