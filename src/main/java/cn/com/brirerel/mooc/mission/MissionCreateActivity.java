/*
 * Screen for creating or editing a study-plan mission from a name, a start and end date, an
 * introduction, a list of selected courses and a list of selected members. A RecyclerView adapter
 * shows the fixed form rows and reports typed text through an IndexedCallback and button taps
 * through a PositionClickListener. Those callbacks update the fields of the activity, which stay
 * the single source for every submit. Course and member lists come back from selection screens
 * through onActivityResult and are redrawn as child rows. Saving and publishing run the same
 * checks and call PlatformApi.submitStudyPlan, differing only in the status flag and the messages.
 */
package cn.com.brirerel.mooc.mission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.viewholder.MissionEditHolder;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.IndexedCallback;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main.BaseClickListener;
import cn.com.brirerel.mooc.main_update.DividerItemDecoration;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.missionutils.MemberModel;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.DialogUtils;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.share.ShareDialog;
import cn.com.brirerel.mooc.view.RTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens open it by route rather than by class.
 * An intent with isTempSave true reloads an existing plan into the form.
 */
@Route(path = "/ui/mission_new")
public class MissionCreateActivity extends BaseActivity {
    private RelativeLayout toolbar;
    private ImageView backButton;
    private TextView confirmButton;
    private TextView titleView;

    private RecyclerView recyclerView;
    private RTextView publishButton;
    private RTextView saveButton;

    /**
     * Set to this activity in onCreate and used for toasts and the loading dialog.
     */
    private Context context;

    private CourseListAdapter adapter;

    /**
     * Set only by inputChangeListener or by loadStudyPlan, and read by the validation in saveDraft
     * and publishMission.
     */
    private String missionName;

    /**
     * Date text in the yyyy-MM-dd form that both submit paths parse.
     */
    private String startTime;

    private String endTime;

    /**
     * Optional. Both submit paths cut it to 200 characters in place, so the stored value is
     * shortened as well.
     */
    private String introduction;
    ButtonClickListener clickListener;
    /**
     * Shared between the member rows, the member selection screen, which receives it as DATA, and
     * the submit call, which requires it to be non-empty.
     */
    private List<MemberModel> members = new ArrayList<>();
    /**
     * Source for the course rows, for the comma-joined course ids and for the total class hours
     * handed to AppUtils.getTotalClassHours.
     */
    private List<CourseBean> courses = new ArrayList<>();
    /**
     * Kept in a field so the dialog's own button listeners, which run after the assignment, can
     * dismiss it.
     */
    private Dialog exitDialog;
    /**
     * Both flags start true, so course and member child rows are shown until the user folds a
     * section.
     */
    public boolean bCourseunfold = true;
    public boolean bMemberunfold = true;

    /**
     * Receives the view id of the tapped control plus the adapter position of its row, and chooses
     * an action from the id alone.
     */
    private PositionClickListener adapterClickListener = new PositionClickListener() {
        @Override
        public void onClick(int id, int position) {
            if (id == R.id.tv_mission_course_add) {
                // Request code 221 is matched in onActivityResult. The current selection is passed
                // along so the picker can show what is already chosen.
                ARouter.getInstance().build("/ui/course_select")
                        .withString("catagory", "CATAGORY_TYPE_SEARCH")
                        .withString("sort", "SORT_DEFAULT")
                        .withSerializable("DATA", (Serializable) courses)
                        .navigation(MissionCreateActivity.this, 221);
            } else if (id == R.id.tv_mission_member_add) {
                ARouter.getInstance().build("/ui/member_select")
                        .withSerializable("DATA", (Serializable) members)
                        .navigation(MissionCreateActivity.this, 222);
            } else if (id == R.id.iv_mission_course_delete) {
                // The position indexes the full adapter list, so this row must be a course child
                // row whose object is a CourseBean, or the cast fails.
                DataModel model = adapter.getItems().get(position);
                CourseBean b = (CourseBean)model.object;
                // List.remove(Object) removes only the first element equal to this bean, then the
                // course rows are rebuilt from what remains.
                courses.remove(b);
                refreshCourses();
            } else if (id == R.id.iv_mission_member_delete) {
                DataModel model = adapter.getItems().get(position);
                MemberModel b = (MemberModel)model.object;
                members.remove(b);
                refreshMembers();
            } else if (id == R.id.iv_mission_course_unfold) {
                // Folding does not touch the list itself. refreshCourses simply builds no child
                // rows while the flag is false.
                bCourseunfold = !bCourseunfold;
                refreshCourses();
            } else if (id == R.id.iv_mission_member_unfold) {
                bMemberunfold = !bMemberunfold;
                refreshMembers();
            }
        }
    };

