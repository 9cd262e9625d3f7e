/*
 * Lets the user pick members while browsing a department tree. Departments and members are read
 * from the local DAOs into sorted lists, and the open department is the last entry of path.
 * showLevel filters both lists into the two adapters for that level. A sync runs departments
 * first, then members, each asking only for data after a stored updateTime. When the member sync
 * reports onUpdate, the store is read again and the current level is redrawn. Chosen members are
 * matched by their telephone with hyphens removed.
 */
package cn.com.brirerel.mooc.mission;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bbs.SocialScreens;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.missionutils.MemberDepartmentModel;
import cn.com.brirerel.mooc.missionutils.MemberDepartmentOrderComparator;
import cn.com.brirerel.mooc.missionutils.MemberDepartmentUpdateComparator;
import cn.com.brirerel.mooc.missionutils.MemberLettersComparator;
import cn.com.brirerel.mooc.missionutils.MemberModel;
import cn.com.brirerel.mooc.missionutils.MemberUpdateComparator;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.PlatformApi;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the members of a study task department by department. Departments and members are kept
 * in user_data.db and brought up to date from the server (only what changed since the newest
 * stored updateTime). The chosen members go back under "DATA".
 */
@Route(path = "/ui/member_select")
public class MemberSelectActivity extends BaseActivity {

