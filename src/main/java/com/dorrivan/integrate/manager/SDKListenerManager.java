/*
 * Holds the game's callback objects, one field per event kind, so SDK code can register a listener
 * through a setter and later fetch it through the matching getter. Nothing is registered at
 * construction, so every getter returns null until its setter has run. Each setter replaces any
 * earlier callback of that kind. The fields are plain unsynchronized references, and separate
 * instances share no state.
 */
package com.dorrivan.integrate.manager;

import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GamePayCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.GameSubmitDataCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;

/**
 * A plain holder with no constructor logic and no singleton accessor. The registering side and the
 * invoking side must use the same instance, or callbacks set on one object are not seen through
 * another.
 */
public class SDKListenerManager {

    /**
     * Each field holds at most one listener. Code that reads one must check for null, because an
     * unset field stays null.
     */
    private GameAntiAddictionCallBack antiAddictionCallBack;
    private GameLogoutCallback logoutCallback;
    private GameLoginCallBack loginCallBack;
    private GamePayCallBack payCallBack;
    private GameSubmitDataCallBack submitDataCallBack;
    private GameInitCallBack initCallBack;
    private GameInviteCallBack inviteCallBack;
    private GameExitCallBack exitCallBack;
    private GamePariseCallBack pariseCallBack;
    private GameShareCallBack shareCallBack;
    private GameSetDataBack setDataBack;
    private SDKSwitchCallBack switchCallBack;
    /**
     * Kept apart from realNameInfoCallback, so setting one leaves the other unchanged.
     */
    private GameRealNameCallBack realNameCallback;
    private GameRealNameInfoCallBack realNameInfoCallback;

    public GameAntiAddictionCallBack getAntiAddictionCallBack() {
        return antiAddictionCallBack;
    }

    public GameRealNameInfoCallBack getRealNameInfoCallback() {
        return realNameInfoCallback;
    }

    public void setRealNameInfoCallback(GameRealNameInfoCallBack realNameInfoCallback) {
        this.realNameInfoCallback = realNameInfoCallback;
    }

    public GameRealNameCallBack getRealNameCallback() {
        return realNameCallback;
    }

    public void setRealNameCallback(GameRealNameCallBack realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    public void setAntiAddictionCallBack(GameAntiAddictionCallBack antiAddictionCallBack) {
        this.antiAddictionCallBack = antiAddictionCallBack;
    }

    /**
     * The set-data listener is stored separately from submitDataCallBack, so registering one does
     * not register the other.
     */
    public GameSetDataBack getSetDataBack() {
        return setDataBack;
    }

    public void setSetDataBack(GameSetDataBack setDataBack) {
        this.setDataBack = setDataBack;
    }

    public GameLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * Writes the same field as setLogoutCallBack further down, so whichever of the two runs last
     * decides the logout listener.
     */
    public void setLogoutCallback(GameLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public GameInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(GameInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public GameInviteCallBack getInviteCallBack() {
        return inviteCallBack;
    }

    public void setInviteCallBack(GameInviteCallBack inviteCallBack) {
        this.inviteCallBack = inviteCallBack;
    }

    public GameLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(GameLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public GamePariseCallBack getPariseCallBack() {
        return pariseCallBack;
    }

    public void setPariseCallBack(GamePariseCallBack pariseCallBack) {
        this.pariseCallBack = pariseCallBack;
    }

    public GamePayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(GamePayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public GameShareCallBack getShareCallBack() {
        return shareCallBack;
    }

    public void setShareCallBack(GameShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    public GameSubmitDataCallBack getSubmitDataCallBack() {
        return submitDataCallBack;
    }

    public void setSubmitDataCallBack(GameSubmitDataCallBack submitDataCallBack) {
        this.submitDataCallBack = submitDataCallBack;
    }

    public GameExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(GameExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public SDKSwitchCallBack getSwitchCallBack() {
        return switchCallBack;
    }

    public void setSwitchCallBack(SDKSwitchCallBack switchCallBack) {
        this.switchCallBack = switchCallBack;
    }

    /**
     * Differs from setLogoutCallback only in the capital B. Both store into logoutCallback, which
     * getLogoutCallback returns.
     */
    public void setLogoutCallBack(GameLogoutCallback callback) {
        this.logoutCallback = callback;
    }
}
