package cn.com.brirerel.mooc.bean;

/**
 * A selectable tag of a tag list.
 */
public class Tag {
    public String name;
    public boolean selected;
}
