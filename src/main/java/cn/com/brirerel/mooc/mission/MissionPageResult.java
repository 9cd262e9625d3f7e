/*
 * Holds one page of missions plus the total count across pages.
 */
package cn.com.brirerel.mooc.mission;

import java.util.List;

public class MissionPageResult {
    public int total;
    public List<MissionForMineBean> missions;
}
