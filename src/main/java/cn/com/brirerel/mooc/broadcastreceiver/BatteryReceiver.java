/*
 * Reacts to battery-change, minute-tick and headset-plug broadcasts by updating what it was given
 * at construction: a battery percentage text and icon, an optional clock text, and a
 * LifecycleListener. It registers for nothing itself, so the intent filter the caller registers it
 * with decides which of the three actions arrive.
 */
package cn.com.brirerel.mooc.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.LifecycleListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BatteryReceiver extends BroadcastReceiver {
    TextView batteryLevelText;
    ImageView batteryIcon;
    TextView timeText;

    LifecycleListener headsetListener;

    /**
     * A receiver built without a clock view keeps timeText null, so minute ticks change nothing.
     */
    public BatteryReceiver(TextView batteryLevelText,
                           ImageView batteryIcon, LifecycleListener headsetListener) {
        super();
        this.batteryLevelText = batteryLevelText;
        this.batteryIcon = batteryIcon;
        this.headsetListener = headsetListener;
    }

    public BatteryReceiver(TextView batteryLevelText,
                            ImageView batteryIcon, TextView view, LifecycleListener headsetListener) {
        super();
        this.batteryLevelText = batteryLevelText;
        this.batteryIcon = batteryIcon;
        this.timeText = view;
        this.headsetListener = headsetListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The percentage uses integer division after scaling by 100: level 45 of scale 100 gives
        // 45, and level 199 of scale 200 gives 99. A missing scale counts as 100.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            int level1 = level * 100 / scale;
            // 更新电池电量图标和显示
            batteryLevelText.setText(level1 + "%");

            // The branches are tried in order and the ranges share their end points, so the first
            // match wins: 15 gives icon 0, 28 gives icon 1, 43 gives icon 2, 57 gives icon 3, 71
            // gives icon 4, and 72 or more gives icon 5.
            if (level1 <= 15) {
                batteryIcon.setImageResource(R.drawable.icon_statusbar_battery_0);

            } else if (level1 >= 15 && level1 <= 28) {
                batteryIcon.setImageResource(R.drawable.icon_statusbar_battery_1);

            } else if (level1 >= 28 && level1 <= 43) {
                batteryIcon.setImageResource(R.drawable.icon_statusbar_battery_2);

            } else if (level1 >= 43 && level1 <= 57) {
                batteryIcon.setImageResource(R.drawable.icon_statusbar_battery_3);

            } else if (level1 >= 57 && level1 <= 71) {
                batteryIcon.setImageResource(R.drawable.icon_statusbar_battery_4);

            } else if(level1 >= 71){
                batteryIcon.setImageResource(R.drawable.icon_statusbar_battery_5);
            }
        }else if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){

            if (timeText != null) {
                Calendar cal = Calendar.getInstance();
                // Formats the current local time as 24-hour hours and minutes, for example 09:05.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String currentTime = sdf.format(cal.getTime());
                timeText.setText(currentTime);
            }
        }else if(intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)){

            // State 0 calls onResume and state 1 calls onPause on the listener; any other state, a
            // missing extra or a null listener does nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if(headsetListener != null){
                        headsetListener.onResume();
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    if(headsetListener != null){
                        headsetListener.onPause();
                    }
                }
            }
        }
    }
}