    /**
     * final and mutated only in place, so confirmSelection keeps seeing the current choice.
     */
    private final ArrayList<MemberModel> selected = new ArrayList<>();
    /** Departments opened so far; the last one is shown, none means the top level. */
    private final List<MemberDepartmentModel> path = new ArrayList<>();
    /**
     * Replaced wholesale by readStore. Holds only non-deleted departments, sorted by
     * MemberDepartmentOrderComparator.
     */
    private List<MemberDepartmentModel> departments = new ArrayList<>();
    /**
     * Replaced wholesale by readStore. Holds only non-deleted members, sorted by
     * MemberLettersComparator.
     */
    private List<MemberModel> members = new ArrayList<>();
    /**
     * The department list opens a level on tap, and the member list toggles selection.
     */
    private CourseListAdapter departmentAdapter, memberAdapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_select);
        List<MemberModel> current = (List<MemberModel>) getIntent().getSerializableExtra("DATA");
        if (current != null) {
            selected.addAll(current);
        }

        RelativeLayout toolbar = SocialScreens.initToolbar(this, R.id.layout_member_select_toolbar, "选择成员");
        // Back climbs one department level before it closes the screen.
        toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that the toolbar and the system back key behave
                // the same.
                onBackPressed();
            }
        });
        SocialScreens.confirmSelection(this, toolbar, selected);
        pathView = (TextView) findViewById(R.id.tv_department_path);

        RecyclerView departmentList = (RecyclerView) findViewById(R.id.rv_department);
        departmentList.setLayoutManager(new LinearLayoutManager(this));
        departmentAdapter = new CourseListAdapter(this);
        // Both callbacks open the tapped department, one level deeper.
        departmentAdapter.setSelectionCallback(new PositionClickListener() {
            @Override
            public void onClick(int id, int position) {
                openDepartment((MemberDepartmentModel) departmentAdapter.getItems().get(position).object);
            }
        });
        departmentAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDepartment((MemberDepartmentModel) departmentAdapter.getItems().get(position).object);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        departmentList.setAdapter(departmentAdapter);

        RecyclerView memberList = (RecyclerView) findViewById(R.id.rv_member);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new CourseListAdapter(this);
        // Both callbacks toggle the tapped member.
        memberAdapter.setSelectionCallback(new PositionClickListener() {
            @Override
            public void onClick(int id, int position) {
                toggle(position);
            }
        });
        memberAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toggle(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        memberList.setAdapter(memberAdapter);

        // Order matters. readStore fills the lists that showLevel filters, and the sync derives
        // its "since" times from those same lists.
        readStore();
        showLevel();
        syncDepartments();
    }

    /** A member counts as chosen when one of the chosen has the same phone number. */
    public boolean ifSelected(MemberModel member) {
        return indexOfSelected(member) >= 0;
    }

    /**
     * Compares normalized phone numbers. A member with no phone gets "" and so never matches
     * anyone.
     */
    private int indexOfSelected(MemberModel member) {
        String phone = phoneOf(member);
        for (int i = 0; i < selected.size(); i++) {
            if (!TextUtils.isEmpty(phone) && phone.equals(phoneOf(selected.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String phoneOf(MemberModel member) {
        // Removes every hyphen, then trims, so "12-34 " becomes "1234". A null member or telephone
        // gives "".
        return member == null || member.telephone == null ? "" : member.telephone.replaceAll("-", "").trim();
    }

    /**
     * Unlike the course picker there is no row-type check. Every member row is assumed to hold a
     * MemberModel.
     */
    private void toggle(int position) {
        MemberModel member = (MemberModel) memberAdapter.getItems().get(position).object;
        int index = indexOfSelected(member);
        if (index >= 0) {
            selected.remove(index);
        } else {
            selected.add(member);
        }
        memberAdapter.notifyItemChanged(position);
    }

    /**
     * Pushes the department and redraws. Nothing stops the same department from being pushed
     * twice.
     */
    private void openDepartment(MemberDepartmentModel department) {
        path.add(department);
        showLevel();
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one level. Only at the top level does the screen close.
        if (path.size() > 0) {
            path.remove(path.size() - 1);
            showLevel();
        } else {
            super.onBackPressed();
        }
    }

    /** Reads the stored departments and members, leaving out the deleted ones. */
    private void readStore() {
        // Fresh lists are built. If a DAO read throws, whatever was added before the failure is
        // kept and still sorted.
        departments = new ArrayList<>();
        members = new ArrayList<>();
        try {
            for (MemberDepartmentModel d : HJApplication.getUserSession().getMemberDepartmentModelDao().loadAll()) {
                // Only the exact text "1" marks a record as deleted. A null isDelete keeps the
                // record.
                if (!"1".equals(d.isDelete)) {
                    departments.add(d);
                }
            }
            for (MemberModel m : HJApplication.getUserSession().getMemberModelDao().loadAll()) {
                if (!"1".equals(m.isDelete)) {
                    members.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(departments, new MemberDepartmentOrderComparator());
        Collections.sort(members, new MemberLettersComparator());
    }

    /**
     * Shows the sub-departments and the members of the open department. At the top level these are
     * the departments whose father is not a stored department.
     */
    private void showLevel() {
        // A null current stands for the top level.
        MemberDepartmentModel current = path.isEmpty() ? null : path.get(path.size() - 1);
        List<DataModel> departmentRows = new ArrayList<>();
        for (MemberDepartmentModel d : departments) {
            // At the top level a department is shown when its father is not among the stored,
            // non-deleted departments. This includes a department whose parent was deleted. Below
            // the top level, its father id must equal the open department's dataId.
            if (current == null ? findDepartment(d.department_fatherid) == null
                    : TextUtils.equals(d.department_fatherid, current.dataId)) {
                DataModel model = new DataModel();
                model.type = 127;
                model.object = d;
                departmentRows.add(model);
            }
        }
        List<DataModel> memberRows = new ArrayList<>();
        for (MemberModel m : members) {
            // The same rule applies to members. A member whose departmentId matches no stored
            // department shows at the top level.
            if (current == null ? findDepartment(m.departmentId) == null : TextUtils.equals(m.departmentId, current.dataId)) {
                DataModel model = new DataModel();
                model.type = 125;
                model.object = m;
                memberRows.add(model);
            }
        }
        // Builds the breadcrumb. A path of [A, B] reads as the root label followed by " > A > B".
        StringBuilder names = new StringBuilder("全部");
        for (MemberDepartmentModel d : path) {
            names.append(" > ").append(d.department_name);
        }
        pathView.setText(names);
        departmentAdapter.resetItems(departmentRows);
        departmentAdapter.notifyDataSetChanged();
        memberAdapter.resetItems(memberRows);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Linear lookup by dataId. TextUtils.equals treats two nulls as equal, so a null id matches a
     * department whose dataId is also null.
     */
    private MemberDepartmentModel findDepartment(String dataId) {
        for (MemberDepartmentModel d : departments) {
            if (TextUtils.equals(d.dataId, dataId)) {
                return d;
            }
        }
        return null;
    }

    private void syncDepartments() {
        // A copy is sorted so the display order of departments is left untouched.
        List<MemberDepartmentModel> byUpdate = new ArrayList<>(departments);
        Collections.sort(byUpdate, new MemberDepartmentUpdateComparator());
        // Takes the updateTime of the first department after sorting. With nothing stored, "" is
        // sent.
        String since = byUpdate.isEmpty() ? "" : byUpdate.get(0).updateTime;
        PlatformApi.getDepartments(this, AppUtils.getBusinessId(this), since, new SyncCallback() {
            @Override
            void done() {
                // Members are synced only after the department sync reports onUpdate.
                syncMembers();
            }
        });
    }

    private void syncMembers() {
        List<MemberModel> byUpdate = new ArrayList<>(members);
        Collections.sort(byUpdate, new MemberUpdateComparator());
        // Same scheme as for departments: the first member by MemberUpdateComparator gives the
        // time, or "" when none are stored.
        String since = byUpdate.isEmpty() ? "" : byUpdate.get(0).updateTime;
        PlatformApi.getUserList(this, AppUtils.getBusinessId(this), since, new SyncCallback() {
            @Override
            void done() {
                // Reloads from the DAOs rather than from the response, then redraws the level at
                // the current path.
                readStore();
                showLevel();
            }
        });
    }

    /** The sync calls store what they get and report onUpdate; any other outcome keeps the stored lists. */
    private abstract class SyncCallback extends SocialScreens.UpdateCallback {
        /**
         * Called by onUpdate only while the activity is not finishing.
         */
        abstract void done();

        @Override
        public void onUpdate(Object value) {
            if (!isFinishing()) {
                done();
            }
        }
    }
}