    /**
     * Receives the edit-text id and its current value from the adapter and copies non-empty
     * strings into the matching field. Values that are not strings, and unknown ids, are ignored.
     */
    private IndexedCallback inputChangeListener = new IndexedCallback() {
        @Override
        public void onItem(int id, Object value) {
            switch (id) {
                case R.id.et_mission_name:
                    if (value instanceof String) {
                        String s = (String)value;
                        // An empty value leaves the previous value in place, so clearing the box
                        // does not clear the field.
                        if (!TextUtils.isEmpty(s)) {
                            missionName = s;
                        }
                    }
                    break;
                case R.id.et_start_datetime:
                    if (value instanceof String) {
                        String s = (String)value;
                        if (!TextUtils.isEmpty(s)) {
                            startTime = s;
                        }
                    }
                    break;
                case R.id.et_end_datetime:
                    if (value instanceof String) {
                        String s = (String)value;
                        if (!TextUtils.isEmpty(s)) {
                            endTime = s;
                        }
                    }
                    break;

                case R.id.et_mission_introduction:
                    if (value instanceof String) {
                        String s = (String)value;
                        if (!TextUtils.isEmpty(s)) {
                            introduction = s;
                        }
                    }
                    break;
            }
        }
    };
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DataModel model = adapter.getItems().get(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    /**
     * Validates the form and submits it with status "0". The checks run in this order and stop at
     * the first failure with a toast: name present, name length 2 to 20, start date, end date,
     * start not after end, non-empty total class hours, then at least one member. Success is
     * signalled through onUpdate, which closes the screen.
     */
    private void saveDraft() {
        if (TextUtils.isEmpty(missionName)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务名称");
            return;
        }
        // Counts Java chars. For example "A" (length 1) is rejected, while a 20-character name
        // passes.
        if (missionName.length() < 2 || missionName.length() > 20) {
            ToastUtil.getInstance().showToast(context, "任务名称,限制字数在2——20之间，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务起始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务结束时间");
            return;
        }
        // Both dates are parsed with the same day pattern, so an equal start and end, such as 2
        // and 2 after parsing, passes the start > end check.
        long start = TimeUtils.parseDateWithPattern(startTime, "yyyy-MM-dd");
        long end = TimeUtils.parseDateWithPattern(endTime, "yyyy-MM-dd");

        if (start > end) {
            ToastUtil.getInstance().showToast(context, "请正确设置结束时间");
            return;
        }
        // Derived only from the selected courses, so an empty course list is expected to make this
        // empty and stop here.
        String totalClassHours = AppUtils.getTotalClassHours(courses);
        if (TextUtils.isEmpty(totalClassHours)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务完成课时数");
            return;
        }

        if (!TextUtils.isEmpty(introduction) && introduction.length() > 200) {
            introduction = introduction.substring(0, 200);
        }

        // Built before the member check. If members is empty the string is simply discarded.
        String courseIds = buildCourseIds();

        if (members.size() <= 0) {
            ToastUtil.getInstance().showToast(context, "需要选择用户和课程");
            return;
        }
        // Any dialog still showing is closed first, so only the new "saving" dialog is visible.
        // The dialog cannot be dismissed by touching outside it.
        dismissLoading();
        loadingDialog = loadingDialog.show(this,"正在暂存，请稍后…",true,null);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Same call as in publishMission except the "0" status argument. studyPlanId stays empty
        // for a new plan and holds the loaded id when editing a saved draft.
        PlatformApi.submitStudyPlan(context
                , missionName
                , startTime
                , endTime
                , introduction
                , courseIds
                , totalClassHours
                , members
                , "0"
                , studyPlanId
                , new LoadCallback() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object value) {
                        dismissLoading();
                    }

                    @Override
                    public void onProgress(int process) {
                        ToastUtil.getInstance().showToast(context, "暂存失败。");
                        dismissLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                    }

                    // The only callback here that shows the success toast and finishes the
                    // activity.
                    @Override
                    public void onUpdate(Object value) {
                        dismissLoading();
                        ToastUtil.getInstance().showToast(context, "暂存成功。");
                        finish();
                    }
                });
    }

    /**
     * Joins non-empty course ids with commas. A separator is added unless the current bean is, by
     * reference, the last element. For example ids 7, 8 and 9 give "7,8,9". A null or empty list
     * gives "".
     */
    private String buildCourseIds() {
        StringBuilder sb = new StringBuilder();
        if (courses != null && courses.size() > 0) {
            for (CourseBean c : courses) {
                if (!TextUtils.isEmpty(c.courseID)) {
                    sb.append(c.courseID);
                    // Compares object identity, not equality, against the final list element.
                    if (c != courses.get(courses.size()-1)) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same validation chain as saveDraft, then submits with status "1" and shows create messages
     * instead of save messages.
     */
    private void publishMission() {
        if (TextUtils.isEmpty(missionName)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务名称");
            return;
        }
        if (missionName.length() < 2 || missionName.length() > 20) {
            ToastUtil.getInstance().showToast(context, "任务名称,限制字数在2——20之间，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务起始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务结束时间");
            return;
        }
        long start = TimeUtils.parseDateWithPattern(startTime, "yyyy-MM-dd");
        long end = TimeUtils.parseDateWithPattern(endTime, "yyyy-MM-dd");

        if (start > end) {
            ToastUtil.getInstance().showToast(context, "请正确设置结束时间");
            return;
        }
        String totalClassHours = AppUtils.getTotalClassHours(courses);
        if (TextUtils.isEmpty(totalClassHours)) {
            ToastUtil.getInstance().showToast(context, "需要设置任务完成课时数");
            return;
        }

        if (!TextUtils.isEmpty(introduction) && introduction.length() > 200) {
            introduction = introduction.substring(0, 200);
        }

        String courseIds = buildCourseIds();

        if (members.size() <= 0) {
            ToastUtil.getInstance().showToast(context, "需要选择用户和课程");
            return;
        }

        dismissLoading();
        loadingDialog = loadingDialog.show(this,"正在创建，请稍后…",true,null);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The "1" status argument is the only request difference from saveDraft. onUpdate again
        // closes the screen on success.
        PlatformApi.submitStudyPlan(context
                , missionName
                , startTime
                , endTime
                , introduction
                , courseIds
                , totalClassHours
                , members
                , "1"
                , studyPlanId
                , new LoadCallback() {
                    @Override
                    public void onStart() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object value) {
                        dismissLoading();
                    }

                    @Override
                    public void onProgress(int process) {
                        ToastUtil.getInstance().showToast(context, "创建失败。");
                        dismissLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                    }

                    @Override
                    public void onUpdate(Object value) {
                        dismissLoading();
                        ToastUtil.getInstance().showToast(context, "创建成功。");
                        finish();
                    }
                });
    }

    /**
     * Safe to call when the dialog was never shown. Exceptions from dismiss are caught and printed
     * so the callbacks that call this keep running.
     */
    private void dismissLoading() {
        try {
            if(null != loadingDialog && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the launching intent in loadStudyPlan and decides whether an existing plan is
     * fetched.
     */
    private boolean isTempSave = false;
    /**
     * Defaults to "" and is replaced by the intent extra only when editing a saved draft.
     */
    private String studyPlanId = "";
    /**
     * Created in onCreate before any submit can run, because both submit paths call show on this
     * reference.
     */
    private ShareDialog loadingDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_create);
        clickListener = new ButtonClickListener();
        context = this;
        // Must exist before a save or publish tap, since the submit paths call show on this
        // instance.
        loadingDialog = new ShareDialog(context);
        // 键盘不会自动弹出
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = (RelativeLayout) findViewById(R.id.layout_mission_create_toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        backButton.setImageResource(R.drawable.ic_return);
        backButton.setOnClickListener(clickListener);
        confirmButton = (TextView) toolbar.findViewById(R.id.tv_confirm);
        confirmButton.setText("+");
        // Kept in the layout but hidden, so the toolbar keeps its spacing without offering the
        // action.
        confirmButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        titleView.setText("任务创建");

        recyclerView = (RecyclerView) findViewById(R.id.rv_mission);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new CourseListAdapter(this);
        adapter.setSelectionCallback(adapterClickListener);
        adapter.setActionCallback(inputChangeListener);
        adapter.setEditable(false);
        adapter.setItemListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        publishButton = (RTextView)findViewById(R.id.tv_mission_publish);
        publishButton.setOnClickListener(clickListener);
        saveButton = (RTextView)findViewById(R.id.tv_mission_save);
        saveButton.setOnClickListener(clickListener);

        // The fixed rows are created before loading, so a loaded plan's course and member rows
        // have their anchor rows to be inserted after.
        initDefaultItems();
        loadStudyPlan();
    }

    /**
     * Only when the intent carries isTempSave true: fetches the plan by id, copies each non-empty
     * value into both the fields and the form row, and replaces the course and member lists.
     * Errors are ignored, and server messages are shown as toasts.
     */
    private void loadStudyPlan() {
        isTempSave = getIntent().getBooleanExtra("isTempSave", false);
        if (true == isTempSave) {
            studyPlanId = getIntent().getStringExtra("studyPlanId");
            PlatformApi.getStudyPlanDetail(HJApplication.getAppContext(),
                    studyPlanId,
                    new TextCallback() {
                        @Override
                        public void onSuccess(Object value) {
                            if (value instanceof StudyPlanInfoBean) {
                                StudyPlanInfoBean studyPlanInfoBean = (StudyPlanInfoBean)value;

                                // Position 0 holds the first fixed row from initDefaultItems. It
                                // may not be bound yet, so each text update is guarded with a null
                                // check while the fields are set regardless.
                                MissionEditHolder holder = (MissionEditHolder) recyclerView.findViewHolderForAdapterPosition(0);
                                if (!TextUtils.isEmpty(studyPlanInfoBean.getName())) {
                                    missionName = studyPlanInfoBean.getName();
                                    if (holder != null) holder.nameEdit.setText(studyPlanInfoBean.getName());
                                }
                                // A zero timestamp is treated as not set and leaves the date
                                // empty.
                                if (studyPlanInfoBean.getAvailableBegain() != 0) {
                                    startTime = TimeUtils.formatDay(studyPlanInfoBean.getAvailableBegain());
                                    if (holder != null) holder.startTimeEdit.setText(TimeUtils.formatDay(studyPlanInfoBean.getAvailableBegain()));
                                }
                                if (studyPlanInfoBean.getAvailableEnd() != 0) {
                                    endTime = TimeUtils.formatDay(studyPlanInfoBean.getAvailableEnd());
                                    if (holder != null) holder.endTimeEdit.setText(TimeUtils.formatDay(studyPlanInfoBean.getAvailableEnd()));
                                }

                                if (!TextUtils.isEmpty(studyPlanInfoBean.getIntroduction())) {
                                    introduction = studyPlanInfoBean.getIntroduction();
                                    if (holder != null) holder.introEdit.setText(studyPlanInfoBean.getIntroduction());
                                }

                                // The server lists replace the local ones rather than merging with
                                // them. Each server course maps to a new CourseBean with name, id
                                // and class count, and each user to a MemberModel with name and
                                // phone.
                                courses.clear();

                                List<StudyPlanInfoBean.CourseList> courseList = studyPlanInfoBean.getCourseList();
                                for (int i = 0; i < courseList.size(); i++) {
                                    CourseBean courseBean = new CourseBean();
                                    courseBean.courseName = courseList.get(i).getCourseName();
                                    courseBean.courseID = courseList.get(i).getCourseId();
                                    courseBean.course_totalClassNum = courseList.get(i).getCourse_totalClassNum();
                                    courses.add(courseBean);
                                }

                                refreshCourses();

                                members.clear();

                                List<StudyPlanInfoBean.UserList> userList = studyPlanInfoBean.getUserList();
                                for (int i = 0; i < userList.size(); i++) {
                                    MemberModel memberModel = new MemberModel();
                                    memberModel.name = userList.get(i).getName();
                                    memberModel.telephone = userList.get(i).getPhone();
                                    members.add(memberModel);
                                }

                                refreshMembers();
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }

    /**
     * Builds the fixed skeleton of the form: rows of type 120, 121 and 122, each pair separated by
     * a type 169 row. Course child rows are later placed after 121 and member child rows after
     * 122.
     */
    private void initDefaultItems() {
        List<DataModel> items = new ArrayList<>();
        DataModel nullModel = new DataModel();
        DataModel dataModel = new DataModel();
        dataModel.type = 120;
        items.add(dataModel);
        DataModel spaceModel = new DataModel();
        spaceModel.type = 169;
        // The separator rows carry a size value of 40 in object and a colour string in extra for
        // the adapter to use.
        spaceModel.object = 40;
        spaceModel.extra = "#FFF5F5F5";
        items.add(spaceModel);
        DataModel dataModel1 = new DataModel();
        dataModel1.type = 121;
        items.add(dataModel1);
        DataModel spaceModel1 = new DataModel();
        spaceModel1.type = 169;
        spaceModel1.object = 40;
        spaceModel1.extra = "#FFF5F5F5";
        items.add(spaceModel1);
        DataModel dataModel2 = new DataModel();
        dataModel2.type = 122;
        items.add(dataModel2);
        // Replaces whatever the adapter held, so this must run before any refresh that inserts
        // child rows.
        adapter.updateItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 221 and 222 match the navigations in adapterClickListener. Cancelled
        // results, or results without data, leave the lists unchanged.
        if (requestCode == 221) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker returns the complete new selection, which replaces the current list
                // instead of adding to it.
                List<CourseBean> retCourses = (List<CourseBean>)data.getSerializableExtra("DATA");
                courses.clear();
                courses.addAll(retCourses);
                refreshCourses();
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK && data != null) {
                List<MemberModel> retMembers = (List<MemberModel>)data.getSerializableExtra("DATA");
                members.clear();
                members.addAll(retMembers);
                refreshMembers();
            }
        }
    }

    /**
     * Rebuilds the member child rows: one type 123 row per member, with subtype 122 tying it to
     * its section, each holding its MemberModel.
     */
    private void refreshMembers() {
        List<DataModel> items = new ArrayList<>();
        if (members != null && members.size() > 0) {
            // When folded, an empty list is passed, so the section keeps its header but shows no
            // members.
            if (bMemberunfold) {
                for (MemberModel secondItem : members) {
                    DataModel model = new DataModel();
                    model.type = 123;
                    model.subtype = 122;
                    model.object = secondItem;
                    items.add(model);
                }
            }
            // An empty list is passed when folded, and null when there are no members at all.
            adapter.insertAfter122(items);
        } else {
            adapter.insertAfter122(null);
        }
        // The notify is posted through runOnUiThread so this method can also be called from
        // network callbacks. On the main thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as refreshMembers for courses: type 124 rows with subtype 121, inserted after the 121
     * row, with null when the list is empty.
     */
    private void refreshCourses() {
        List<DataModel> items = new ArrayList<>();
        if (courses != null && courses.size() > 0) {
            if (bCourseunfold) {
                for (CourseBean secondItem : courses) {
                    DataModel model = new DataModel();
                    model.type = 124;
                    model.subtype = 121;
                    model.object = secondItem;
                    items.add(model);
                }
            }
            adapter.insertAfter121(items);
        } else {
            adapter.insertAfter121(null);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not call super, so Back only opens the confirm dialog. The activity closes only when
     * the confirm button is pressed.
     */
    @Override
    public void onBackPressed() {
        exitDialog = DialogUtils.showAlertDialog(this,
                "提示",
                R.drawable.popup_icon_hint,
                "是否放弃创建？",
                "确定",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads exitDialog when clicked, after showAlertDialog has returned and
                        // the field has been assigned.
                        exitDialog.dismiss();
                        MissionCreateActivity.this.finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                },
                true);
    }

    /**
     * Handles the toolbar back button and the save and publish buttons through onSingleClick from
     * BaseClickListener, dispatching on the view id.
     */
    class ButtonClickListener extends BaseClickListener {


        @Override
        public void onSingleClick(View v) {
            switch(v.getId()) {
                case R.id.iv_toolbar_back:
                    // Repeats the onBackPressed confirm dialog, so the toolbar arrow and the
                    // system Back key behave the same.
                    exitDialog = DialogUtils.showAlertDialog(MissionCreateActivity.this,
                            "提示",
                            R.drawable.popup_icon_hint,
                            "是否放弃创建？",
                            "确定",
                            "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitDialog.dismiss();
                                    MissionCreateActivity.this.finish();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitDialog.dismiss();
                                }
                            },
                            true);
                    break;
                case R.id.tv_mission_save:
                    saveDraft();
                    break;
                case R.id.tv_mission_publish:
                    publishMission();
                    break;
            }
        }
    }

}
