/*
 * Holds one question's state from the server as strings. dbSyncTask parses selectedIndex into an
 * int before it updates the local question card.
 */
package cn.com.brirerel.mooc.synchronize;

public class SynchronizeDownQuestion {

    //问题的Id号
    public String questionId;
    //问题的收藏状态
    public String collectionState;
    //试题的答题状态
    public String answerState;
    //试题的选择项
    public String selectedIndex;

    @Override
    public String toString() {
        return "SynchronizeDownQuestion{" +
                "question_id='" + questionId + '\'' +
                ", collectionState='" + collectionState + '\'' +
                ", answerState='" + answerState + '\'' +
                ", selectedIndex='" + selectedIndex + '\'' +
                '}';
    }
}
