package cn.com.brirerel.mooc.main_update;

import java.util.List;

/**
 * A learning ranking: the user's own place and the ranked list (getRanking {pic, selfRanking,
 * rankList}).
 */
public class UserRankBean {
    private String pic;
    private SelfRanking selfRanking;
    private List<RankList> rankList;

    public void setPic(String pic) {
        this.pic = pic;
    }

    public SelfRanking getSelfRanking() {
        return selfRanking;
    }

    public void setSelfRanking(SelfRanking selfRanking) {
        this.selfRanking = selfRanking;
    }

    public List<RankList> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankList> rankList) {
        this.rankList = rankList;
    }

    /** A ranked user: place, name, class hours and picture. */
    public static class RankList {
        private String ranking;
        private String name;
        private String time;
        private String pic;

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /** The user's own entry, with the same members as a ranked user. */
    public static class SelfRanking extends RankList {
    }
}
