/*
 * Declares nothing, so implementing it needs no code.
 */
package com.dorrivan.integrate.callback;

public interface GameShareCallBack {
}
