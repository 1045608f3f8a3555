// Stand-in for the platform's device SDK: its JSON array type.
package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseJSONArray extends JSONArray {

    public BaseJSONArray() {
    }

    public BaseJSONArray(String json) throws JSONException {
        super(json);
    }
}
