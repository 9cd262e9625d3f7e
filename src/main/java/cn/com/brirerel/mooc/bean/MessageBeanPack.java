package cn.com.brirerel.mooc.bean;

import java.util.List;

/**
 * One page of system notices and the total count.
 */
public class MessageBeanPack {
    public List<MessageBean> messageBeanList;
    public int num;

    public MessageBeanPack(List<MessageBean> messageBeanList, int num) {
        this.messageBeanList = messageBeanList;
        this.num = num;
    }
}
