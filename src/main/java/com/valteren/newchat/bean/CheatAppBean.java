/*
 * Wraps a single Android package name; the value is not checked here.
 */
package com.valteren.newchat.bean;

public class CheatAppBean {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
