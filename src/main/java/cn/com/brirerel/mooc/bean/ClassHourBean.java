package cn.com.brirerel.mooc.bean;

/**
 * The user's class hours of this month, this year and in total, filled by Gson from the "data"
 * object of app/ranking/getperiod.do {month, year, sum}.
 */
public class ClassHourBean {
    private String month;
    private String year;
    private String sum;

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getSum() {
        return sum;
    }
}
