/*
 * Lets any implementing type expose a letters string that can be read and replaced.
 */
package com.valteren.newchat.bean;

public interface PinyinBean {

    String getLetters();

    void setLetters(String letters);
}
