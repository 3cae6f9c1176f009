/*
 * Plain name and value pair with getters and setters.
 */
package com.dortario.jinfu.common.bean;

/**
 * A permission entry: name is the label shown, value the tag the app compares, e.g. "interview".
 */
public class PermissionValue {

    String name;
    String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
