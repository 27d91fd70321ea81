/*
 * Reads a JSON response into the fields of a ResponseBase subclass by reflection, walking the
 * class hierarchy so that each level's declared fields are filled by ReflectionJsonMapper.
 */
package com.navercorp.nid.network.vo;

import androidx.annotation.Keep;

import com.navercorp.nid.log.SafetyStackTracer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import json.ReflectionJsonMapper;

@Keep
public class ResponseBase implements Serializable {
    private final String TAG = "ResponseBase";

    public void parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            parse(jsonObject);
        } catch (JSONException e) {
            SafetyStackTracer.print(TAG, e);
        }
    }

    public void parse(JSONObject object) {
        Class<?> clazz = getClass();
        parse(clazz, object);
    }

    // Fills the fields of each class in the hierarchy, from ResponseBase down to the runtime class.
    private void parse(Class clazz, JSONObject object) {
        if (clazz == ResponseBase.class) {
            ReflectionJsonMapper.populateFields(clazz, this, object);
        } else {
            // The superclass is filled before this class, so base fields are populated first; the
            // recursion ends at ResponseBase, which every runtime class of this reaches.
            parse(clazz.getSuperclass(), object);
            ReflectionJsonMapper.populateFields(clazz, this, object);
        }
    }
}
