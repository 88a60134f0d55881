// Stand-in for Firebase instance id's result: the token the app reads as value.
package com.google.firebase.iid;

public class ConfigValue implements InstanceIdResult {
    public final String value;

    public ConfigValue(String value) {
        this.value = value;
    }
}
