/*
 * Serializable value holder for one tag row. TagDao fills tag_id, tag_name, father_id, hassons and
 * token from the tags table, while picture, level, ord and selected keep their Java defaults there
 * (null, 0, null, false).
 */
package cn.com.brirerel.mooc.sqlite.beans;

import java.io.Serializable;

public class TagBean implements Serializable{

    /**
     * An explicit id means Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 3908955904719378853L;
    public String tag_id;
    public String tag_name;
    public String father_id;
    public String hassons;
    public String token;
    public String picture;
    public int level;
    public String ord;
    public boolean selected;


    @Override
    public String toString() {
        return "TagBean{" +
                "tag_id='" + tag_id + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", father_id='" + father_id + '\'' +
                ", hassons='" + hassons + '\'' +
                ", token='" + token + '\'' +
                ", picture='" + picture + '\'' +
                ", level=" + level +
                ", ord=" + ord +
                ", selected=" + selected +
                '}';
    }
}
