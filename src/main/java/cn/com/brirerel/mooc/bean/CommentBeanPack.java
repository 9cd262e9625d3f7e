package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * One page of course comments and the total count.
 */
public class CommentBeanPack {
    public List<CommentBean> commentBeanList;
    public int total_num;

    public CommentBeanPack(List<CommentBean> commentBeanList, int total_num) {
        this.commentBeanList = commentBeanList;
        this.total_num = total_num;
    }
}
