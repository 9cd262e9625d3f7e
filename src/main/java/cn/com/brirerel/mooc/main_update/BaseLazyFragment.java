/*
 * Shows a loading layout in a fresh frame each time the view is created, and swaps in the
 * subclass's content once it calls setContentView. That content view is kept across later view
 * re-creation. Lazy loading is driven by flags: onLazyLoad runs once per view lifetime, when the
 * view exists and the user-visible hint is true, whichever of onViewCreated or setUserVisibleHint
 * comes last. onVisible runs once after each resume, as soon as the fragment is also user-visible.
 * onInvisible runs each time the hint is false after a load.
 */
package cn.com.brirerel.mooc.main_update;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;

public abstract class BaseLazyFragment extends Fragment {

    private View rootView;
    private FrameLayout container;

    protected boolean viewCreated = false;
    protected boolean lazyLoaded  = false;

    protected final String tag = BaseLazyFragment.class.getSimpleName();

    /**
     * Set by onResume and cleared right after onVisible fires, so onVisible runs at most once per
     * resume.
     */
    private boolean resumed    = false;
    /**
     * Set by the first setContentView and never cleared, so onCreateView keeps showing the content
     * after the view is rebuilt.
     */
    private boolean hasContent = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view creation returns a new container holding the loading layout, or the content
        // if it was shown before. The content view below is built only once per instance because
        // rootView is never cleared.
        this.container = new FrameLayout(HJApplication.getAppContext());
        this.container.addView(inflater.inflate(R.layout.fragment_lazy_loading, container, false));
        if (null == rootView) {
            rootView = createContentView(inflater, container, savedInstanceState);
        } else if (hasContent) {
            // A view can have only one parent, so the content is detached from any previous holder
            // before being added here.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            this.container.removeAllViews();
            this.container.addView(rootView);
        }
        return this.container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        checkLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Sending the hint again lets setUserVisibleHint fire onVisible now that resumed is true;
        // a page that is resumed while hidden waits until its hint turns true.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    public void setContentView(View contentView) {
        if (!hasContent) {
            container.removeAllViews();
            container.addView(contentView);
            hasContent = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Cleared together with viewCreated, so onLazyLoad runs again for the next view.
        lazyLoaded = false;
        resumed = false;
        // Detach the content so the next container can hold it; onCreateView shows it again there.
        container.removeAllViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The lazy load is checked first, so when both fire in one call, onLazyLoad comes before
        // onVisible.
        checkLazyLoad();
        if (resumed && getUserVisibleHint()) {
            onVisible();
            resumed = false;
        }
    }

    private void checkLazyLoad() {
        // Hints that arrive before the view exists are ignored here; onViewCreated checks again.
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint() && !lazyLoaded) {
            onLazyLoad();
            lazyLoaded = true;
        } else if (!getUserVisibleHint() && lazyLoaded) {
            onInvisible();
        }
    }

    protected View getRootView(){
        return rootView;
    }

    protected <T extends View> T findView(int resId){
        // Searches the content view rather than the container, and needs createContentView to have
        // run, since getRootView is null before that.
        return getRootView().findViewById(resId);
    }

    /**
     * Called only while rootView is null, so once per instance. On later view creations this
     * returned view is the one shown, so setContentView should receive the same view.
     */
    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void onLazyLoad();

    protected abstract void onVisible();

    protected void onInvisible(){}
}
