/*
 * Adds no members of its own, so implementers need only the IBaseView methods.
 */
package com.valteren.newchat.view;

public interface ICreateDiscussionGroupView extends IBaseView{
}
