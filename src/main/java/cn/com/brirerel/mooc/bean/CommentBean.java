package cn.com.brirerel.mooc.bean;

/**
 * A comment on a course. is_permisson tells whether the user may delete it.
 */
public class CommentBean {
    public String command_id;
    public String comment_author_name;
    public String comment_author_picture;
    public String comment_date;
    public int comment_star;
    public String comment_content;
    public boolean is_permisson;
}
