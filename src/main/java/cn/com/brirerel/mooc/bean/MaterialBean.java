/*
 * Holds one course material as plain public fields. The long constructor fills the stored columns,
 * and the fields under the list-state marker keep their Java defaults until list code sets them.
 * Because the class is Serializable, a whole instance can be passed along, and serialVersionUID
 * ties serialized forms to this class.
 */
package cn.com.brirerel.mooc.bean;

import java.io.Serializable;

/**
 * A material (lesson) of a course: a video, audio, PDF, EPUB or PPT, or a chapter title when
 * chapterType is "1". A row of table material. material_totalTime is in milliseconds.
 */
public class MaterialBean implements Serializable {
    /**
     * Fixed so that forms serialized earlier still deserialize after compatible field changes.
     * Changing the value makes those forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6207184915543319265L;

    public String courseID;
    public String materialID;
    public String materialName;
    public BaseBean.MaterialType materialType;
    public String materialUrl;
    public String materialDownloadUrl;
    public int materialVersion;
    public String materialMD5CheckCode;
    public String knowledgePointID;
    public String material_score;
    public String material_leastTime;
    public String material_classNum;
    public String material_size;
    public int material_order;
    public long material_totalTime;
    public String screenshot;
    public String materialParentId;
    public String chapterType;
    public String chapter_index;
    public String materialUpdateFlag;
    public String file_id;
    public String video_audio_url;

    // list state
    public int downloadStatus;
    /**
     * The cache screen sets this to 3 while it is editing and to 4 otherwise, on every material
     * row it builds.
     */
    public int editmode;
    /**
     * Flipped by a tap in the cache screen's edit mode. There, deleteSelected removes the download
     * task of each material that has this set.
     */
    public boolean selected;
    public boolean selection;
    public int positionFlag;
    public int temp_index;

    /**
     * Leaves every field at its Java default (null, 0 or false), so callers must fill the fields
     * they read.
     */
    public MaterialBean() {
    }

    public MaterialBean(String courseID, String materialID, String materialName, BaseBean.MaterialType materialType,
                        String materialUrl, String materialDownloadUrl, int materialVersion, String materialMD5CheckCode,
                        String knowledgePointID, String material_score, String material_leastTime,
                        String material_classNum, String material_size, int material_order, long material_totalTime,
                        String screenshot, String materialParentId, String chapterType, String chapter_index,
                        String materialUpdateFlag) {
        this.courseID = courseID;
        this.materialID = materialID;
        this.materialName = materialName;
        this.materialType = materialType;
        this.materialUrl = materialUrl;
        this.materialDownloadUrl = materialDownloadUrl;
        this.materialVersion = materialVersion;
        this.materialMD5CheckCode = materialMD5CheckCode;
        this.knowledgePointID = knowledgePointID;
        this.material_score = material_score;
        this.material_leastTime = material_leastTime;
        this.material_classNum = material_classNum;
        this.material_size = material_size;
        this.material_order = material_order;
        this.material_totalTime = material_totalTime;
        this.screenshot = screenshot;
        this.materialParentId = materialParentId;
        this.chapterType = chapterType;
        this.chapter_index = chapter_index;
        this.materialUpdateFlag = materialUpdateFlag;
    }
}
