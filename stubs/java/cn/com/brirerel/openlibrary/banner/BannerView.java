// Stand-in for the maker's openlibrary BannerView (not served): an UltraViewPager with page dots that
// auto-plays and reports taps by page position.
package cn.com.brirerel.openlibrary.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import cn.com.brirerel.openlibrary.ultraviewpager.UltraViewPager;

public class BannerView extends UltraViewPager {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    private static final int AUTO_PLAY_INTERVAL_MS = 3000;

    private boolean autoPlaySupport;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlaySupport(boolean autoPlaySupport) {
        this.autoPlaySupport = autoPlaySupport;
    }

    /** Shows the page dots at the bottom centre. */
    public void setupIndicator() {
        initIndicator().setFocusColor(Color.WHITE).setNormalColor(0xff888888).build();
    }

    public void setOnBannerClickListener(final OnBannerClickListener listener) {
        setClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClick(getCurrentItem());
            }
        });
    }

    /** Auto-plays round the pages when auto play is on and there is more than one page. */
    public void startPlay(int pageCount) {
        setInfiniteLoop(true);
        setAutoScroll(autoPlaySupport && pageCount > 1 ? AUTO_PLAY_INTERVAL_MS : 0);
    }
}
