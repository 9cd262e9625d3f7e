/*
 * Lets the signed-in teacher view and edit their own profile. onCreate wires two adapter
 * listeners, one for whole-row taps and one for coded taps inside a row, then load fetches the
 * profile into info and show turns it into rows. Each edit path ends in a request whose success
 * callback, saved, calls load again, and WorkExperienceActivity's return triggers load through
 * onActivityResult, so changes appear only after a fresh fetch. chooseField does nothing until the
 * first load has set info.
 */
package cn.com.brirerel.mooc.teacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StringListener;
import cn.com.brirerel.mooc.adapter.TeacherDetailAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * The signed-in teacher's own profile (servlet/app/getTeacherInfo): base info, work and project
 * experience, titles and certificates. Base info is edited field by field (type 1), work
 * experience in WorkExperienceActivity (type 2), a title's name in a dialog (type 5).
 */
public class TeacherInfoActivity extends BaseActivity {

    /**
     * Used by both startActivityForResult calls and matched in onActivityResult.
     */
    private static final int REQUEST_WORK = 1;
    /**
     * Options of the first picker; chooseField and editText compare the chosen string against
     * these entries by index, so reordering them changes which editor opens and which save
     * argument receives the value.
     */
    private static final String[] FIELDS = {"姓名", "性别", "单位", "从业年限", "简介"};
    /**
     * A gender code is the position in this array: base.gender picks the preselected entry, and
     * the index of the user's choice is sent, e.g. choosing GENDERS[2] sends "2".
     */
    private static final String[] GENDERS = {"保密", "男", "女"};

    private TeacherDetailAdapter adapter;
    /**
     * Set only in load's callback and read by show and chooseField; null until the first response.
     */
    private TeacherInfo info;

