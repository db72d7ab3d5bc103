/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.valteren.newchat.bean;

public class PraiseUserBean {
}
