/*
 * Shows a fixed technology-support screen whose toolbar carries the support title and a back icon
 * that closes the activity.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main.BaseActivity;

public class TechnologySupportActivity extends BaseActivity {

    private ImageView backView;

    private TextView titleView;

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technology_support);
        activity = this;
        applyStatusBarPadding();
    }

    /**
     * Sets the toolbar title from the string resource and makes it visible, then wires the back
     * icon to finish(), so leaving goes through the normal activity stack.
     */
    private void applyStatusBarPadding() {
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText(getResources().getText(R.string.str_technology_support));
        titleView.setVisibility(View.VISIBLE);

        backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setImageResource(R.drawable.ic_return);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the explicit intent that callers pass to startActivity; no extras are needed because
     * the screen shows only fixed resources.
     */
    public static Intent newInstance(Context ctx) {
        return new Intent(ctx, TechnologySupportActivity.class);
    }
}