    public static Intent newInstance(Context context) {
        return new Intent(context, TeacherInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_teacher_info);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_teacher_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherDetailAdapter(this);
        // Of the whole-row taps, only the add-work row (type 154) reacts, opening an empty
        // WorkExperienceActivity.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "add work experience" row opens an empty entry.
                if (adapter.getItems().get(position).type == 154) {
                    startActivityForResult(WorkExperienceActivity.newInstance(TeacherInfoActivity.this, null), REQUEST_WORK);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Coded taps: code 100 on the base-info row (151) opens the field chooser, and 100 on a
        // work row (153) opens that experience. Any code on a title row (159) goes to editTitle,
        // which gets null for the empty row that show appends.
        adapter.setItemListener(new PositionClickListener() {
            @Override
            public void onClick(int code, int position) {
                DataModel model = adapter.getItems().get(position);
                if (code == 100 && model.type == 151) {
                    chooseField();
                } else if (code == 100 && model.type == 153) {
                    startActivityForResult(WorkExperienceActivity.newInstance(TeacherInfoActivity.this, (WorkExperience) model.object), REQUEST_WORK);
                } else if (model.type == 159) {
                    // 100 edits the title, 101 (the empty row) adds one
                    editTitle((AcademicTitle) model.object);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, cancel included, since the result itself is not read.
        if (requestCode == REQUEST_WORK) {
            load();
        }
    }

    private void load() {
        // Passes no teacher id, and only onUpdate is overridden; TeacherCallback supplies the
        // other callbacks.
        HttpUtil.getTeacherInfo(this, null, new TeacherCallback() {
            @Override
            public void onUpdate(Object value) {
                info = (TeacherInfo) value;
                show();
            }
        });
    }

    /**
     * Unlike TeacherDetailActivity, every heading is added even for an empty list. E.g. one work
     * experience, no projects, two titles and no certificates give 4 + 1 + 1 + 1 + 1 + 2 + 1 + 1 =
     * 12 rows.
     */
    private void show() {
        List<DataModel> items = new ArrayList<>();
        add(items, 150, "基本信息");
        add(items, 151, info.mTeacherBaseInfo);
        add(items, 170, 20);
        add(items, 152, "工作经历");
        for (WorkExperience experience : info.mWorkExperiences) {
            add(items, 153, experience);
        }
        // The null type 154 row is the add-work row that onItemClick looks for.
        add(items, 154, null);
        add(items, 155, "项目经历");
        for (ProjectExperience experience : info.mProjectExperiences) {
            add(items, 156, experience);
        }
        add(items, 158, "职称");
        for (AcademicTitle title : info.mAcademicTitles) {
            add(items, 159, title);
        }
        // The null title row ends up as editTitle(null), which creates a new title.
        add(items, 159, null);
        add(items, 160, "证书");
        for (CertificateTitle certificate : info.mCertificateTitles) {
            add(items, 161, certificate);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves model.extra unset, unlike the row helper in TeacherDetailActivity.
     */
    private static void add(List<DataModel> items, int type, Object object) {
        DataModel model = new DataModel();
        model.type = type;
        model.object = object;
        items.add(model);
    }

    /** The base-info field to edit, then its editor: text, gender or years (WorkYearsPicker). */
    private void chooseField() {
        // Returns quietly if the profile or its base info has not loaded yet.
        if (info == null || info.mTeacherBaseInfo == null) {
            return;
        }
        final TeacherBaseInfo base = info.mTeacherBaseInfo;
        DatePickerUtil.showOptionPicker(this, FIELDS, FIELDS[0], new StringListener() {
            @Override
            public void onValue(String field) {
                if (FIELDS[1].equals(field)) {
                    // An in-range code preselects that entry, e.g. 1 gives GENDERS[1]; any other
                    // value gives no preselection.
                    String current = base.gender >= 0 && base.gender < GENDERS.length ? GENDERS[base.gender] : null;
                    DatePickerUtil.showOptionPicker(TeacherInfoActivity.this, GENDERS, current, new StringListener() {
                        @Override
                        public void onValue(String gender) {
                            save(null, String.valueOf(java.util.Arrays.asList(GENDERS).indexOf(gender)), null, null, -1);
                        }
                    });
                } else if (FIELDS[3].equals(field)) {
                    // The picker starts from the stored workYears.
                    WorkYearsPicker picker = new WorkYearsPicker(TeacherInfoActivity.this, base.workYears);
                    picker.setOnInputConfirmListener(new WorkYearsPicker.OnInputConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                            try {
                                // The text is parsed as a double and truncated, so "3.5" saves 3;
                                // non-numeric text shows the failure toast and sends nothing.
                                save(null, null, null, null, (int) Double.parseDouble(text));
                            } catch (NumberFormatException e) {
                                ToastUtil.getInstance().showToast(TeacherInfoActivity.this, getString(R.string.str_op_failed));
                            }
                        }
                    });
                    picker.show();
                } else {
                    // The remaining fields, FIELDS[0], [2] and [4], are plain text.
                    editText(field, base);
                }
            }
        });
    }

    private void editText(final String field, TeacherBaseInfo base) {
        final EditText edit = new EditText(this);
        // Prefills by field: FIELDS[0] the name, FIELDS[2] the company, and anything else the
        // introduction.
        edit.setText(FIELDS[0].equals(field) ? base.teacher_name : FIELDS[2].equals(field) ? base.company : base.introduction);
        new AlertDialog.Builder(this).setTitle(field).setView(edit)
                .setPositiveButton(R.string.str_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = edit.getText().toString().trim();
                        // Only the name must be non-blank after trimming; the company and
                        // introduction can be saved empty.
                        if (FIELDS[0].equals(field) && TextUtils.isEmpty(text)) {
                            ToastUtil.getInstance().showToast(TeacherInfoActivity.this, getString(R.string.str_me_name_required));
                        } else if (FIELDS[0].equals(field)) {
                            save(text, null, null, null, -1);
                        } else if (FIELDS[2].equals(field)) {
                            save(null, null, text, null, -1);
                        } else {
                            save(null, null, null, text, -1);
                        }
                    }
                })
                .setNegativeButton(R.string.str_cancel, null).show();
    }

    /** Sends one changed base-info field (the others null, workYears -1) and reloads. */
    private void save(String name, String sex, String organization, String introduction, int workYears) {
        // The leading 1, 2 stay fixed for base info; which argument slot holds a value decides the
        // field that changes, and saved reloads the profile after success.
        HttpUtil.updateTeacherInfo(this, 1, 2, name, sex, organization, null, introduction, workYears,
                null, null, null, null, null, null, null, null, saved);
    }

    /** A title's name: a new title (null) is created, an existing one edited by its id. */
    private void editTitle(final AcademicTitle title) {
        final EditText edit = new EditText(this);
        // A new title starts empty and an existing one shows its current name.
        edit.setText(title == null ? null : title.JTname);
        new AlertDialog.Builder(this).setTitle("职称").setView(edit)
                .setPositiveButton(R.string.str_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = edit.getText().toString().trim();
                        // A blank name closes the dialog without sending anything.
                        if (!TextUtils.isEmpty(name)) {
                            // Sends 5 with 1 and no id for a new title, or 2 with title.id for an
                            // existing one; only the name slot is filled.
                            HttpUtil.updateTeacherInfo(TeacherInfoActivity.this, 5, title == null ? 1 : 2, null, null, null, null, null, -1,
                                    title == null ? null : title.id, name, null, null, null, null, null, null, saved);
                        }
                    }
                })
                .setNegativeButton(R.string.str_cancel, null).show();
    }

    /** After a save: the success toast, then the profile again. */
    private final TeacherCallback saved = new TeacherCallback() {
        @Override
        public void onUpdate(Object value) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_success));
            load();
        }
    };

    /**
     * Shared by load and saved: the toasts for start, progress and error live here, onSuccess is
     * empty, and subclasses handle the result only in onUpdate.
     */
    private abstract class TeacherCallback implements LoadCallback {
        @Override
        public void onStart() {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
        }

        @Override
        public void onProgress(int progress) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_failed));
        }

        @Override
        public void onError(Exception e) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
        }

        @Override
        public void onSuccess(Object value) {
        }
    }
}
