/*
 * Holds one page of mission progress entries plus the total count.
 */
package cn.com.brirerel.mooc.mission;

import java.util.List;

public class MissionProgressPageResult {
    public int total;
    public List<MissionForMineProgressBean> progressMissions;
}
