// Stand-in for the maker's openlibrary pickerlib option picker (not served): one wheel of text options.
package cn.com.brirerel.openlibrary.pickerlib.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = makeWheel();
        setItems(wheel, items, selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && wheel.getValue() < items.size()) {
            listener.onOptionPicked(wheel.getValue(), items.get(wheel.getValue()));
        }
    }
}
