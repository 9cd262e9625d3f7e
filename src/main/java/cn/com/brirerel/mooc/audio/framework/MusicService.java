/*
 * Plays a list of songs in the background and is driven by broadcasts rather than by binding.
 * onStartCommand replaces the list, ControlReceiver turns control broadcasts into play, pause or
 * skip actions, and the MediaPlayer callbacks move playback on; report turns the current song and
 * player state into a reply broadcast. currentIndex and prepared are shared by all these paths:
 * play clears prepared, onPrepared sets it, and report and the play/pause toggle read it before
 * touching the player. The list must arrive in a start intent before any position broadcast can
 * play anything.
 */
package cn.com.brirerel.mooc.audio.framework;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import cn.com.brirerel.mooc.bean.VideoBean;
import cn.com.brirerel.mooc.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the song list that MusicActivity hands over ("musics"), one song at a time. It answers the
 * activity's broadcasts (a list position to play; musictype 40001 state, 40002 play/pause, 40003
 * next, 40004 previous) and reports back on "service.to.musicactivity": mpcode 41001 when a song
 * starts, 41002 for any other change, with isplay, the song (model) and the milliseconds left
 * (nowtime).
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final List<VideoBean> musics = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * -1 means no song has been chosen yet; report sends nothing while it holds.
     */
    private int currentIndex = -1;
    /**
     * True only between onPrepared and the next reset or error, and getDuration and
     * getCurrentPosition are read only while it is set.
     */
    private boolean prepared = false;
    private ControlReceiver controlReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound, so all control goes
        // through broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        controlReceiver = new ControlReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.to.musicservice");
        filter.addAction("mainActivity.To.MusicService");
        registerReceiver(controlReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent without "musics", or a null intent, keeps the list already held.
        ArrayList<VideoBean> list = intent == null ? null : intent.<VideoBean>getParcelableArrayListExtra("musics");
        if (list != null) {
            musics.clear();
            musics.addAll(list);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(controlReceiver);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    /** Starts preparing the song at index; positions outside the list are ignored. */
    private void play(int index) {
        if (index < 0 || index >= musics.size()) {
            return;
        }
        currentIndex = index;
        prepared = false;
        // reset returns the player to its idle state, which setDataSource requires even when a
        // song is already loaded.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(musics.get(index).url));
            // Preparation runs asynchronously, so playback and the 41001 report happen later in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.logError("MusicService", "play failed: " + e.getMessage());
            // prepared is still false here, so this report carries isplay false and nowtime 0.
            report(41002);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        report(41001);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances until the last song and then reports a stop; the list does not wrap around.
        if (currentIndex + 1 < musics.size()) {
            play(currentIndex + 1);
        } else {
            report(41002);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        report(41002);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and skip to the next song.
        return true;
    }

    private void report(int code) {
        if (currentIndex < 0 || currentIndex >= musics.size()) {
            return;
        }
        boolean playing = prepared && mediaPlayer.isPlaying();
        Intent intent = new Intent("service.to.musicactivity");
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("mpcode", code);
        intent.putExtra("isplay", playing);
        intent.putExtra("model", musics.get(currentIndex));
        // Milliseconds left in the song: a duration of 200000 with position 50000 gives 150000.
        intent.putExtra("nowtime", prepared ? mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() : 0);
        sendBroadcast(intent);
    }

    private class ControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("mainActivity.To.MusicService".equals(intent.getAction())) {
                // A missing position gives -1, which the range check in play ignores.
                play(intent.getIntExtra("mIntent", -1));
                return;
            }
            switch (intent.getIntExtra("musictype", 0)) {
                case 40002:
                    if (prepared) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                        report(41002);
                    } else {
                        // With no prepared song it starts the current one again, or the first when
                        // none was chosen (max of -1 and 0 is 0).
                        play(Math.max(currentIndex, 0));
                    }
                    break;
                case 40003:
                    play(currentIndex + 1);
                    break;
                case 40004:
                    // At the first song this gives -1, and after the last song next gives the list
                    // size, so both do nothing at the ends.
                    play(currentIndex - 1);
                    break;
                case 40001:
                    report(41002);
                    break;
                default:
                    break;
            }
        }
    }
}
