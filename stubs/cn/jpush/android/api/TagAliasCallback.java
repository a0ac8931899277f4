package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push SDK's (JPush) TagAliasCallback, which is not served here: the result of
 * setting an alias. A responseCode of 0 means success.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
