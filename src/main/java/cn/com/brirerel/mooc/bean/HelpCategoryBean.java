package cn.com.brirerel.mooc.bean;

/**
 * A category title of the help centre.
 */
public class HelpCategoryBean {
    public String name;
}
