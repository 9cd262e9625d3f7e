/*
 * Holds the logged-in user's profile as public text fields that are read and written directly;
 * being Serializable lets it be cached as one object.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * The logged-in user's profile (servlet/app/getUserInfo), cached under "account".
 */
public class AccountBean implements Serializable {
    private static final long serialVersionUID = 1652390584271003467L;

    public String user_id;
    public String user_username;
    public String user_name;
    public String user_phone;
    public String user_email;
    public String user_picture;
    /**
     * The score, the dates and the flags are text too and must be parsed before comparing.
     */
    public String user_score;
    public String user_sex;
    public String user_birthday;
    public String user_qq;
    public String user_regtime;
    public String taskPermission;
    public String is_att_rank;
    public String is_agreement;
}
