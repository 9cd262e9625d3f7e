package cn.com.brirerel.mooc.bean;

/**
 * A certificate of the user, filled by Gson from "certList" items {certName, gain, status}. gain is
 * the time it was granted in milliseconds; status "2" approved, "1" rejected, else pending.
 */
public class CertificateBean {
    private String certName;
    private long gain;
    private String status;

    public String getCertName() {
        return certName;
    }

    public long getGain() {
        return gain;
    }

    public String getStatus() {
        return status;
    }
}
