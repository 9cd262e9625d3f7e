package cn.com.brirerel.mooc;

/**
 * Callback of the network calls: the LoadCallback contract (onStart, onProgress, onError,
 * onSuccess, onUpdate) under the name most request callers use.
 */
public interface ResponseCallback extends LoadCallback {
}
