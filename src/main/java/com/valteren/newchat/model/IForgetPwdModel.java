/*
 * Empty interface that declares no methods, so implementers have nothing to provide.
 */
package com.valteren.newchat.model;

public interface IForgetPwdModel {
}
