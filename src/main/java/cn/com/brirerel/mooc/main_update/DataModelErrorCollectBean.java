package cn.com.brirerel.mooc.main_update;

/**
 * Numbers of wrongly answered and of saved questions, shown by ErrorCollectHolder.
 */
public class DataModelErrorCollectBean {
    public int countError;
    public int countCollect;
}
