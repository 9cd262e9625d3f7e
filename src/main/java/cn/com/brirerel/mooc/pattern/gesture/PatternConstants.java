/*
 * Pattern lock settings: enabled by default, with no default pattern.
 */
package cn.com.brirerel.mooc.pattern.gesture;

public class PatternConstants {

    public static final Boolean IS_ENABLED = true;

    public static final String DEFAULT_PATTERN = null;
}
