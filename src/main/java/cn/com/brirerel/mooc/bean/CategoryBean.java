package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * A course category tile of the home page: the tag id it opens, its name and picture.
 */
public class CategoryBean implements Serializable {
    private static final long serialVersionUID = 3808427751294628177L;

    public String id;
    public String name;
    public String picture;
}
