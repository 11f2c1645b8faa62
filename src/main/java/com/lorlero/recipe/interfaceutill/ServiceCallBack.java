/*
 * Receives the caller's flag and the JSON response, which callers check for null.
 */
package com.lorlero.recipe.interfaceutill;

import org.json.JSONObject;

public interface ServiceCallBack {
    void serviceCallback(int flag, JSONObject josn);
}
