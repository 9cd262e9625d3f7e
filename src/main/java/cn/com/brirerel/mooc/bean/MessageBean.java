package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * A system notice. state "true" means read; connect_data is what the notice links to.
 */
public class MessageBean implements Serializable {
    private static final long serialVersionUID = -5170438362874906551L;

    public String message_id;
    public String title;
    public String content;
    public String date;
    public String state;
    public String type;
    public String connect_data;
}
