/*
 * Stand-in for the Umeng update SDK, which is not served: told the status of an update check
 * (0 an update, 1 none, 3 timed out).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
