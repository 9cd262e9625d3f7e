package cn.com.brirerel.mooc.missionutils;

public class MemberModel {
}
