/*
 * Tracks whether the fragment is user-visible. When lazy loading is enabled, it calls onLazyLoad
 * every time the hint turns true, not just once. onInvisible runs on every false hint, even if no
 * load has happened.
 */
package cn.com.brirerel.mooc.main_update;

import android.support.v4.app.Fragment;

/**
 * 根据可见性触发懒加载的Fragment基类
 */
public abstract class LazyLoadFragment extends Fragment {

    //   fragment 可见状态控制 是否可见
    protected boolean visible;

    //是否采用lazy懒加载
    protected boolean lazyEnabled =true;

    //设置是否启用懒加载
    public void setLazyEnabled(boolean enabled){
        this.lazyEnabled =enabled;
    }

     @Override
     public void setUserVisibleHint (boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            dispatchLazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

    //开始懒加载
    protected void dispatchLazyLoad(){
        // With lazy loading off, becoming visible only updates the flag.
        if (lazyEnabled) {
            onLazyLoad();}
    }

    // 界面可见时触发
    protected abstract void onLazyLoad();

    // 界面不显示的时候
    protected void onInvisible(){ }

}
