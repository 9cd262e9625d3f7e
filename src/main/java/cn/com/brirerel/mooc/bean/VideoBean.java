/*
 * Moves a playable item between Android components inside a Parcel. writeToParcel writes ten
 * strings, two longs and two ints in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. The other two constructors build instances directly.
 */
package cn.com.brirerel.mooc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playable material: its URLs, names, play position and length, and the course it belongs to.
 * isMedia 2 marks an audio-only item.
 */
public class VideoBean implements Parcelable {
    public String url;
    public String download_url;
    public String name;
    public String courseName;
    public String courseUrl;
    public String author;
    public String screenshot;
    public String courseId;
    public String materialId;
    public String material_size;
    public long position;
    public long duration;
    public int isMedia;
    public int downloadState;

    public VideoBean() {
    }

    /**
     * The argument order puts courseName before name, unlike the field list. Both are String, so
     * swapping them at a call site still compiles. Fields not taken here stay null or zero.
     */
    public VideoBean(String url, String download_url, String courseName, String name, String courseUrl) {
        this.url = url;
        this.download_url = download_url;
        this.courseName = courseName;
        this.name = name;
        this.courseUrl = courseUrl;
    }

    /**
     * Mirrors writeToParcel field by field. Reading an int where a long was written, or skipping
     * one value, misaligns everything after it.
     */
    protected VideoBean(Parcel in) {
        url = in.readString();
        download_url = in.readString();
        name = in.readString();
        courseName = in.readString();
        courseUrl = in.readString();
        author = in.readString();
        screenshot = in.readString();
        courseId = in.readString();
        materialId = in.readString();
        material_size = in.readString();
        position = in.readLong();
        duration = in.readLong();
        isMedia = in.readInt();
        downloadState = in.readInt();
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(download_url);
        dest.writeString(name);
        dest.writeString(courseName);
        dest.writeString(courseUrl);
        dest.writeString(author);
        dest.writeString(screenshot);
        dest.writeString(courseId);
        dest.writeString(materialId);
        dest.writeString(material_size);
        dest.writeLong(position);
        dest.writeLong(duration);
        dest.writeInt(isMedia);
        dest.writeInt(downloadState);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
