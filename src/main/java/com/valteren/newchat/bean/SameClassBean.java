package com.valteren.newchat.bean;

/**
 * Base type of classmate rows. TranspondSchoolFriendPresenter reads its ClassMateBean
 * items through this type.
 */
public class SameClassBean {
}
