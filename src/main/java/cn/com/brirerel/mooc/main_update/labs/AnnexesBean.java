package cn.com.brirerel.mooc.main_update.labs;

public class AnnexesBean {
}
