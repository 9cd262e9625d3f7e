package cn.com.brirerel.mooc.message;

/**
 * A feedback the user sent (type, text, picture) and the reply to it.
 */
public class SuggestionBean {
    public int type;
    public String suggestion;
    public String picture;
    public String reply;
}
