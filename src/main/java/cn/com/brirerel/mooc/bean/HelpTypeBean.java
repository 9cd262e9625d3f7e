package cn.com.brirerel.mooc.bean;

/**
 * A type title of the help centre.
 */
public class HelpTypeBean {
    private String typeName;

    public HelpTypeBean(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
