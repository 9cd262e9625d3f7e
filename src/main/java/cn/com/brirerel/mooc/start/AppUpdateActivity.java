/*
 * Shows an update dialog built from Intent extras, then downloads, checks and installs a new APK.
 * newInstance packs the extras, and onCreate reads them and asks for storage permissions. A yes
 * tap with permissions granted deletes any APK at Constants.apkPath and branches on the force
 * flag. Each branch verifies an existing file's MD5 or downloads through OkHttpUtils tagged by the
 * URL, then checks the MD5 and launches the system installer. In forced mode, the back key and a
 * verified download close every activity tracked by ActivityStack; a no tap sends a broadcast and
 * closes the dialog.
 */
package cn.com.brirerel.mooc.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main_update.HjMainActivity;
import cn.com.brirerel.mooc.permission.PermissionRequester;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.Md5Verifier;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.view.HtmlImageGetter;
import cn.com.brirerel.mooc.view.RTextView;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUpdateActivity extends Activity implements View.OnClickListener {

    private RTextView yesButton, noButton;
    private LinearLayout commandLayout;
    private View divider;

    //服务器最新版本
    private String versionInfo;
    private String versionName;
    private TextView titleView;
    private String updateUrl;
    private String md5CheckCode;
    /**
     * Read from the apk_update_force_flag extra; it hides the no button and makes the back key
     * exit the app.
     */
    private boolean forceUpdate;
    private int versionCode;
    private int minVersionCode;
    private int localVersion;

    private TextView contentView;
    private ProgressBar progressBar;
    private Activity activity;
    private TextView versionNameView;

    /**
     * Storage permissions checked before an update starts; they are requested on create and again
     * on a yes tap without them.
     */
    String[] requiredPermissions = new String[]{
            // 外部存储
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        // requestWindowFeature must come before setContentView or Android throws; the transparent
        // background lets the layout appear as a dialog.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        setContentView( R.layout.activity_update2);
        activity = this;
        // Registered so that ActivityStack.finishAll can close this screen as well; it is removed
        // again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        // Extras must be read before initViews, which displays versionInfo and versionName.
        getIntentData();
        initViews();
        requestReadAndWrite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download still running under the URL tag set in downloadApk.
        if (updateUrl != null) {
            OkHttpUtils.getInstance().cancelTag(updateUrl);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initViews() {
        contentView = (TextView) this.findViewById( R.id.alert_content );
        // versionInfo is rendered as HTML, with HtmlImageGetter supplying images for its img tags
        // inside contentView.
        contentView.setText( Html.fromHtml( versionInfo
                , new HtmlImageGetter( contentView, activity ), null ) );

        progressBar = (ProgressBar) findViewById( R.id.pb_download );

        noButton = (RTextView) this.findViewById( R.id.alert_no );
        yesButton = (RTextView) this.findViewById( R.id.alert_yes );
        noButton.setOnClickListener( this );
        yesButton.setOnClickListener( this );

        commandLayout = (LinearLayout) findViewById( R.id.ll_update_command );

        divider = findViewById( R.id.v_line );

        // Both branches stop outside touches from closing the dialog; only forced mode also hides
        // the no button, so the user cannot skip the update.
        if (forceUpdate) {
            noButton.setVisibility( View.GONE );
            this.setFinishOnTouchOutside( false );
        } else {
            this.setFinishOnTouchOutside( false );
        }

        titleView = (TextView) this.findViewById( R.id.alert_title );
        versionNameView = (TextView)findViewById( R.id.tv_version_name );
        versionNameView.setText( versionName );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_no:
                Intent intent = new Intent();
                // Sends a broadcast with this action before closing, so a receiver can react to
                // the update being declined.
                intent.setAction("com.brirerel.mooc.action.MyReceiver");
                this.sendBroadcast(intent);
                finish();
                break;
            case R.id.alert_yes:
                // Without storage permissions the tap only asks for them again; after granting,
                // the user must tap yes once more.
                if(EasyPermissions.hasPermissions(this, requiredPermissions)){
                    onUpdateConfirmed();
                }else{
                    requestReadAndWrite();
                }
                break;
        }
    }

    private void onUpdateConfirmed() {
        File apkFile = new File(Constants.apkPath );
        // Removes any APK left at this path before the forced or optional path is chosen.
        apkFile.delete();
        if (forceUpdate) {
            verifyForcedUpdate();
        } else {
            verifyOptionalUpdate();
        }
    }

    private void verifyForcedUpdate() {
        File apkFile = new File(Constants.apkPath );
        if (apkFile.exists()) {
            // A file whose MD5 does not match the server's code is deleted and fetched again; a
            // match goes straight to installation.
            if (!Md5Verifier.verify( apkFile, md5CheckCode )) {
                apkFile.delete();
                startDownload( true );// 重新下载，强制更新，弹出层设置为不可取消
            } else {
                finishUpdateWithInstall( apkFile );// 直接安装并退出应用，不返回
            }
        } else {
            startDownload( true );// 重新下载，强制更新，弹出层设置为不可取消
        }
    }

    private void finishUpdateWithInstall(File apkFile) {
        // 启动安装程序
        launchInstaller( apkFile );

        // 退出整个应用，返回后退出程序
        ActivityStack.getInstance().finishAll();
        this.finish();
        // finishAll closes the tracked activities; HjMainActivity is also finished through its
        // static instance when one is set.
        if(HjMainActivity.instance!=null){
            HjMainActivity.instance.finish();
        }
    }

    private void launchInstaller(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);// 跳入新的界面

        // 使用file协议安装apk在Android 7.0的手机上就不行了
        Uri uri = null;
        // From Android 7.0 (N), a file URI cannot be handed to another app, so the APK is shared
        // through FileProvider under the authority packageName + ".fileProvider" with a read
        // grant. Older versions use a plain file URI with NEW_TASK.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String type = "application/vnd.android.package-archive";
            Uri contenUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apkFile);
            intent.setDataAndType(contenUri, type);
        } else {
            uri = Uri.fromFile( apkFile );
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType( uri,
                    "application/vnd.android.package-archive" );
        }

        AppUpdateActivity.this.startActivity( intent );
    }

    private void verifyOptionalUpdate() {
        File apkFile = new File(Constants.apkPath );
        if (apkFile.exists()) {
            if (!Md5Verifier.verify( apkFile, md5CheckCode )) {
                apkFile.delete();
                startDownload( false );// 重新下载，不能强制升级
            } else {
                installAndFinish( apkFile );
            }
        } else {
            startDownload( false );// 重新下载，不能强制升级
        }
    }

    private void installAndFinish(File apkFile) {
        // 启动安装程序
        launchInstaller(apkFile);

        // 非强制更新，需要返回
        finish();
    }

    private void startDownload(boolean fouseUpdate) {
        // 下载apk，下载完成启动安装程序
        downloadApk(fouseUpdate);
    }

    /**
     * autoInstall carries the force flag: the installer is launched for any verified download, and
     * a value of true also closes the whole app.
     */
    private void downloadApk(final boolean autoInstall) {
        // Swaps the dialog text and buttons for the progress bar; onError restores them.
        progressBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        commandLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        versionNameView.setVisibility(View.GONE);

        // Cancels any earlier request with the same tag, so repeated taps do not run two downloads
        // into the same file.
        OkHttpUtils.getInstance().cancelTag(updateUrl);

        OkHttpUtils.get(updateUrl).tag(updateUrl).execute(new FileCallback(Constants.downloadDir, "hjedu.apk") {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                File file = (File) o;
                handleDownloaded(file, call, response);
            }

            public void handleDownloaded(File file, Call call, Response response) {

                // The downloaded file must match md5CheckCode; otherwise it is deleted, a toast
                // reports the failure and the screen closes.
                if (Md5Verifier.verify( file, md5CheckCode )) {
                    installAndFinish( file );

                    if (autoInstall) {// 强制升级，整个应用就退出了
                        ActivityStack.getInstance().finishAll();
                        if(HjMainActivity.instance!=null){
                            HjMainActivity.instance.finish();
                        }
                    }
                } else {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_update_exception));
                    if(file!=null){
                        try {
                            file.delete();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    AppUpdateActivity.this.finish();
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                String s = getResources().getString(R.string.str_apk_downloading);
                // progress is treated as a fraction: for example, 0.375 times 100 is 37.5, which
                // the int cast makes 37, shown as "37%" in the title and as 37 on the bar.
                String result=String.format(s,(int) (progress * 100)+"%");
                titleView.setText(result);

                progressBar.setProgress( (int) (progress * 100) );
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

                // After a network error the dialog returns to its choice state, so the user can
                // tap yes to try again.
                Toast.makeText(AppUpdateActivity.this, R.string.str_net_error, Toast.LENGTH_SHORT).show();
                contentView.setVisibility(View.VISIBLE);
                commandLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                versionNameView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取Intent传入的参数
     */
    public void getIntentData() {
        Intent intent = this.getIntent();
        // Without an Intent the activity finishes, and the fields keep their null, 0 and false
        // defaults.
        if (intent == null) {
            finish();
        } else {
            versionInfo = intent.getStringExtra( "version_info" );
            versionName = intent.getStringExtra( "version_name" );
            updateUrl = intent.getStringExtra( "update_url" );
            md5CheckCode = intent.getStringExtra( "md5_check_code" );
            // Missing int extras default to 0, and a missing force flag defaults to false.
            versionCode = intent.getIntExtra( "version_code", 0 );
            minVersionCode = intent.getIntExtra( "min_version_code", 0 );
            localVersion = intent.getIntExtra( "local_version", 0 );
            forceUpdate = intent.getBooleanExtra( "apk_update_force_flag", false );
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; in forced mode every tracked activity
        // is also closed and the process ends through System.exit(0).
        super.onBackPressed();
        if (forceUpdate) {
            ActivityStack.getInstance().finishAll();
            System.exit( 0 );
        } else {
            return;
        }
    }

    /**
     * 方法说明：创建对应的实例对象
     */
    public static Intent newInstance(Context context,
                                     String version_info, String version_name, String update_url,
                                     String md5_check_code, int version_code, int min_version_code,
                                     int local_version, boolean apk_update_force_flag) {
        // NEW_TASK lets callers start the dialog from a non-activity context; the extra keys here
        // must match those read in getIntentData.
        Intent intent = new Intent( context, AppUpdateActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( "version_info", version_info );
        intent.putExtra( "update_url", update_url );
        intent.putExtra( "md5_check_code", md5_check_code );
        intent.putExtra( "version_code", version_code );
        intent.putExtra( "min_version_code", min_version_code );
        intent.putExtra( "local_version", local_version );
        intent.putExtra( "apk_update_force_flag", apk_update_force_flag );
        intent.putExtra( "version_name", version_name );
        return intent;
    }

    //声明一个请求码，用于识别权限请求
    private static final int PERMISSION_REQUEST_CODE = 0x10;

    /**
     * 请求读写文件的权限
     */
    public void requestReadAndWrite() {
        // Asks for the storage permissions with request code 0x10, which
        // onRequestPermissionsResult matches.
        PermissionRequester.requestPermissions(
                AppUpdateActivity.this, requiredPermissions, PERMISSION_REQUEST_CODE);
    }
    /**
     * 回调权限请求的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                //grantResults 封装授权后的结果，要确定下标分别对应
                boolean allGranted = PermissionRequester.isAllGranted(grantResults);
                // A denial only shows a toast; the dialog stays open, and a later yes tap asks
                // again.
                if (!allGranted) {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
