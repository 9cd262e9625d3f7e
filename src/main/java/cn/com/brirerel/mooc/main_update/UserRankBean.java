package cn.com.brirerel.mooc.main_update;

public class UserRankBean {
}
