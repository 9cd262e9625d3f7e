// Stand-in for the maker's openlibrary TransparentListener (not served): told how far a
// TransparentRelativeLayout has faded in, as a ratio from 0 (clear) to 1 (opaque).
package cn.com.brirerel.openlibrary.transparent;

public interface TransparentListener {

    void onHide(float ratio);

    void onShow(float ratio);

    void onOffsetChanged(float ratio);
}
