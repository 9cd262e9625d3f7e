/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j, either as full syllables or as
 * initials only. Each method builds its own output format and walks the input one char at a time.
 * For a character with several readings it keeps only the first, and it passes other characters
 * through.
 */
package cn.com.brirerel.mooc.missionutils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * get choose character's pingyin
     *
     * @param hanzi 汉字
     * @return pingyin
     */

    public static String toPinyin(String hanzi) {
        String result = "";
        // HanyuPinyinOutputFormat，汉语拼音输出的格式的类
        HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
        // 设置大小，默认为小写
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 设置拼音显示不带音标模式，（还有两种，一种显示音标，一种数字代替音标）
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 设置是否带v
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // The input is trimmed before conversion, so surrounding spaces are dropped, and a null
        // argument throws NullPointerException.
        char[] hanziArray = hanzi.trim().toCharArray();
        // The try wraps the whole loop, so a format exception stops conversion and returns only
        // the text converted so far.
        try {
            for (char ch : hanziArray) {
                // 遍历传入的每个字符，判断是否是汉字
                if (Character.toString(ch).matches("[\\u4E00-\\u9FA5]+")) {
                    // 是汉字，将结果添加进result,因为有的汉字声调读音不同，所以默认去第一个音，即数组中第一个字符串
                    result += PinyinHelper.toHanyuPinyinStringArray(ch, pinyinFormat)[0];
                } else {
                    // 不是汉字，则将改字符直接添加进result
                    result += Character.toString(ch);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取汉语拼音首字母
     * <li>只获取第一个音；</li>
     *
     * @param chinese 汉字
     * @return pingyin
     */
    public static String toPinyinInitials(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 设置大小，默认为小写
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 设置拼音显示不带音标模式，（还有两种，一种显示音标，一种数字代替音标）
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            // Only chars above 128 are looked up. For non-Chinese ones pinyin4j returns null and
            // the char is skipped, while ASCII chars keep their original case.
            if (curchar > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
                    if (temp != null) {
                        // 只获取第一个音
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }
        // \W strips every char outside letters, digits and underscore. For example, two Chinese
        // characters followed by " A!" yield their two initials plus "A".
        return pybf.toString().replaceAll("\\W", "").trim();
    }
}
