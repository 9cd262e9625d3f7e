// Stand-in for the maker's openlibrary pickerlib linkage picker (not served): two or three wheels where
// each wheel's items depend on the selection of the wheels before it.
package cn.com.brirerel.openlibrary.pickerlib.wheelpicker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class LinkagePicker extends WheelPicker {

    public interface DataProvider {
        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);

        boolean isOnlyTwo();
    }

    public interface OnStringPickListener {
        /** third is null when the picker has two wheels. */
        void onPicked(String first, String second, String third);
    }

    private final DataProvider provider;
    private String firstLabel = "";
    private String secondLabel = "";
    private int selectedFirst;
    private int selectedSecond;
    private OnStringPickListener listener;

    private List<String> firstItems, secondItems, thirdItems;
    private NumberPicker firstWheel, secondWheel, thirdWheel;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    /** Text shown after the first and the second wheel; empty shows none. */
    public void setLabel(String firstLabel, String secondLabel) {
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        selectedFirst = firstIndex;
        selectedSecond = secondIndex;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        firstWheel = makeWheel();
        secondWheel = makeWheel();
        addColumn(layout, firstWheel, firstLabel);
        addColumn(layout, secondWheel, secondLabel);
        if (!provider.isOnlyTwo()) {
            thirdWheel = makeWheel();
            addColumn(layout, thirdWheel, null);
        }
        firstItems = provider.provideFirstData();
        setItems(firstWheel, firstItems, selectedFirst);
        loadSecond(selectedSecond);
        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                loadSecond(secondWheel.getValue());
            }
        });
        secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                loadThird();
            }
        });
        return layout;
    }

    private void addColumn(LinearLayout layout, NumberPicker wheel, String label) {
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(label)) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            layout.addView(labelView);
        }
    }

    private void loadSecond(int selected) {
        secondItems = provider.provideSecondData(firstWheel.getValue());
        setItems(secondWheel, secondItems, selected);
        loadThird();
    }

    private void loadThird() {
        if (thirdWheel == null) return;
        thirdItems = provider.provideThirdData(firstWheel.getValue(), secondWheel.getValue());
        setItems(thirdWheel, thirdItems, thirdWheel.getValue());
    }

    @Override
    protected void onSubmit() {
        if (listener == null) return;
        listener.onPicked(itemAt(firstItems, firstWheel), itemAt(secondItems, secondWheel),
                thirdWheel == null ? null : itemAt(thirdItems, thirdWheel));
    }
}
