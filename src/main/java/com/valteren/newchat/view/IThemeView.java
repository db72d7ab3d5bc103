/*
 * Adds no methods of its own, so it carries only what IBaseView declares.
 */
package com.valteren.newchat.view;

public interface IThemeView extends IBaseView{
}
