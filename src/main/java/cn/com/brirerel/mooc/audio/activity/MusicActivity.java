/*
 * Shows a list of audio items with a player panel, and drives a background MusicService through
 * broadcasts. onCreate builds the views, registers a receiver for "service.to.musicactivity" and
 * loads the list in an AsyncTask; onSuccess then fills the shared list and starts the service with
 * it. Button taps send a numeric command in the "musictype" extra on "activity.to.musicservice",
 * and list taps send a position on "mainActivity.To.MusicService". The service's replies carry the
 * play state, the current item and a time, from which a CountDownTimer is rebuilt to tick the
 * elapsed-time text and the progress bar.
 */
package cn.com.brirerel.mooc.audio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.audio.adapter.MusicAdapter;
import cn.com.brirerel.mooc.audio.framework.MusicService;
import cn.com.brirerel.mooc.audio.framework.RecyclerItemClickListener;
import cn.com.brirerel.mooc.audio.helper.TimeFormatter;
import cn.com.brirerel.mooc.audio.ui.SpacingDecoration;
import cn.com.brirerel.mooc.bean.VideoBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MusicActivity extends BaseActivity implements View.OnClickListener,RecyclerItemClickListener {

    private ImageView songPic;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private TextView songName;
    private TextView singer;
    private TextView elapsedTime;
    private TextView totalTime;
    private ProgressBar progressBar;

    /**
     * Registered in applyStatusBarPadding and unregistered in onDestroy, so the two calls stay
     * paired.
     */
    private PlaybackUiReceiver receiver;

    private String lastSongName = null;
    private final String musicType="music";
    private Intent cahcedIntent=null;

    private Intent broadcastIntent = null;
    /**
     * Set only by the receiver; updatePlayerUi reads it, so it must not run before the first
     * broadcast arrives.
     */
    private VideoBean currentSong = null;
    private boolean isPlaying = false;
    private ProgressTimer progressTimer = null;
    private final int TIMER_INTERVAL=1000;
    /**
     * Milliseconds from the "nowtime" extra, while totalDuration is in seconds.
     */
    private int currentTime = 0;
    private double totalDuration=0.0;
    /**
     * The adapter holds this same list instance, so onSuccess refills it in place rather than
     * replacing it.
     */
    private List<VideoBean> songList= new ArrayList<>();
    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    private Activity activity;

    private Intent musicServiceIntent = null;

    private ImageView backButton;
    private RelativeLayout toolbar;
    private TextView titleText;
    private ImageView moreButton;

    @Override
    protected void onStart() {
        // Rebuilt on every start; onClick reuses this intent and only overwrites its "musictype"
        // extra.
        initBroadcastIntent();
        try {
            broadcastIntent.putExtra("musictype", 40001);
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            // A failed send is reported as a toast and does not stop the activity from starting.
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), "new Intent 异常 : " + e.getMessage());
        }
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        activity = this;
        initViews();
        toolbar = (RelativeLayout) findViewById(R.id.layout_music_toolbar);
        BaseActivity.setViewBgColor(toolbar, BaseActivity.colorBlue);
        titleText = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_toolbar_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText.setText("AUDIO LIST");
        moreButton.setImageDrawable(null);
        backButton.setImageResource(R.drawable.ic_return);

        // Despite its name, this registers the playback receiver, and it does so before the list
        // load begins.
        applyStatusBarPadding();

        initMusicServiceIntent();
        // The activity is passed as both the context and the object that receives onSuccess or
        // onFail.
        new LoadSongsTask(this,this).execute();//耗时异步加载
    }

    private void applyStatusBarPadding() {
        receiver=new PlaybackUiReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("service.to.musicactivity");//用于更新UI
        registerReceiver(receiver,filter);
    }

    private void initBroadcastIntent(){
        broadcastIntent = new Intent();
        broadcastIntent.setAction("activity.to.musicservice");
        // Limiting the intent to this app's package keeps the command from reaching other apps.
        broadcastIntent.setPackage(getPackageName());
    }

    private void initViews(){
        songPic=(ImageView)findViewById(R.id.iv_music_songpic);
        playButton=(ImageView)findViewById(R.id.music_play);
        nextButton=(ImageView)findViewById(R.id.music_next);
        prevButton=(ImageView)findViewById(R.id.music_prev);

        songPic.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        songName=(TextView)findViewById(R.id.tv_music_songname);
        singer=(TextView)findViewById(R.id.tv_music_singer);
        elapsedTime=(TextView)findViewById(R.id.tv_time_sheng);
        totalTime=(TextView)findViewById(R.id.tv_time_all);
        progressBar=(ProgressBar)findViewById(R.id.progressbar_music);

        recyclerView=(RecyclerView)findViewById(R.id.list_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingDecoration(2));
        adapter = new MusicAdapter(songList,this,this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on the UI thread because it can be called from the receiver. It starts the timer that
     * updatePlayback built when playing and cancels it otherwise, then shows the current item's
     * name, author and total time.
     */
    private void updatePlayerUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    playButton.setImageResource(R.drawable.play);
                    if(progressTimer != null){
                        progressTimer.start();
                    }
                } else {
                    playButton.setImageResource(R.drawable.pause);
                    if(progressTimer!=null){
                        progressTimer.cancel();
                    }
                }
                String sName=currentSong.name!=null ? currentSong.name : "";
                songName.setText(sName);

                String singerName=currentSong.author!=null ? currentSong.author : "";
                singer.setText(singerName);

                // The duration is in seconds; the cast drops any fraction before formatting.
                String tTime= TimeFormatter.formatTime((int) currentSong.duration);
                totalTime.setText(tTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on the picture are received but do nothing.
        switch (v.getId()){
            case R.id.iv_music_songpic:
                break;
            case R.id.music_play:
                // putExtra replaces the code left by the previous tap on the same intent object.
                broadcastIntent.putExtra("musictype",40002);//playorpause
                sendBroadcast(broadcastIntent);
                break;
            case R.id.music_next:
                broadcastIntent.putExtra("musictype",40003);//next
                sendBroadcast(broadcastIntent);
                break;
            case R.id.music_prev:
                broadcastIntent.putExtra("musictype",40004);//prev
                sendBroadcast(broadcastIntent);
                break;
        }
    }

    private class PlaybackUiReceiver extends BroadcastReceiver{
        int lastCode=0;
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or non-positive "mpcode" is ignored, so no state changes.
            lastCode=intent.getIntExtra("mpcode",0);
             if(lastCode>0){
                 updatePlayback(lastCode,intent);// 更新UI
                 }
        }

        private void updatePlayback(int updateType,Intent intent) {
            isPlaying=intent.getBooleanExtra("isplay",false);
            currentSong=(VideoBean) intent.getParcelableExtra("model");

            totalDuration=currentSong.duration;

            // Code 41001 starts a countdown over the whole item, for example 307 s becomes 307000
            // ms. Any other code counts down from the "nowtime" value instead.
            if(updateType == 41001){
                // The old timer is cancelled before being replaced, so two timers never update the
                // same views.
                if(progressTimer != null){
                    progressTimer.cancel();
                    progressTimer = null;
                }

                // 计时器时间单位为毫秒
                startTimer((int)(currentSong.duration*1000));
            }else{

                if(progressTimer != null){
                    progressTimer.cancel();
                    progressTimer = null;
                }

                // The value becomes the countdown length, so it is the time left in milliseconds.
                currentTime=intent.getIntExtra("nowtime",0);
                startTimer(currentTime);
            }

            if(lastSongName == null || !lastSongName.equals(currentSong.name)){
                if(currentSong != null){
                    lastSongName = currentSong.name;
                }
            }

            // A paused state starts no timer, so the views are set once here. For nowtime 120000,
            // integer division gives 120 s, and with 307 s total the bar shows (int)(100 - 39.09)
            // = 60.
            if(!isPlaying){//isplaying==false,停止了
                double currentSheng=currentTime/1000;
                elapsedTime.setText(TimeFormatter.formatTime((int)currentSheng));

                progressBar.setProgress((int)(100-(currentSheng/totalDuration*100)));
            }
            // This is also where the timer built above gets started, but only if playing.
            updatePlayerUi();//更新ui
        }

    }

    /**
     * Only builds the timer; start() is called later in updatePlayerUi.
     */
    private void startTimer(int touchStartTime) {
        progressTimer = new ProgressTimer(touchStartTime,TIMER_INTERVAL);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise write to views of a destroyed activity.
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }
        unregisterReceiver(receiver);
    }

    //Async 加载歌曲
    public class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        private MusicActivity activity;
        private Context context;

        /**
         * Filled on the background thread and read in onPostExecute on the main thread, after
         * doInBackground has returned.
         */
        private List<VideoBean> songs=new ArrayList<>();

        public LoadSongsTask(Context context,MusicActivity activity) {
            this.activity=activity;
            this.context=context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... input) {
            // The list is built from fixed entries, with durations in seconds.
            VideoBean vb1=new VideoBean();
            vb1.duration=307;
            vb1.author="郁可唯";
            vb1.name="思慕 (《三生三世十里桃花》电视剧主人公人物曲)";
            vb1.url="http://ws.stream.qqmusic.qq.com/200487081.m4a?fromtag=46";
            songs.add(vb1);

            VideoBean vb2=new VideoBean();
            vb2.duration=257;
            vb2.author="张杰";
            vb2.name="三生三世 (《三生三世十里桃花》电视剧主题曲)";
            vb2.url="http://ws.stream.qqmusic.qq.com/200397365.m4a?fromtag=46";
            songs.add(vb2);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result is shown to the user as a toast instead of starting the service.
            if(songs.size()>0){
                activity.onSuccess(songs);
            }else{
                activity.onFail("没有对应的歌曲");
            }
        }
    }

    public void onSuccess(List<VideoBean> songs) {
        // clear plus addAll keeps the adapter's reference valid, and notifyDataSetChanged redraws
        // the rows.
        synchronized (songList){
            songList.clear();
            songList.addAll(songs);
            adapter.notifyDataSetChanged();
        }
            Intent service=new Intent(this,MusicService.class);
            // The cast holds because songList is created as an ArrayList.
            service.putParcelableArrayListExtra("musics",(ArrayList<? extends Parcelable>)songList);//传送list
            service.addFlags(20001);
            startService(service);
    }

    private class ProgressTimer extends CountDownTimer{

        private double progressValue=0.0;

        public ProgressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
               // Dividing a long by 1000 truncates, so 100999 ms shows as 100 s.
               progressValue=millisUntilFinished/1000;
               elapsedTime.setText(TimeFormatter.formatTime((int) progressValue));

               // The bar shows the share of time already passed. For 307 s total and 100 s left,
               // (307-100)/307*100 = 67.4 gives 67.
               progressValue=(totalDuration-progressValue)/totalDuration*100;
               progressBar.setProgress((int)progressValue);

        }

        @Override
        public void onFinish() {
            // When the countdown ends, the bar resets to 0 and the text shows the full duration.
            progressBar.setProgress(0);
            elapsedTime.setText(TimeFormatter.formatTime((int) totalDuration));
        }
    }

    public void onFail(String msg) {
        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), msg);
    }

    @Override
    public void onRecyclerItemClick(final int position) {
        // If the service is not running, it is started with the list first. The position is sent
        // 2000 ms later, giving the service time to start.
        if(!AppUtils.isServiceRunning(this,"cn.com.brirerel.mooc.audio.framework.MusicService")){
            Intent service=new Intent(this,MusicService.class);
            service.putParcelableArrayListExtra("musics",(ArrayList<? extends Parcelable>)songList);//传送list
            service.addFlags(20001);
            startService(service);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The position is captured as a final value when the tap happens, then read
                    // when the delayed run fires.
                    musicServiceIntent.putExtra("mIntent",position);
                    sendBroadcast(musicServiceIntent);
                }
            },2000);
        }else{
            musicServiceIntent.putExtra("mIntent",position);
            sendBroadcast(musicServiceIntent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initMusicServiceIntent(){
        musicServiceIntent=new Intent();
                // This is a different action from broadcastIntent, so item selection goes to a
                // separate receiver in the service.
                musicServiceIntent.setAction("mainActivity.To.MusicService");//和服务中Intent的Filter匹配
        musicServiceIntent.setPackage(getPackageName());
        musicServiceIntent.addFlags(20001);
    }
}
