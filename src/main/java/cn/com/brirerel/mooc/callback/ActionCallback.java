/*
 * Two-outcome callback: implementers react to an action succeeding or failing.
 */
package cn.com.brirerel.mooc.callback;

public interface ActionCallback {
	void onSuccess();
	void onFailure();
}
