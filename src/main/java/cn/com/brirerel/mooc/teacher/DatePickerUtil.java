/*
 * Builds the option lists, default selections and dialogs for a two-column year/month wheel and a
 * single-column option wheel. Range bounds arrive as millisecond timestamp strings. parseYear and
 * parseMonth turn these into a local-time year and a 0-based month, and fall back to a default for
 * an empty string or zero. getYearOptions fills the first column, and getMonthOptions is called
 * again for the second column whenever a year is chosen. findYearIndex and findMonthIndex locate
 * the starting selection in those same lists, and a pick is reported as 0 for 至今 or as the first
 * day of the chosen month.
 */
package cn.com.brirerel.mooc.teacher;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.brirerel.mooc.ByteCountListener;
import cn.com.brirerel.mooc.StringListener;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.openlibrary.pickerlib.common.DateUtils;
import cn.com.brirerel.openlibrary.pickerlib.wheelpicker.LinkagePicker;
import cn.com.brirerel.openlibrary.pickerlib.wheelpicker.OptionPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerUtil {

    /**
     * 显示年份选择列表
     */
    public static List<String> getYearOptions(String startDateString, String endDateString) {
        // Years run from the start bound (1920 when absent) to the end bound (the current year
        // when absent), each labelled as the number followed by 年; a start bound later than the
        // end bound gives an empty list.
        List<String> result = new ArrayList<>();

        // 开始年份
        int beginYear = parseYear(startDateString, 1920);

        // 结束年份
        int calendarYear = Calendar.getInstance().get(Calendar.YEAR);
        int endYear = parseYear(endDateString, calendarYear);

        // 确定年份列表
        for (int i = beginYear; i <= endYear; i++) {
            result.add(i + "年");
        }

        // 最后一年时可添加至今选项
        if (calendarYear == endYear && !TextUtils.isEmpty(startDateString)) {
            // 至今 is only offered when a start bound exists and the range ends in the current year,
            // and it is always the last entry. A start three years back with no end gives four
            // year entries followed by 至今.
            result.add("至今");
        }

        return result;

    }

    /**
     * 显示月份选择列表和 允许选择至今
     */
    public static List<String> getMonthOptions(List<String> yearOptions, int indexOfYear, String startDateString, String endDateString) {
        // Labels are the 1-based month passed through DateUtils.fillZero plus 月, and
        // findMonthIndex builds its labels the same way, so the two must change together. endMonth
        // defaults to the current month, so the current year never lists months after now.
        List<String> result = new ArrayList<>();

        int yearCount = yearOptions.size();

        // 开始月份
        int beginMonth = parseMonth(startDateString, 0);

        // 结束月份, 如果未设置结束时间，取当前自然月份
        int endMonth = parseMonth(endDateString, Calendar.getInstance().get(Calendar.MONTH));

        // 在第一年
        if (indexOfYear == 0) {

            // 是否为最后一年
            boolean isLastYear = (indexOfYear == yearCount - 1);

            // When the list has one year, months run from beginMonth+1 to endMonth+1.
            if (isLastYear) { // 若为最后一年

                for (int i = beginMonth; i <= endMonth; i++) {
                    result.add(DateUtils.fillZero(i + 1) + "月");
                }

            } else { // 在自然年

                // A first year that is the current year but not the last entry (because 至今 follows
                // it) stops at endMonth, while any other first year runs to month index 11. It
                // starts at beginMonth, which is 0 without a start bound. For example, a start at
                // month index 4 of a past year gives labels for months 5 through 12.
                int lastMonth = yearOptions.get(indexOfYear).equalsIgnoreCase(Calendar.getInstance().get(Calendar.YEAR) + "年") ? endMonth : 11;
                for (int i = beginMonth; i <= lastMonth; i++) {

                    result.add(DateUtils.fillZero(i+1) + "月");
                }
            }
        // 不在第一年
        } else {

            boolean isLastYear = (indexOfYear == yearCount - 1);

            // 不在最后一年
            if (indexOfYear < yearCount - 1) {

                // Middle years list all twelve months, except the current year, which stops at
                // endMonth.
                String calendarYearString = (Calendar.getInstance().get(Calendar.YEAR)) + "年";

                String yearString = yearOptions.get(indexOfYear);

                // 当前自然年
                if (yearString.equalsIgnoreCase(calendarYearString)) {

                    for (int i = 0; i <= endMonth; i++) {
                        result.add(DateUtils.fillZero(i + 1) + "月");
                    }
                // 非当前自然年
                } else {

                    for (int i = 0; i < 12; i++) {
                        result.add(DateUtils.fillZero(i + 1) + "月");
                    }
                }
            // 是否为最后一年
            } else if (isLastYear) {

                // 最后一位数为 "至今"
                if (yearOptions.get(indexOfYear).equalsIgnoreCase("至今")) {

                    // 至今 has no real month, so one blank label keeps the second column non-empty;
                    // the pick callback ignores the month whenever the year is 至今.
                    result.add("      ");

                // 不为 "至今"
                } else {

                    for (int i = 0; i <= endMonth; i++) {
                        result.add(DateUtils.fillZero(i + 1) + "月");
                    }
                }
            }
        }

        return result;
    }

    /**
     * 从时间戳字符串解析年份，为空或为0时返回默认值
     */
    public static int parseYear(String dateString, int defaultValue) {

        // Converts a millisecond timestamp to its calendar year in the device's time zone;
        // Date.getYear counts from 1900, hence the added 1900. An empty string or "0" yields
        // defaultValue, so "no bound" and the stored 至今 value are treated alike.
        int result = defaultValue;

        if (TextUtils.isEmpty(dateString)) {
            return defaultValue;
        }

        long timeStamp = Long.parseLong(dateString);
        if (timeStamp == 0) {
            return defaultValue;
        }

        try {
            Date date = new Date();
            date.setTime(timeStamp);
            result = date.getYear();
            result += 1900;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = defaultValue;
        }

        return result;
    }

    /**
     * 从时间戳字符串解析月份(0-11)，为空或为0时返回默认值
     */
    public static int parseMonth(String dateString, int defaultValue) {

        // Works like parseYear but returns Date.getMonth, a 0-based month, which matches the loop
        // indices in getMonthOptions.
        int result = defaultValue;

        if (TextUtils.isEmpty(dateString)) {
            return defaultValue;
        }

        long timeStamp = Long.parseLong(dateString);
        if (timeStamp == 0) {
            return defaultValue;
        }

        try {
            Date date = new Date();
            date.setTime(timeStamp);
            result = date.getMonth() ;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = defaultValue;
        }

        return result;
    }

    /**
     * 获取默认年份的选择项
     */
    public static int findYearIndex(List<String> yearOptions, long value) {

        // A value of 0 selects the last entry, which is 至今 when getYearOptions added it; a year
        // missing from the list falls back to index 0.
        int yearIndex = 0;
        if (value == 0) {
            return yearOptions.size() - 1;
        }

        Date date = new Date();
        date.setTime(value);

        int selectYear = date.getYear();
        selectYear += 1900;

        for (int i = 0; i < yearOptions.size(); i++) {

            String year = yearOptions.get(i);
            if (year.equalsIgnoreCase(selectYear + "年")) {

                yearIndex = i;
                break;
            }
        }

        return yearIndex;

    }

    /**
     * 获取默认月份的选择项
     */
    public static int findMonthIndex(List<String> monthOptions, long value) {

        // A value of 0, or a month absent from the list (for example one before the start bound's
        // month), selects index 0.
        int monthIndex = 0;
        if (value == 0) {
            return monthIndex;
        }

        Date date = new Date();
        date.setTime(value);

        int selectMonth = date.getMonth();
        selectMonth += 1;
        for (int i = 0; i < monthOptions.size(); i++) {

            String month = monthOptions.get(i);
            if (month.equalsIgnoreCase(DateUtils.fillZero(selectMonth) + "月")) {

                monthIndex = i;
                break;
            }
        }

        return monthIndex;

    }

    /**
     * 日期选择器
     */
    public static void showDatePicker(Activity activity, long defaultDateValue, final String startDateString, final String endDateString, final ByteCountListener listener) {

        // The two bound strings limit the selectable range exactly as in getYearOptions; the
        // listener receives a millisecond timestamp, or 0 for 至今.
        final List<String> years = getYearOptions(startDateString, endDateString);
        // The provider rebuilds the month column from the same bounds each time the year changes;
        // isOnlyTwo returning true limits the picker to two columns, so provideThirdData returns
        // null.
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @NonNull
            @Override
            public List<String> provideFirstData() { return years; }

            @NonNull
            @Override
            public List<String> provideSecondData(int indexOfYear) {
                return getMonthOptions(years, indexOfYear, startDateString, endDateString);
            }

            @Nullable
            @Override
            public List<String> provideThirdData(int indexofFirst, int indexofSecond) {
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

        };

        LinkagePicker picker = new LinkagePicker(activity, provider);

        picker.setCycleDisable(true);
        picker.setLabel("","");

        int defaultYearIndex = findYearIndex(years, defaultDateValue);
        // The default month index is looked up in the month list of the default year, which is the
        // same list the picker will show, so the index and the column agree.
        List<String> months = getMonthOptions(years,defaultYearIndex, startDateString, endDateString);
        int defaultMonthIndex = findMonthIndex(months, defaultDateValue);
        picker.setSelectedIndex(defaultYearIndex, defaultMonthIndex);

        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String year, String month, String unit3) {

                if (listener != null) {

                    if ("至今".equalsIgnoreCase(year)) { // 至今

                        listener.onBytes(0);

                    } else {

                        // The number is taken as the text before the trailing 年 or 月; the blank
                        // month label never reaches here because the 至今 branch handles that case.
                        int yearInt = Integer.parseInt(year.substring(0, year.lastIndexOf("年")));
                        int monthInt = Integer.parseInt(month.substring(0, month.lastIndexOf("月")));

                        // The deprecated constructor takes years since 1900 and a 0-based month,
                        // giving local midnight on the first day. For labels N年 and 03月 it builds
                        // Date(N-1900, 2, 1).
                        Date date = new Date(yearInt-1900, monthInt-1, 1);
                        String dateTime = date.getTime() + "";
                        Logger.logError("示例应用_", dateTime);
                        Logger.logError("示例应用_", TimeUtils.formatDateTime(Long.parseLong(dateTime)));
                        listener.onBytes(date.getTime());

                    }
                }
            }
        });

        picker.show();

    }

    // 单行选择器
    public static void showOptionPicker(Activity activity, final String options[], String defaultValue, final StringListener listener) {
        // The initial selection is the first option equal to defaultValue ignoring case, otherwise
        // index 0, and the picked item text goes to listener.onValue. Any exception while building
        // or showing the picker is printed and swallowed, so no dialog appears and the listener is
        // never called.
        try {

            OptionPicker wp = new OptionPicker(activity, Arrays.asList(options));
            wp.setCanceledOnTouchOutside(false);
            wp.setDividerRatio(0.0F);
            wp.setShadowColor(0xFFCCCCCC, 40);

            int defaultIndex = 0;
            if (!TextUtils.isEmpty(defaultValue)) {

                for (int i = 0; i < options.length; i++) {

                    if (defaultValue.equalsIgnoreCase(options[i])) {

                        defaultIndex = i;
                        break;
                    }
                }
            }

            if (defaultIndex >= options.length) defaultIndex = 0;
            wp.setSelectedIndex(defaultIndex);
            wp.setCycleDisable(true);
            wp.setTextSize(12);
            wp.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {

                    if (listener != null) {
                        listener.onValue(item);
                    }
                }
            });

            wp.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
