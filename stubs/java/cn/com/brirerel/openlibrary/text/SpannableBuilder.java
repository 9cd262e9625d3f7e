// Stand-in for the maker's openlibrary SpannableBuilder (not served): fills "{name}" placeholders of a
// SpannableStringBuilder in place, so spans already set on the text stay.
package cn.com.brirerel.openlibrary.text;

import android.text.SpannableStringBuilder;

public class SpannableBuilder {

    private final SpannableStringBuilder builder;

    private SpannableBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public static SpannableBuilder with(SpannableStringBuilder builder) {
        return new SpannableBuilder(builder);
    }

    public static SpannableBuilder from(SpannableStringBuilder builder) {
        return new SpannableBuilder(builder);
    }

    public static SpannableBuilder of(SpannableStringBuilder builder) {
        return new SpannableBuilder(builder);
    }

    /** Replaces every "{key}" with the value's text. */
    public SpannableBuilder put(String key, Object value) {
        String placeholder = "{" + key + "}";
        CharSequence text = value instanceof CharSequence ? (CharSequence) value : String.valueOf(value);
        int start = builder.toString().indexOf(placeholder);
        while (start >= 0) {
            builder.replace(start, start + placeholder.length(), text);
            start = builder.toString().indexOf(placeholder, start + text.length());
        }
        return this;
    }

    public SpannableBuilder replace(String key, Object value) {
        return put(key, value);
    }

    /** Fills "{key}" when the text has it, else adds the value at the end. */
    public SpannableBuilder append(String key, Object value) {
        if (builder.toString().contains("{" + key + "}")) {
            return put(key, value);
        }
        builder.append(value instanceof CharSequence ? (CharSequence) value : String.valueOf(value));
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
