/*
 * Carries the submit type a game reports; toString's "submitType=n" is what the simulated setData
 * dialog shows.
 */
package com.dorrivan.integrate.bean;

public class SubmitExtraDataParams {

    private int submitType;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    @Override
    public String toString() {
        return "submitType=" + submitType;
    }
}
