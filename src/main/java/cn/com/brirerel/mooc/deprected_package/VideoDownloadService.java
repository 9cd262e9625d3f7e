/*
 * Downloads one video per start command, stores it with an encrypted header in the video
 * directory, and reports progress through EventBus. onStartCommand reads the download URL, play
 * URL and list position from the intent. It names the file after an MD5 of the download URL and
 * starts an OkHttpUtils file download into the temp directory. The download callback posts
 * progress events. On success it moves the file into the video directory, encrypts its header and
 * posts the final state. The failure callbacks post VIDEO_DOWNLOADEXCEPTION with the same
 * position, so subscribers can tell which item failed.
 */
package cn.com.brirerel.mooc.deprected_package;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Constants;
import cn.com.brirerel.mooc.util.FileCipher;
import cn.com.brirerel.mooc.util.FileUtils;
import cn.com.brirerel.mooc.util.FileUtils2;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.Md5Verifier;
import cn.com.brirerel.mooc.xevent.XVideoDownloadBean;
import cn.com.brirerel.openlibrary.okhttputils.OkHttpUtils;
import cn.com.brirerel.openlibrary.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * This service is used to download a video.
 */
@Deprecated
public class VideoDownloadService extends Service{
    /**
     * Each start command overwrites these fields. The callbacks use final locals instead, so an
     * earlier download keeps its own md5, play URL and position.
     */
    private String videoUrl;
    private String videoPlayUrl;
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("VideoDownloadService","onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("VideoDownloadService","onStartCommand");

        if (intent != null) {
            videoUrl = intent.getStringExtra("video_url");
            videoPlayUrl = intent.getStringExtra("video_play_url");
            // A missing or empty video_url skips the download without posting any event.
            if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
                // The digest is taken before the token is appended, so the stored file name
                // depends only on the supplied URL and not on the current token.
                final String md5 = Md5Verifier.getMd5(videoUrl);
                final String playUrl = videoPlayUrl;
                String token = AppUtils.getToken();
                // The token is joined as an extra query parameter with '&', so the URL is expected
                // to already carry a query part.
                videoUrl = videoUrl + "&token=" + token;
                // The position defaults to -1 when the intent has no intent_video_position. Every
                // event carries it, so subscribers can match the download to a list item.
                final int position = intent.getIntExtra("intent_video_position", -1);
                OkHttpUtils.get(videoUrl)
                        .tag(videoUrl)
                        .execute(new FileCallback(Constants.videoTempDir, md5) {
                            @Override
                            public void onSuccess(Object o, Call call, Response response) {
                                saveDownloadedFile((File) o, call, response);
                            }

                            /**
                             * save a file after downloading
                             */
                            public void saveDownloadedFile(File file, Call call, Response response) {
                                Logger.logDebug("VideoDownloadService","finish");
                                // The destination name is the MD5 followed by what
                                // FileUtils.getExtensionWithDot returns for the play URL, not for
                                // the download URL.
                                final File destFile = new File(Constants.videoDir, md5 + FileUtils.getExtensionWithDot(playUrl));
                                Logger.logDebug("VideoDownloadService", Constants.videoDir + md5 + FileUtils.getExtensionWithDot(playUrl));
                                // mkdir creates only the last directory level, so the parent of
                                // videoDir must already exist for this call to succeed.
                                if (!new File(Constants.videoDir).exists()) {
                                    new File(Constants.videoDir).mkdir();
                                }
                                // The move runs asynchronously. Encryption and the final event
                                // wait for the move callback's onUpdate, after the file is in
                                // place.
                                FileUtils2.moveFileAsync(file, destFile, new LoadCallback() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onUpdate(Object result) {
                                        try {
                                            // Encrypts the header of the moved file. If this
                                            // throws, the moved file is deleted and
                                            // VIDEO_DOWNLOADEXCEPTION is posted.
                                            FileCipher.encryptHeader(Constants.videoDir + md5 + FileUtils.getExtensionWithDot(playUrl));
                                            Logger.logDebug("VideoDownloadService", "加密成功");
                                            EventBus.getDefault().post(new XVideoDownloadBean(XVideoDownloadBean.DownloadState.VIDEO_DOWNLOADED, position));
                                        } catch (Exception e) {
                                            destFile.delete();
                                            Logger.logDebug("VideoDownloadService", "e:" + e);
                                            e.printStackTrace();
                                            EventBus.getDefault().post(new XVideoDownloadBean(XVideoDownloadBean.DownloadState.VIDEO_DOWNLOADEXCEPTION, position));
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        Logger.logDebug("VideoDownloadService", "移动失败");
                                    }

                                    @Override
                                    public void onSuccess(Object result) {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Logger.logDebug("VideoDownloadService", "e:" + e);
                                        EventBus.getDefault().post(new XVideoDownloadBean(XVideoDownloadBean.DownloadState.VIDEO_DOWNLOADEXCEPTION, position));
                                    }
                                });

                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                Logger.logDebug("VideoDownloadService", progress + "");
                                // Fractions below 1 become whole percentages by truncation: for
                                // example, 0.457 gives 45 with VIDEO_DOWNLOADING. Exactly 1 posts
                                // VIDEO_DOWNLOADED with 100, so subscribers can receive
                                // VIDEO_DOWNLOADED here and again after encryption in onUpdate.
                                if (progress < 1) {
                                    EventBus.getDefault().post(new XVideoDownloadBean((int) (progress * 100), XVideoDownloadBean.DownloadState.VIDEO_DOWNLOADING, position));
                                } else if (progress == 1) {
                                    EventBus.getDefault().post(new XVideoDownloadBean((int) (progress * 100), XVideoDownloadBean.DownloadState.VIDEO_DOWNLOADED, position));
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Logger.logDebug("VideoDownloadService", "Exception");
                                EventBus.getDefault().post(new XVideoDownloadBean(XVideoDownloadBean.DownloadState.VIDEO_DOWNLOADEXCEPTION, position));
                            }
                        });

            }
        }

        // No restart mode is chosen here; the base Service decides the return value.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
