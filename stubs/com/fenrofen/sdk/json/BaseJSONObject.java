// Stand-in for the platform's device SDK: its JSON object type.
package com.fenrofen.sdk.json;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONObject extends JSONObject {

    public BaseJSONObject() {
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The object under name, or null when there is none.
     */
    public BaseJSONObject optBaseJSONObject(String name) {
        JSONObject object = optJSONObject(name);
        if (object == null) {
            return null;
        }
        try {
            return new BaseJSONObject(object.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
