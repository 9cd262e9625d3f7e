package cn.com.brirerel.mooc.passwordmanager;

/**
 * The (encrypted) password saved for a telephone on one platform, a row of password.db.
 */
public class PasswordBean {
    public String sys_id;
    public String telephone;
    public String password;
}
