/*
 * Plain mutable holder of what a share shows. Callers fill the four mode fields through the
 * setters and read them through the getters. Nothing is checked, so any field may be null. Being
 * Serializable, a filled instance can be put in an Intent extra.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * What is shared: title, description, link and picture URL.
 */
public class ShareBean implements Serializable {
    private static final long serialVersionUID = -2290917386114585732L;

    private String modeTitle;
    private String modeDesc;
    private String modeUrl;
    private String modePic;

    public String getModeTitle() {
        return modeTitle;
    }

    public void setModeTitle(String modeTitle) {
        this.modeTitle = modeTitle;
    }

    public String getModeDesc() {
        return modeDesc;
    }

    public void setModeDesc(String modeDesc) {
        this.modeDesc = modeDesc;
    }

    public String getModeUrl() {
        return modeUrl;
    }

    public void setModeUrl(String modeUrl) {
        this.modeUrl = modeUrl;
    }

    public String getModePic() {
        return modePic;
    }

    public void setModePic(String modePic) {
        this.modePic = modePic;
    }
}
