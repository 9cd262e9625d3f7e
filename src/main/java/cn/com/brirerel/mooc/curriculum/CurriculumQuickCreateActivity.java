/*
 * Shows the name and the size of the file chosen in QuickActivity. The path is read from
 * CacheManager, so QuickActivity must have stored it before this screen opens. The name comes from
 * File.getName and the size from File.length, which Android's Formatter turns into a readable
 * unit.
 */
package cn.com.brirerel.mooc.curriculum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

/**
 * Opened after QuickActivity chose a file: shows the file (Constants.KEY_COURSE_FILE_PATH) a new
 * course is created from. The code names no endpoint that creates the course.
 */
public class CurriculumQuickCreateActivity extends BaseActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, CurriculumQuickCreateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_quick_create);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_quick_create);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the stored path no longer points to a file, File.length returns 0 and the size shows
        // as zero bytes.
        File file = new File(CacheManager.getInstance(HJApplication.getAppContext()).getString(Constants.KEY_COURSE_FILE_PATH));
        ((TextView) findViewById(R.id.tv_quick_file_name)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_quick_file_size)).setText(Formatter.formatFileSize(this, file.length()));
    }
}
