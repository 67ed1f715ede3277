/*
 * Stand-in for the Umeng update SDK, which is not served: the answer of an update check.
 */
package com.umeng.update;

public class UpdateResponse {
}
