/*
 * Adds one string, the audio URL, to VideoBean's Parcelable form. The parcel constructor and
 * writeToParcel must read and write it after VideoBean's fields and in the same order, or every
 * later value shifts.
 */
package cn.com.brirerel.mooc.bean;

import android.os.Parcel;

/**
 * A material played in the background by MusicBGService: a VideoBean plus the URL of its audio.
 */
public class AudioBGBean extends VideoBean {
    public String video_audio_url;

    public AudioBGBean() {
    }

    protected AudioBGBean(Parcel in) {
        super(in);
        video_audio_url = in.readString();
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(video_audio_url);
    }

    /**
     * Creates AudioBGBean rather than VideoBean from a parcel, so the audio URL survives the round
     * trip.
     */
    public static final Creator<AudioBGBean> CREATOR = new Creator<AudioBGBean>() {
        @Override
        public AudioBGBean createFromParcel(Parcel in) {
            return new AudioBGBean(in);
        }

        @Override
        public AudioBGBean[] newArray(int size) {
            return new AudioBGBean[size];
        }
    };
}
