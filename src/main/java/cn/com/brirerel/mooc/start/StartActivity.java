/*
 * Launch screen that decides whether the user goes to the main screen or to password login, based
 * on the stored user token. onCreate asks any live main screen to finish, registers this screen
 * with ActivityStack and calls bootMainUI. With a token, HttpUtil.verifyToken reports back through
 * a LoadCallback: a true result or any network trouble opens the main screen, and a false result
 * falls through to a second check, checkSession, whose failures go to login. Without a token the
 * register view is clicked programmatically.
 */
package cn.com.brirerel.mooc.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;

import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

public class StartActivity extends Activity {

    private static final String TAG = "StartActivity";

    private TextView registerButton;
    private ImageView logoView;
	private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        this.context = this;

        logoView = (ImageView) findViewById(R.id.iv_logo);
        registerButton = (TextView) findViewById(R.id.tv_start_register);
        // If a main screen instance already exists it is asked to finish through doFinish, so a
        // fresh launch does not leave the old one underneath.
        if (HjMainActivity.instance != null) {
            HjMainActivity.getInstance().doFinish();
        }
        // Registered here and removed again in onDestroy, keeping ActivityStack in step with this
        // screen's lifetime.
        ActivityStack.getInstance().addActivity(this);

        bootMainUI();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	/**
	 * 判断token来进入主界面或登录页面
	 */
	public void bootMainUI() {
		// TextUtils.isEmpty treats null and "" alike, so a missing token takes the login branch.
		final String token = AppUtils.getUserToken();
        if (!TextUtils.isEmpty(token)) {
        	// onStart, onProgress and onError are all handled as network failure: a toast is shown
        	// and the main screen is still entered, so a stored token is enough to get in offline.
        	final LoadCallback callback = new LoadCallback() {
				
				@Override
				public void onStart() {
					ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
					enterMainUi();
				}
				
				@Override
				public void onUpdate(Object object) {
					// The result must be a non-null Boolean, since the cast unboxes it; false
					// means the token was not accepted and the session is checked instead.
					if ((boolean)object) {
						enterMainUi();
					}else {
						checkSession(token);
					}
				}
				
				@Override
				public void onSuccess(Object object) { }
				
				@Override
				public void onProgress(int progress) {
					ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
					enterMainUi();
				}
				
				@Override
				public void onError(Exception e) {
					ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
					enterMainUi();
				}
			};
			
			HttpUtil.verifyToken(this, token, callback);
		} else {
			// 没有token的时候，进入登录界面
			registerButton.performClick();
		}
	}
	
	/**
	 * finish() is called only after the start succeeds; if the intent cannot be started the user
	 * stays here and sees a toast.
	 */
	private void enterMainUi() {
		Intent intent = HjMainActivity.newInstance(context);
		if (AppUtils.canStartActivity(context, intent, false)) {
			AppUtils.startActivity(this, intent);
			finish();
		} else {
			String error = context.getString(R.string.str_cant_start_activity);
			ToastUtil.getInstance().showToast(HJApplication.getAppContext(), error);
		}
	}
	
	/**
	 * onUpdate sends the user to login whatever its argument, as do progress codes 2 and 3; other
	 * progress codes are ignored, and onStart and onError only show the network toast, leaving
	 * this screen open.
	 */
	private void checkSession(String token){
		LoadCallback callback = new LoadCallback() {
			
			@Override
			public void onStart() {
				ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
			}
			
			@Override
			public void onUpdate(Object object) {
				AppUtils.gotoLogin(StartActivity.this);
			}
			
			@Override
			public void onSuccess(Object object) { }
			
			@Override
			public void onProgress(int progress) {
				if (progress == 2
					|| progress == 3) {
					 AppUtils.gotoLogin(StartActivity.this);
				}
			}
			
			@Override
			public void onError(Exception e) {
				ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
			}
		};
		
		UserApi.verifySession(context, token, callback);
	}

	/**
	 * finish() runs whether or not the password login intent could be started.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.tv_start_register) {
			// 跳转密码登录界面
			Intent intent = PasswordLoginActivity.newInstance(this, null);
			if (AppUtils.canStartActivity(this, intent, false)) {
				AppUtils.startActivity(this, intent);
			}
			finish();
        } 
	}

	@Override
	protected void onDestroy() {
		// When the application supplies a LeakCanary RefWatcher, this destroyed screen is handed
		// to it for leak tracking.
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		RefWatcher watcher = HJApplication.getRefWatcher(context);
		if (watcher != null) {
			watcher.watch(this);
		}
	}
	
	/**
	 * Plain explicit intent with no extras.
	 */
	public static Intent newInstance(Context context) {
    	return new Intent(context, StartActivity.class);
    }
}
