/*
 * Parses a JSON object holding host lists into a DomainOptBean, taking one named array per call,
 * so one instance can yield each list in turn.
 */
package com.dorrivan.sdk.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class JsonDecrypt {

    private final String json;

    JsonDecrypt(String json) {
        this.json = json;
    }

    /**
     * One DomainUrlBean per {"host": "...", "weight": n} of the named array; an empty list when the
     * array or the JSON is missing.
     */
    DomainOptBean decrypt(String arrName) {
        List<DomainUrlBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray(arrName);
            // A missing array ends the loop at once, giving an empty list. optString and optInt
            // read a missing host as "" and a missing weight as 0.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DomainUrlBean bean = new DomainUrlBean();
                bean.setHost(item.optString("host"));
                bean.setWeight(item.optInt("weight"));
                list.add(bean);
            }
        } catch (Exception e) {
            Utils.logErr("json decrypt failed: " + e);
        }
        return new DomainOptBean(list);
    }
}
