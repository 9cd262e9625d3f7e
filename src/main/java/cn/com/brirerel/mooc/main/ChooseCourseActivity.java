/*
 * Lists the platforms stored on the device in a single-choice list and marks the one in use.
 * Picking a different platform stores it, drops any temporary choice, refreshes the session and
 * sets result code 206. Picking the current platform just closes the screen without setting a
 * result.
 */
package cn.com.brirerel.mooc.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

/**
 * Switch platform (sub-system): lists the platforms stored at login. Choosing another one makes it
 * the platform of every request ("Course_Choose") and returns 206, on which the main screen reloads.
 */
public class ChooseCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept so that onItemClick can map a row position back to its platform; the rows are built in
     * the same order.
     */
    private List<CloudPlatformBean> platforms;

    public static Intent newInstance(Context context) {
        return new Intent(context, ChooseCourseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_course);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_choose_platform);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        platforms = LocalDataStore.getAllCloudPlatforms(this);
        List<String> names = new ArrayList<>();
        // The id of the platform in use, used only to check its row below.
        String current = AppUtils.getPlatformId(this);
        ListView list = (ListView) findViewById(R.id.lv_platform);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (CloudPlatformBean platform : platforms) {
            names.add(platform.cloudPlatformName);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Compares ids rather than names, so the checked row is the platform whose id matches the
        // one in use.
        for (int i = 0; i < platforms.size(); i++) {
            if (platforms.get(i).cloudPlatformID.equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudPlatformBean platform = platforms.get(position);
        // Choosing the platform already in use changes nothing, and the caller gets no result
        // code.
        if (!platform.cloudPlatformID.equals(AppUtils.getPlatformId(this))) {
            // The new choice is stored first and the temporary entry removed, so refreshSession
            // works with the newly chosen platform.
            CacheManager.getInstance(this).put("Course_Choose", platform);
            CacheManager.getInstance(this).remove("Course_Choose_Temp");
            AppUtils.refreshSession();
            // Set only when the platform really changed, so the caller reloads only then.
            setResult(206);
        }
        finish();
    }
}
