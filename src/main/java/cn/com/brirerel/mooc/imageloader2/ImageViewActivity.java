/*
 * Shows one image full screen, taken from the URL_KEY string extra, with one-finger panning,
 * two-finger pinch zoom and tap to close. Glide hands the bitmap to a SimpleTarget, which stores
 * it and posts message 100 so the handler redraws ZoomView. ZoomView turns finger down and up into
 * messages 101 and 102, and ActivityHandler runs startHold and onHoldReleased for them. While a
 * finger is held, a background thread adds a tick every 200 ms, and a release after at most one
 * tick finishes the activity. That thread and the handler share holding, holdThread and tickCount,
 * locked on the activity.
 */
package cn.com.brirerel.mooc.imageloader2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

/**
 * 图片查看器。支持查看大图。
 * 需要以 extra 形式提供以下参数：<br/>
 * ImageViewActivity.URL_KEY  图像的地址
 */
public class ImageViewActivity extends BaseActivity {

    /**
     * 启动 Intent 中 extra 键值，String 类型。表示要显示的图像地址。
     */
    public static final String URL_KEY = "imageview.url";
    private Activity activity;
    /**
     * Null until Glide delivers the image and again after onDestroy recycles it, so onDraw and
     * panBy check both null and isRecycled first.
     */
    private Bitmap bitmap;
    private int backgroundColor;
    private ZoomView zoomView;
    /**
     * Ticks counted during the current hold; onHoldReleased reads it to tell a tap (0 or 1) from a
     * longer press.
     */
    private int tickCount = 0;
    /**
     * True from finger down to finger up; the timer thread loops on it, and volatile makes the
     * main thread's clearing visible there.
     */
    private volatile boolean holding = false;
    /**
     * The timer thread of the current hold, or null after release. Guarded by this activity.
     */
    private Thread holdThread;
    /**
     * Created along with the activity on the main thread, so its messages run on that thread;
     * Glide and ZoomView reach the activity through it.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // full screen and hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppUtils.initActivity(this);

        Intent intent = getIntent();
        backgroundColor = Color.WHITE;

        // create view
        final String uri = intent.getStringExtra(URL_KEY);
        zoomView = new ZoomView();
        // Set only after requestWindowFeature, since Android requires window features to be
        // requested before content is set.
        setContentView(zoomView);

        Glide.with(activity).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource,
                                        final GlideAnimation<? super Bitmap> glideAnimation) {
                // Keeps the bitmap createBitmap returns for Glide's result; this is the object
                // onDestroy recycles.
                bitmap = Bitmap.createBitmap(resource);
                // Message 100 leads to applyStatusBarPadding, whose invalidate makes onDraw paint
                // the new bitmap.
                handler.obtainMessage(100).sendToTarget();
            }

        });

    }

    /**
     * Left empty, so a new intent delivered to a running instance keeps the current image on
     * screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // onDraw checks isRecycled, so a draw after this paints only the background.
            if (null != bitmap) {
                bitmap.recycle();
            }
            bitmap = null;
            // A null argument drops every pending message, so a queued 100, 101 or 102 cannot
            // reach the destroyed activity.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only invalidates ZoomView; calling it from the handler keeps the invalidate on the main
     * thread.
     */
    private void applyStatusBarPadding() {
        zoomView.invalidate();
    }

    /**
     * 松开手指时调用，按住时间很短则退出。
     */
    private synchronized void onHoldReleased() {
        // Clearing holdThread makes a timer thread that wakes later return without ticking.
        holding = false;
        holdThread = null;
        // Ticks come 200 ms apart, so at most 1 tick means a release within about 400 ms: released
        // at 350 ms the count is 1 and the viewer closes; at 700 ms it is 3, the count resets and
        // the viewer stays. A quick drag counts the same as a tap.
        if (tickCount <= 1) {
            finish();
        } else {
            tickCount = 0;
        }
    }

    private void startHold() {
        // holding must be true before the thread starts, or its first loop check could read false
        // and exit at once.
        holding = true;
        startHoldTimer();
    }

