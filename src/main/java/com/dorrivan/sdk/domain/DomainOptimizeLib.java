/*
 * Chooses a reachable host for the client and reports it through listener.onOptDomain. It first
 * probes the check page under defaultUrl. If that request fails, it fetches a file from cdnUrl and
 * decrypts it. It then parses one JSON array chosen by type, sorts the entries by weight and
 * probes each host in turn. The callbacks chain through the shared fields listener, mUrlLists and
 * index. The result is the working host, null when the default probe returns empty data or no list
 * could be built, or "" when every listed host failed.
 */
package com.dorrivan.sdk.domain;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class DomainOptimizeLib {
    //网关
    public static final int TYPE_GW = 0;
    //广告
    public static final int TYPE_AD = 1;
    //融合
    public static final int TYPE_RH = 2;

    /**
     * Manifest meta-data key; a non-empty value under it replaces cdnUrl each time request runs.
     */
    private static final String CDN_URL_KEY = "DYB_CDN_URL";

    private String cdnUrl = "https://cdn-host.example/md5.txt";
    private String defaultUrl;
    private int type;
    /**
     * Position in mUrlLists of the host under test; it starts at 0, only increases on a failed
     * probe and is never reset here.
     */
    private int index = 0;
    private DomainOptListener listener;
    private List<DomainUrlBean> mUrlLists;

    private boolean debug;

    public DomainOptimizeLib(String defaultUrl, int type) {
        this.init(defaultUrl, type);
        this.debug = false;
    }

    public DomainOptimizeLib(String defaultUrl, int type, boolean debug) {
        this.init(defaultUrl, type);
        this.debug = debug;
    }

    private void init(String defaultUrl, int type) {
        this.defaultUrl = defaultUrl;
        this.type = type;
    }

    /**
     * Nothing is requested and the listener is never called if activity is null, defaultUrl is
     * empty or listener is null.
     */
    public void request(Activity activity, DomainOptListener listener) {
        if (activity == null) {
            Utils.logErr("activity is null");
            return;
        }

        // The override is read before logging so the debug output shows the CDN URL that will
        // really be used.
        String configUrl = Utils.getConfigParam(activity, CDN_URL_KEY);
        if (!TextUtils.isEmpty(configUrl)) {
            this.cdnUrl = configUrl;
        }
        Utils.logDebug("defaultUrl=" + defaultUrl, debug);
        Utils.logDebug("cdnUrl=" + cdnUrl, debug);

        if (TextUtils.isEmpty(defaultUrl)) {
            Utils.logErr("defaultUrl is empty");
            return;
        }

        // The listener is stored before requestDefault because every later callback in the chain
        // reads this field.
        if (listener != null) {
            this.listener = listener;
            requestDefault();
        }
    }

    /**
     * Non-empty data confirms defaultUrl itself, empty data ends with null without trying the CDN,
     * and only a failed request falls through to requestCdn.
     */
    private void requestDefault() {
        DomainAction.requestUrl(appendCheckHtml(defaultUrl), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    listener.onOptDomain(null);
                } else {
                    listener.onOptDomain(defaultUrl);
                }
            }

            @Override
            public void onFailed(String err) {
                requestCdn();
            }
        });
    }

    /**
     * Both an empty body and a failed request end with null, so decryption only runs on non-empty
     * data.
     */
    private void requestCdn() {
        DomainAction.requestUrl(cdnUrl, new RequestListener() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    listener.onOptDomain(null);
                } else {
                    decryptData(data);
                }
            }

            @Override
            public void onFailed(String err) {
                //直接走default
                listener.onOptDomain(null);
            }
        });
    }

    /**
     * The type picks the array name: TYPE_AD reads "c", TYPE_RH reads "a", and TYPE_GW or any
     * other value reads "b".
     */
    private void decryptData(String data) {
        String decryptedData = AESTools.decrypt(data);
        Utils.logDebug("解密数据：" + decryptedData, debug);
        if (TextUtils.isEmpty(decryptedData)) {
            Utils.logDebug("decryptedData is empty", debug);
            //直接走default
            listener.onOptDomain(null);
        } else {
            String arrName;
            switch (type) {
                case TYPE_AD:
                    arrName = "c";
                    break;
                case TYPE_RH:
                    arrName = "a";
                    break;
                case TYPE_GW:
                default:
                    arrName = "b";
                    break;
            }
            JsonDecrypt jsonDecrypt = new JsonDecrypt(decryptedData);
            DomainOptBean bean = jsonDecrypt.decrypt(arrName);
            Utils.logDebug("解析数据：" + bean.toString(), debug);
            // The list is sorted in place so the highest weight is probed first; weights 1, 5, 3
            // become 5, 3, 1.
            Collections.sort(bean.getDomainUrlList());
            mUrlLists = bean.getDomainUrlList();
            checkAvailable();
        }
    }

    /**
     * Recursion runs through the failure callback: with two hosts that both fail, index goes 0, 1,
     * 2, and at 2 the listener gets "".
     */
    private void checkAvailable() {
        if (index >= mUrlLists.size()) {
            //全部失败
            listener.onOptDomain("");
            return;
        }
        Utils.logDebug("checkAvailable, index=" + index, debug);
        String requestHost = mUrlLists.get(index).getHost();
        // For TYPE_RH the probe goes to host + "/integration//check.html", and the reported host
        // keeps the "/integration/" suffix.
        if (type == TYPE_RH) {
            requestHost = appendRhApi(requestHost);
        }
        String url = appendCheckHtml(requestHost);
        DomainAction.requestUrl(url, new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // The host is read again at index, which has not changed since the request started
                // because it only moves in onFailed.
                String host = mUrlLists.get(index).getHost();
                if (type == TYPE_RH) {
                    host = appendRhApi(host);
                }
                Utils.logDebug("check host success:" + host, debug);
                listener.onOptDomain(host);
            }

            @Override
            public void onFailed(String err) {
                if (mUrlLists != null) {
                    index++;
                    checkAvailable();
                }
            }
        });
    }

    private String appendCheckHtml(String url) {
        return url + "/check.html";
    }

    private String appendRhApi(String rhUrl) {
        return rhUrl + "/integration/";
    }

}
