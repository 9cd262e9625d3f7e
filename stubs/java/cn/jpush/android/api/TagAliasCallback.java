// Stand-in for the JPush SDK's TagAliasCallback (not served): the result of setAliasAndTags, 0 on success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
