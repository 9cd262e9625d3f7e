package cn.com.brirerel.mooc.exam.model;

/**
 * One entry of an exam's ranking (getExamRanklist ranklist item); sorts by rank, first place first.
 */
public class ScoredItem implements Comparable<ScoredItem> {
    public int sortOrder;
    public String title;
    public String score;
    public String examTime;
    public String finishTime;

    public ScoredItem(int sortOrder, String title, String score, String examTime, String finishTime) {
        this.sortOrder = sortOrder;
        this.title = title;
        this.score = score;
        this.examTime = examTime;
        this.finishTime = finishTime;
    }

    /** The score as a whole number (fraction cut off), 0 when missing or not numeric. */
    public static int parseScore(ScoredItem item) {
        try {
            return (int) Float.parseFloat(item.score);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(ScoredItem other) {
        return Integer.compare(sortOrder, other.sortOrder);
    }
}
