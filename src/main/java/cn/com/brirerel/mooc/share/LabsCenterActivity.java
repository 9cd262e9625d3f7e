package cn.com.brirerel.mooc.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;

/**
 * The "labs" entry of the me tab. Its caller defines no more than the screen itself, so it shows
 * its title and that nothing is offered yet.
 */
public class LabsCenterActivity extends BaseActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, LabsCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labs_center);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_labs_center);
        ((TextView) findViewById(R.id.tv_labs_empty)).setText(R.string.str_no_datum);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
