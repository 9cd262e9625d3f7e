package cn.com.brirerel.mooc.sqlite.beans;

/**
 * A row of the search history (search.db): the keyword, when and by which user (token) it was
 * searched, and the kind of search.
 */
public class SearchBean {
    public int _id;
    public String keyword;
    public String timestamp;
    public String token;
    public String type;
}
