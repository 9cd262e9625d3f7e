// Stand-in for the maker's openlibrary pickerlib wheel picker (not served): a ConfirmPopup of framework
// NumberPicker wheels; subclasses fill the wheels and report the pick.
package cn.com.brirerel.openlibrary.pickerlib.wheelpicker;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

import cn.com.brirerel.openlibrary.pickerlib.common.ConfirmPopup;

public abstract class WheelPicker extends ConfirmPopup {

    private boolean cycleDisable;
    private int textSize;
    private int shadowColor;

    protected WheelPicker(Activity activity) {
        super(activity);
    }

    /** true keeps a wheel from running round from its last item to its first. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Item text size in sp (applied from Android 10 on, where NumberPicker allows it). */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** NumberPicker's dividers always span the whole wheel, which is ratio 0 (fill). */
    public void setDividerRatio(float ratio) {
    }

    /** Tints the wheels' background with color at alpha (0-255). */
    public void setShadowColor(int color, int alpha) {
        shadowColor = (alpha << 24) | (color & 0x00FFFFFF);
    }

    protected NumberPicker makeWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setBackgroundColor(shadowColor);
        if (textSize > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** Shows items on the wheel with the given index selected (clamped into range). */
    protected void setItems(NumberPicker wheel, List<String> items, int selected) {
        int count = items == null ? 0 : items.size();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, count - 1));
        wheel.setDisplayedValues(count == 0 ? new String[]{""} : items.toArray(new String[count]));
        wheel.setValue(Math.max(0, Math.min(selected, count - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    /** The item under the wheel, or null when the list is empty. */
    protected static String itemAt(List<String> items, NumberPicker wheel) {
        return items == null || wheel.getValue() >= items.size() ? null : items.get(wheel.getValue());
    }
}
