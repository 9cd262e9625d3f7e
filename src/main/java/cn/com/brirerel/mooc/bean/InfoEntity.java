/*
 * Carries a ranking tab's title and model between Android components inside a Parcel.
 * writeToParcel writes title and then model, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package cn.com.brirerel.mooc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the learning ranking: its title and the ranking it shows (model_company_year_rank,
 * model_company_month_rank, model_department_year_rank or model_department_month_rank).
 */
public class InfoEntity implements Parcelable {
    private String title;
    private String model;

    public InfoEntity(String title, String model) {
        this.title = title;
        this.model = model;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one side and not the
     * other, or read at a different position, makes every later value land in the wrong field.
     */
    protected InfoEntity(Parcel in) {
        title = in.readString();
        model = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getModel() {
        return model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };
}
