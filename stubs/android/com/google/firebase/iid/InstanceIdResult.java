// Stand-in for Firebase instance id's result type.
package com.google.firebase.iid;

/**
 * Lacks getId and getToken, which the real interface declares.
 */
public interface InstanceIdResult {
}
