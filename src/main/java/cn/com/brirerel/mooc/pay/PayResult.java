package cn.com.brirerel.mooc.pay;

public class PayResult {
}
