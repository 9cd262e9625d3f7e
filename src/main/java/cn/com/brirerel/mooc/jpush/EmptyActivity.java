package cn.com.brirerel.mooc.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.start.StartActivity;
import cn.com.brirerel.mooc.util.AppUtils;

/**
 * Target of a tapped notification: with a login it opens the main screen with the notification's
 * extras (HjMainActivity routes the push), else the start screen; it shows nothing itself.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (TextUtils.isEmpty(AppUtils.getToken())) {
            intent = StartActivity.newInstance(this);
        } else {
            intent = HjMainActivity.newInstance(this);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        AppUtils.startActivity(this, intent);
        finish();
    }
}
