package cn.com.brirerel.mooc.main_update;

/**
 * The user's level (app/score/getUserLevel.do data {levelName, url, ord, icon}): url is the
 * background picture of the account header, icon the level badge.
 */
public class UserLevelBean {
    private String levelName;
    private String url;
    private int ord;
    private String icon;

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
