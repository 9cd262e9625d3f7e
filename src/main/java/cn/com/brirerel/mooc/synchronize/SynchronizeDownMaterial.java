/*
 * Holds one material's progress as received from the server, all as strings. dbSyncTask writes
 * each field into the local store, and toString labels finished as iffinished in logs.
 */
package cn.com.brirerel.mooc.synchronize;

public class SynchronizeDownMaterial{

    public String materialId;

    public String finished;

    public String totalTime;

    //学习的进度
    public String studyProgress;
    public String updateTime;

    @Override
    public String toString() {
        return "SynchronizeDownMaterial{" +
                "material_id='" + materialId + '\'' +
                ", iffinished='" + finished + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", studyProgress='" + studyProgress + '\'' +
                ", updatetime='" + updateTime + '\'' +
                '}';
    }
}
