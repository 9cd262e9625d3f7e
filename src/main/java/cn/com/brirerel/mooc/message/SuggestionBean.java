package cn.com.brirerel.mooc.message;

public class SuggestionBean {
}
