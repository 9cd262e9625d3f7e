package cn.com.brirerel.mooc.teacher;

public class CertificateTitle {
}
