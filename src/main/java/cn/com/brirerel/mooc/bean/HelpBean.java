package cn.com.brirerel.mooc.bean;

/**
 * One question of the help centre with its answer (table HELP_BEAN, see HelpBeanDao).
 */
public class HelpBean {
    public Long id;
    public String question;
    public String answer;
}
