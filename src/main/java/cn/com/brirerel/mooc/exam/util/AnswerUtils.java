package cn.com.brirerel.mooc.exam.util;

import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Answers as option bit sets: option A is bit 0 (1), B bit 1 (2), C bit 2 (4)...; 0 is no answer.
 * A question's text holds the stem on its first line and one option per following line.
 */
public class AnswerUtils {

    /** The stem and options of question position of ExamData.questionList. */
    public static String[] splitOptions(int position) {
        String text = ExamData.questionList.get(position).question;
        return text == null ? new String[]{""} : text.split("\r?\n");
    }

    /** The right answer of a question ("AC", any case) as a bit set. */
    public static int parseCorrectAnswer(QuestionCardBean question) {
        return parseAnswer(question.answer);
    }

    /** Option letters ("AC") as a bit set; other characters are skipped, null or empty gives 0. */
    public static int parseAnswer(String answer) {
        int bits = 0;
        if (answer == null) {
            return bits;
        }
        for (char c : answer.trim().toUpperCase().toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                bits |= 1 << (c - 'A');
            }
        }
        return bits;
    }

    /** A bit set as option letters: 5 gives "AC", 0 gives "". */
    public static String formatAnswer(int bits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 26; i++) {
            if ((bits >> i & 1) == 1) {
                sb.append((char) ('A' + i));
            }
        }
        return sb.toString();
    }

    /** The lowest size bits of value: element i is true when bit i is set. */
    public static boolean[] toBooleanBits(int value, int size) {
        boolean[] bits = new boolean[Math.max(size, 0)];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (value >> i & 1) == 1;
        }
        return bits;
    }

    /** The lowest size bits of value: element i is 1 when bit i is set, else 0. */
    public static int[] toIntBits(int value, int size) {
        int[] bits = new int[Math.max(size, 0)];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = value >> i & 1;
        }
        return bits;
    }

    /**
     * The practice answers for syncUp as a "question_List":[…] fragment (the key syncDown answers
     * under): question_id, collectionState (isCollect), answerState (isRight) and selectedIndex
     * (the chosen letters, read back by parseAnswer).
     */
    public static String buildSubmitJson(List<QuestionCardBean> cards) {
        JSONArray array = new JSONArray();
        if (cards != null) {
            for (QuestionCardBean card : cards) {
                JSONObject item = new JSONObject();
                try {
                    item.put("question_id", card.qID);
                    item.put("collectionState", card.isCollect);
                    item.put("answerState", card.isRight);
                    item.put("selectedIndex", formatAnswer(card.userAnswer));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(item);
            }
        }
        return "\"question_List\":" + array.toString();
    }
}
