package cn.com.brirerel.mooc.passwordmanager;

public class PasswordBean {
}