    /**
     * Locked on the activity, so replacing holdThread cannot interleave with a tick or a release;
     * returns tickCount as it stands when the thread starts.
     */
    private synchronized int startHoldTimer() {
        // One thread per hold: it sleeps 200 ms, adds a tick, and stops once holding is cleared
        // or a newer hold has started.
        holdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (holding) {
                    try {
                        Thread.sleep(200);
                        synchronized (ImageViewActivity.this) {
                            // A released or replaced hold ends here: tap, then press again within
                            // 200 ms, and the first thread wakes, finds the newer thread in
                            // holdThread and exits without adding to the new hold's count.
                            if (holdThread != Thread.currentThread()) {
                                return;
                            }
                            tickCount++;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only skips one tick; the loop goes on while holding is
                        // true.
                        e.printStackTrace();
                    }
                }
            }
        });
        holdThread.start();

        return tickCount;
    }

    /**
     * Static with a weak reference, so queued messages do not keep the activity reachable; 100
     * redraws, 101 starts a hold, 102 ends it.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<ImageViewActivity> activityRef;

        private ActivityHandler(ImageViewActivity activity) {
            activityRef = new WeakReference<ImageViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageViewActivity activity = activityRef.get();
            // A late message for a collected activity is dropped.
            if (null == activity) {
                return;
            }
            if (msg.what == 101) {
                activity.startHold();
            } else if (msg.what == 102) {
                activity.onHoldReleased();
            } else if (msg.what == 100) {
                activity.applyStatusBarPadding();
            }
        }
    }

    private class ZoomView extends View {

        private final Paint paint = new Paint();
        private int lastX;
        private int lastY;
        private boolean dragging;
        /**
         * Pan in bitmap pixels away from the centred crop; positive values show more of the left
         * or top. panBy keeps each within plus or minus half the hidden size.
         */
        private volatile int offsetX = 0;
        private volatile int offsetY = 0;
        /**
         * View pixels per bitmap pixel; starts at 1.0 and changes only by pinching.
         */
        private volatile float scale = 1.0f;
        Rect srcRect = new Rect();
        Rect dstRect = new Rect();
        /**
         * Squared finger distance when the pinch began; -1 means no pinch is in progress.
         */
        private float pinchStartDistance = -1.0f;
        private float pinchBaseScale;

        ZoomView() {
            super(ImageViewActivity.this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(backgroundColor);
            final int w = this.getWidth();
            final int h = this.getHeight();
            canvas.drawRect(0, 0, w, h, paint);
            if (null == bitmap) {
                return;
            }
            if (bitmap.isRecycled()) {
                return;
            }
            final int scaleW = (int) (bitmap.getWidth() * this.scale);
            final int scaleH = (int) (bitmap.getHeight() * this.scale);
            this.srcRect.left = 0;
            this.srcRect.top = 0;
            // How many bitmap pixels fit in the view at this zoom; this is the crop size when the
            // image overflows.
            this.srcRect.right = (int) (w / this.scale);
            this.srcRect.bottom = (int) (h / this.scale);
            Rect src = this.srcRect;
            this.dstRect.left = 0;
            this.dstRect.top = 0;
            this.dstRect.right = w;
            this.dstRect.bottom = h;
            Rect dst = this.dstRect;
            int maxIndex = 0;

            // Fits horizontally: draw the full width centred. For w 1080 and a bitmap 800 wide at
            // scale 1, dst spans 140 to 940.
            if (scaleW <= w) {
                src.left = 0;
                src.right = bitmap.getWidth();
                dst.left = (w - scaleW) / 2;
                dst.right = dst.left + scaleW;
            } else {
                // Overflows: maxIndex is the furthest crop start; the crop starts at its middle,
                // shifted by offsetX and clamped to [0, maxIndex]. Bitmap 2000, w 1080, scale 1:
                // maxIndex 920, centre 460, offsetX 100 gives 360, so columns 360 to 1440 are
                // drawn.
                maxIndex = bitmap.getWidth() - (int) (w / this.scale);
                src.left = Math.min(maxIndex, Math.max(maxIndex / 2 - this.offsetX, 0));
                // src.right still holds the crop width, so adding the start gives the right edge.
                src.right += src.left;
            }
            if (scaleH <= h) {
                src.top = 0;
                src.bottom = bitmap.getHeight();
                dst.top = (h - scaleH) / 2;
                dst.bottom = dst.top + scaleH;
            } else {
                maxIndex = bitmap.getHeight() - (int) (h / this.scale);
                src.top = Math.min(maxIndex, Math.max(maxIndex / 2 - this.offsetY, 0));
                src.bottom += src.top;
            }
            // Stretching src onto dst is what applies the zoom.
            canvas.drawBitmap(bitmap, src, dst, paint);
        }

        private void panBy(int dx, int dy) {
            if (null == bitmap) {
                return;
            }
            if (bitmap.isRecycled()) {
                return;
            }
            final int visibleW = (int) (this.getWidth() / this.scale);
            final int visibleH = (int) (this.getHeight() / this.scale);
            final int bitmapW = bitmap.getWidth();
            final int bitmapH = bitmap.getHeight();

            int x = this.offsetX;
            int y = this.offsetY;

            // Only an axis where the image overflows can pan, and the clamp matches onDraw's
            // range: bitmapW 2000 and visibleW 1080 allow ±460, so offset 450 plus dx 30 becomes
            // 460.
            if (visibleW < bitmapW) {
                final int maxOffsetX = (bitmapW - visibleW) / 2;
                x = Math.max(-maxOffsetX, Math.min(maxOffsetX, this.offsetX + dx));
            }

            if (visibleH < bitmapH) {
                final int maxOffsetY = (bitmapH - visibleH) / 2;
                y = Math.max(-maxOffsetY, Math.min(maxOffsetY, this.offsetY + dy));
            }

            // Redraws only on change, so dragging against a limit costs no draws.
            if (x != this.offsetX || y != this.offsetY) {
                this.offsetX = x;
                this.offsetY = y;
                this.postInvalidate();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // With three or more fingers the event is not consumed.
            final int pointerCount = ev.getPointerCount();
            switch (pointerCount) {
                case 1:
                    return this.handleSingleTouch(ev);
                case 2:
                    return this.handleMultiTouch(ev);
                default:
                    return false;
            }
        }

        private boolean handleSingleTouch(MotionEvent ev) {

            final int x = (int) ev.getX(), y = (int) ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.dragging = true;
                    this.lastX = x;
                    this.lastY = y;
                    // Message 101 starts the hold timer for tap detection.
                    handler.obtainMessage(101).sendToTarget();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.dragging) {
                        // Divided by scale to give bitmap pixels: at scale 2, a 100 px finger move
                        // pans 50 px.
                        this.panBy((int) ((x - this.lastX) / this.scale), (int) ((y - this.lastY) / this.scale));
                    }
                    this.dragging = true;
                    this.lastX = x;
                    this.lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // 松开手指，由 Activity 判断是否退出。
                    this.dragging = false;
                    handler.obtainMessage(102).sendToTarget();
                    break;
            }
            // Returning true for every single-finger event keeps the rest of the gesture coming to
            // this view.
            return true;
        }

        private boolean handleMultiTouch(MotionEvent ev) {
            float distance2, distance;
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    distance2 = ev.getX(0) - ev.getX(1);
                    distance = distance2 * distance2
                            + (ev.getY(0) - ev.getY(1))
                            * (ev.getY(0) - ev.getY(1));

                    // The floor of 10 keeps the later ratio from dividing by zero when the fingers
                    // meet.
                    distance = Math.max(distance, 10);
                    this.pinchStartDistance = distance;
                    this.pinchBaseScale = this.scale;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one finger ends the pinch, so the next two-finger move starts a
                    // fresh one.
                    this.pinchStartDistance = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float scale;
                    distance2 = ev.getX(0) - ev.getX(1);
                    distance = distance2 * distance2
                            + (ev.getY(0) - ev.getY(1))
                            * (ev.getY(0) - ev.getY(1));
                    distance = Math.max(distance, 10);
                    // A move with no recorded start begins the pinch here instead of scaling.
                    if (this.pinchStartDistance < 0) {
                        this.pinchStartDistance = distance;
                        this.pinchBaseScale = this.scale;
                    } else {
                        // The root of the squared-distance ratio is the distance ratio: fingers
                        // going from 100 px to 200 px apart give sqrt(40000 / 10000) = 2, doubling
                        // pinchBaseScale.
                        scale = (float) (this.pinchBaseScale
                                * Math.sqrt(distance
                                / this.pinchStartDistance));
                        this.scale = scale;
                        this.postInvalidate();
                    }
                    break;
            }

            return true;
        }
    }
}
