package cn.com.brirerel.mooc.bean;

/**
 * An entry of an icon grid: its key (a share target like "weixin" or a menu key like
 * "ATOM_GROUP1_1") and its icon.
 */
public class TargetBean {
    public String tv_share;
    public int resID;

    public TargetBean(String tv_share, int resID) {
        this.tv_share = tv_share;
        this.resID = resID;
    }
}
