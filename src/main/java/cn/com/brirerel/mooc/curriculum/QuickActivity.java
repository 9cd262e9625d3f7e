/*
 * Lists the regular files of Constants.downloadDir in sorted order and lets the user pick one. The
 * files list and the adapter's names are filled in the same loop, so a name's list position is the
 * index of its File in files, which onItemClick relies on.
 */
package cn.com.brirerel.mooc.curriculum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

/**
 * The main screen's add button: picks the file a new course starts from, among the files of the
 * download folder. The chosen path is kept under Constants.KEY_COURSE_FILE_PATH and the result is
 * RESULT_OK, on which the main screen opens CurriculumQuickCreateActivity.
 */
public class QuickActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final List<File> files = new ArrayList<>();

    public static Intent newInstance(Context context) {
        return new Intent(context, QuickActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_quick_choose_file);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // listFiles returns null when the folder is missing or cannot be read; the check below
        // then leaves both lists empty and the empty label shows.
        File[] all = new File(Constants.downloadDir).listFiles();
        List<String> names = new ArrayList<>();
        if (all != null) {
            // File ordering compares the abstract path names, so the entries come out in path-name
            // order.
            Arrays.sort(all);
            for (File file : all) {
                // Folders and other non-files are skipped, and files and names grow together, one
                // entry each per file.
                if (file.isFile()) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        findViewById(R.id.tv_quick_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        ListView list = (ListView) findViewById(R.id.lv_quick_files);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes files directly because names was built in step with it; the absolute
        // path is stored so it resolves from any screen.
        CacheManager.getInstance(HJApplication.getAppContext())
                .putString(Constants.KEY_COURSE_FILE_PATH, files.get(position).getAbsolutePath());
        setResult(RESULT_OK);
        finish();
    }
}
