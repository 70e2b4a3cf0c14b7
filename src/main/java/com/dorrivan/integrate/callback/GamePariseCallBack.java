/*
 * Has no methods, so implementing it needs no code.
 */
package com.dorrivan.integrate.callback;

public interface GamePariseCallBack {
}
