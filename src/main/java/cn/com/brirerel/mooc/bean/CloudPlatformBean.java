package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * A platform (sub-system) the user may log in to: id, name, picture and base URL of its server
 * (login userSyslist item {sysId, sysName, sysPic, sysRootPath}); a row of table cloudplatform.
 */
public class CloudPlatformBean implements Serializable {
    private static final long serialVersionUID = -7390147736521984260L;

    public String cloudPlatformID;
    public String cloudPlatformPictureUrl;
    public String cloudPlatformName;
    public String cloudPlatformBaseUrl;
    public String cloudPlatformSummury;
    public String cloudPlatform_isPublic;

    public CloudPlatformBean() {
    }

    public CloudPlatformBean(String cloudPlatformID, String cloudPlatformPictureUrl, String cloudPlatformName,
                             String cloudPlatformBaseUrl, String cloudPlatformSummury, String cloudPlatform_isPublic) {
        this.cloudPlatformID = cloudPlatformID;
        this.cloudPlatformPictureUrl = cloudPlatformPictureUrl;
        this.cloudPlatformName = cloudPlatformName;
        this.cloudPlatformBaseUrl = cloudPlatformBaseUrl;
        this.cloudPlatformSummury = cloudPlatformSummury;
        this.cloudPlatform_isPublic = cloudPlatform_isPublic;
    }
}
