/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.valteren.newchat.bean;

public class NewStudentInfoTimeBean {
}
