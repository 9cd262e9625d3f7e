/*
 * Profile editing screen. It fills the form from the cached account, or from a blank AccountBean
 * if nothing is cached. The form is sent to the server, and the cached "account" is updated only
 * after the server answers with onUpdate. A new avatar is picked with the system content picker,
 * copied to a cache file and uploaded. Both requests share the failure handling in
 * ProfileCallback, so each caller supplies only its onUpdate.
 */
package cn.com.brirerel.mooc.main;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.AccountBean;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.UserApi;
import cn.com.brirerel.openlibrary.prefs.CacheManager;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Profile: the cached account ("account") with name, e-mail and birthday to edit
 * (servlet/app/updateUserInfo) and the avatar to replace (app/upload/uploadUserPicture.do).
 */
public class AccountMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the picker's result in onActivityResult to the avatar pick.
     */
    private static final int REQUEST_PICTURE = 1;

    /**
     * The account being edited. save() sends its sex and QQ fields back unchanged, so those values
     * survive the update.
     */
    private AccountBean account;
    private CircleImageView avatarView;
    private EditText nameEdit, emailEdit;
    private TextView birthdayText;

    public static Intent newInstance(Context context) {
        return new Intent(context, AccountMessageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_message);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_account_message);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        TextView saveView = (TextView) findViewById(R.id.tv_confirm);
        saveView.setText(R.string.str_save);
        saveView.setOnClickListener(this);

        avatarView = (CircleImageView) findViewById(R.id.civ_account_avatar);
        avatarView.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_account_name);
        emailEdit = (EditText) findViewById(R.id.et_account_email);
        birthdayText = (TextView) findViewById(R.id.tv_account_birthday);
        birthdayText.setOnClickListener(this);

        // With no cached account, the form starts empty and a blank bean stands in, so the later
        // field reads never hit a null account.
        account = CacheManager.getInstance(HJApplication.getAppContext()).get("account");
        if (account == null) {
            account = new AccountBean();
        }
        nameEdit.setText(account.user_name);
        emailEdit.setText(account.user_email);
        birthdayText.setText(account.user_birthday);
        ((TextView) findViewById(R.id.tv_account_phone)).setText(account.user_phone);
        // With no picture URL, the image from the layout stays.
        if (!TextUtils.isEmpty(account.user_picture)) {
            ImageLoaderProvider.getLoader().displayWithPlaceholder(this, avatarView, account.user_picture, R.drawable.img_head_portrait);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_confirm:
                save();
                break;
            case R.id.tv_account_birthday:
                pickBirthday();
                break;
            case R.id.civ_account_avatar:
                // Opens any app that can supply an image; the chosen picture comes back in
                // onActivityResult under REQUEST_PICTURE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                if (AppUtils.canStartActivity(this, intent, false)) {
                    startActivityForResult(intent, REQUEST_PICTURE);
                } else {
                    ToastUtil.getInstance().showToast(this, getString(R.string.str_cant_start_activity));
                }
                break;
            default:
                break;
        }
    }

    /** The form's rule: a name is required, an e-mail is optional but must be well formed. */
    private void save() {
        // All three values are trimmed, so a name of only spaces counts as empty and is rejected
        // below.
        final String name = nameEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        final String birthday = birthdayText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.str_me_name_required));
            return;
        }
        // An empty e-mail skips the pattern check, so it is sent as empty, which clears the
        // address.
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.getInstance().showToast(this, getString(R.string.str_me_email_invalid));
            return;
        }
        // The birthday is sent as the text the label shows, in whatever format
        // TimeUtils.formatDate produced, or as the cached value if it was never changed.
        UserApi.updateUserInfo(this, "1", AppUtils.getToken(), name, account.user_sex, email, birthday, account.user_qq, new ProfileCallback() {
            @Override
            public void onUpdate(Object value) {
                // The cached bean changes only after the server has accepted the update. The final
                // copies captured above are written back, not the current text of the form.
                account.user_name = name;
                account.user_email = email;
                account.user_birthday = birthday;
                // Putting the bean back under "account" lets screens that read the cache see the
                // new values; notifyAccountChanged then tells the rest of the app.
                CacheManager.getInstance(HJApplication.getAppContext()).put("account", account);
                AppUtils.notifyAccountChanged();
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_success));
                finish();
            }
        });
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // If the stored birthday can't be parsed, the result is not positive and the picker opens
        // on today's date instead.
        long time = TimeUtils.parseDate(account.user_birthday);
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months and Calendar months both start at 0, so the month is passed
                // through unchanged; for example, 5 March arrives as month 2.
                picked.set(year, month, dayOfMonth);
                // Only the label changes here; the new date is sent when the user taps save.
                birthdayText.setText(TimeUtils.formatDate(picked.getTimeInMillis()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick that came back with a content URI; a cancelled pick falls
        // through and does nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            File file = copyPicture(uri);
            if (file == null) {
                ToastUtil.getInstance().showToast(this, getString(R.string.str_op_failed));
                return;
            }
            // Uploads the copied file, not the URI, which needs a real file.
            UserApi.uploadUserPicture(this, AppUtils.getToken(), "1", file, new ProfileCallback() {
                @Override
                public void onUpdate(Object value) {
                    // Shows the picked image from its local URI once the upload is accepted,
                    // without loading it again from the server.
                    ImageLoaderProvider.getLoader().displayUri(avatarView, uri);
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_success));
                }
            });
        }
    }

    /** The picked picture as a file of the app's cache, which the multipart upload needs. */
    private File copyPicture(Uri uri) {
        // A fixed file name, so each new pick overwrites the previous copy.
        File file = new File(getCacheDir(), "avatar.png");
        // Try-with-resources closes both streams. Any failure, including a stream that cannot be
        // opened, ends in null, and the caller shows the failure toast.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The failure paths both requests share: codes 2 and 3 mean the session is gone. */
    private abstract class ProfileCallback implements LoadCallback {
        @Override
        public void onStart() {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_exception));
        }

        @Override
        public void onProgress(int progress) {
            // Any other status code gets a general failure toast instead of a new login.
            if (progress == 2 || progress == 3) {
                AppUtils.reLogin(AccountMessageActivity.this);
            } else {
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_op_failed));
            }
        }

        @Override
        public void onError(Exception e) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_net_error));
        }

        /**
         * Left empty because both callers act in onUpdate.
         */
        @Override
        public void onSuccess(Object value) {
        }
    }
}
