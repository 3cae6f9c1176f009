// Stand-in for the NetEase NOS Android upload SDK (com.netease.cloud.nos.android), which is not
// served by Maven Central.
package com.netease.cloud.nos.android.core;

/**
 * The outcome of an upload as handed to its callbacks; which callback hears it tells the outcome.
 */
public class CallRet {
}
