/*
 * Holds one parsed teacher profile; the four lists start empty, so screens can loop or call size()
 * on them, while mTeacherBaseInfo stays null unless it is assigned.
 */
package cn.com.brirerel.mooc.teacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A teacher profile: base info plus its experiences and titles (JsonResponseParser.parseTeacherInfo).
 */
public class TeacherInfo implements Serializable {
    private static final long serialVersionUID = -1948072771250866127L;

    public TeacherBaseInfo mTeacherBaseInfo;
    public List<WorkExperience> mWorkExperiences = new ArrayList<>();
    public List<ProjectExperience> mProjectExperiences = new ArrayList<>();
    public List<CertificateTitle> mCertificateTitles = new ArrayList<>();
    public List<AcademicTitle> mAcademicTitles = new ArrayList<>();
}
