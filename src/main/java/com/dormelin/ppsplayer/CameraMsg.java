package com.dormelin.ppsplayer;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the player's JSON result strings.
 */
public class CameraMsg {

    /**
     * ("success", 0) gives {"code":0,"msg":"success"}.
     */
    public static String createMsg(String msg, int code) {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("msg", msg);
        return object.toString();
    }
}
