package cn.com.brirerel.mooc;

/**
 * Callback of the data calls: the TextCallback contract (onSuccess with the parsed object,
 * onMessage with the server's text, onError).
 */
public interface DataCallback extends TextCallback {
}
