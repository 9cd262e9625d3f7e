package cn.com.brirerel.mooc.knowledge;

public class KnowledgeBean {
}
