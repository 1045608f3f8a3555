// Stand-in for the hunting camera behind PrtpCameraPlayer's native library: its state and answers.
package standin.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * One camera at this machine's address (setting standin.camera.address, default 127.0.0.1), port
 * 10000: its parameters (DPs) by id, SD card, bound user and open
 * connections. It answers every request at once on the caller's thread; a request it cannot
 * serve fails with a message. What it sends later (pictures, a dropped stream) reaches the
 * players through the main looper, in the order it was sent.
 */
final class HuntingCamera {

    static final String ADDRESS = System.getProperty("standin.camera.address", "127.0.0.1");
    static final int PORT = 10000;

    // reported by the camera, not written by the app
    static final int BATTERY = 200;
    static final int TIME_ZONE = 201;
    static final int SD_STATUS = 210;          // 0 no card, 1 ready, 2 formatting
    static final int SD_CAPACITY = 211;        // MB
    static final int SD_REMAINING = 212;       // MB
    static final int SD_FORMAT_PROGRESS = 214; // 0-100, +25 on each read of this DP while formatting
    // written by the app, with an effect
    static final int SD_FORMAT = 213;          // 1 starts formatting
    static final int WIFI = 223;               // string {"ssid":...,"psk":...}
    static final int MONITOR_TIME = 243;       // string [{"start_time":s,"stop_time":e},...]
    static final int RESTORE_FACTORY = 250;    // 1 puts every setting back to its factory value
    static final int PIR = 221;                // front * 10 + side, each digit 0-3

    private static final int SECONDS_PER_DAY = 86400;
    /** What the lens sees: the colour of the live picture. */
    private static final int SCENE = 0xFF4F6B3A;
    /** Live streams by id (0 main, 1 sub): {width, height}. */
    private static final int[][] LIVE_STREAMS = {{640, 360}, {320, 180}};

    /** The settings the app writes as numbers: {id, factory value, min, max}. */
    private static final int[][] SETTINGS = {
            {162, 0, 0, 2},         // osdStyle (date format)
            {SD_FORMAT, 0, 0, 1},
            {220, 0, 0, 1},         // pictureReversalSwitch
            {PIR, 22, 0, 33},       // huntingDoublePir
            {222, 0, 0, 1},         // powerUpPasswordEnable
            {230, 1, 0, 1},         // soundSwitch
            {231, 50, 0, 100},      // soundSwitchData (volume)
            {232, 1, 0, 1},         // microphone
            {233, 1, 0, 1},         // rec_audio_en
            {234, 1, 0, 1},         // speaker
            {235, 50, 0, 100},      // speakVolume
            {238, 0, 0, 1},         // infraredLight
            {240, 0, 0, 1},         // timingShotSwitch
            {241, 28800, 0, SECONDS_PER_DAY - 1}, // timingShot: second of the day
            {242, 0, 0, 1},         // monitorTimeSwitch
            {244, 10, 1, 3599},     // huntingRecordDuration: seconds
            {245, 1, 0, 1},         // osdEnable
            {246, 1, 0, 2},         // shotType (work mode)
            {247, 0, 0, 2},         // shotResolution
            {248, 1, 1, 3},         // shotNum
            {249, 0, 0, 2},         // recordResolution
            {RESTORE_FACTORY, 0, 0, 1},
            {256, 0, 0, 1},         // language
            {257, 0, 0, 5},         // turnOffWifiDuration: minutes, 0 = never
    };
    private static final String FACTORY_WIFI = "{\"ssid\":\"HC-CAMERA\",\"psk\":\"12345678\"}";
    private static final String FACTORY_MONITOR_TIME = "[{\"start_time\":28800,\"stop_time\":64800},"
            + "{\"start_time\":0,\"stop_time\":0},{\"start_time\":0,\"stop_time\":0}]";

    /** Integer or String values by DP id. */
    final Map<Integer, Object> dps = new TreeMap<>();
    /** Message of the next DP write to refuse, or null. */
    String failNextSet;
    /** The sound of the live picture (0) and of playback (1) is muted. */
    final boolean[] muted = new boolean[2];
    private final Handler link = new Handler(Looper.getMainLooper());
    private final Map<Integer, Session> sessions = new HashMap<>();
    private int lastConnection;
    private String boundUser;
    private String token;

    HuntingCamera() {
        dps.put(BATTERY, 80);
        dps.put(TIME_ZONE, "GMT+08:00");
        dps.put(SD_STATUS, 1);
        dps.put(SD_CAPACITY, 32768);
        dps.put(SD_REMAINING, 20480);
        dps.put(SD_FORMAT_PROGRESS, 0);
        restoreFactory();
    }

    /** Returns the new connection's index, or -1 when no camera is at that address. */
    int connect(String ip, int port, PrtpCameraPlayer player) {
        if (!ADDRESS.equals(ip) || port != PORT) {
            return -1;
        }
        lastConnection++;
        sessions.put(lastConnection, new Session(player));
        return lastConnection;
    }

    int disconnect(int connection) {
        return sessions.remove(connection) != null ? 0 : -1;
    }

    /** Only the bound user logs in; the password is not checked. */
    void login(int connection, String account, CameraPlayerListener listener) {
        if (!sessions.containsKey(connection)) {
            listener.PPFailureError("Please connect to a device");
        } else if (boundUser == null) {
            listener.PPFailureError("the camera is not bound to a user");
        } else if (!boundUser.equals(account)) {
            listener.PPFailureError("user " + account + " is not bound to this camera");
        } else {
            sessions.get(connection).loggedIn = true;
            listener.PPSuccessHandler("success");
        }
    }

    void logout(int connection, CameraPlayerListener listener) {
        Session session = sessions.get(connection);
        if (session != null && session.loggedIn) {
            session.loggedIn = false;
            listener.PPSuccessHandler("success");
        } else {
            listener.PPFailureError("not logged in");
        }
    }

    void request(int connection, int cmd, int type, String body, CameraPlayerListener listener) {
        String reply;
        try {
            session(connection);
            if (cmd != PrtpCameraPlayer.PRTP_CMD_COMMON_REQ) {
                throw new IllegalArgumentException("command " + cmd + " is not supported by the camera");
            }
            reply = answer(connection, type, body);
        } catch (IllegalArgumentException refused) {
            listener.PPFailureError(refused.getMessage());
            return;
        }
        listener.PPSuccessHandler(reply);
    }

    private String answer(int connection, int type, String body) {
        switch (type) {
            case PrtpCameraPlayer.PPS_PRTP_BIND_REQ:
                return bind(object(body));
            case PrtpCameraPlayer.PPS_PRTP_BIND_STATUS_REQ:
                JsonObject status = new JsonObject();
                String user = text(object(body), "u");
                status.addProperty("u", user);
                status.addProperty("b", user.equals(boundUser) ? 1 : 0);
                return status.toString();
            case PrtpCameraPlayer.PPS_PRTP_GET_DP_REQ:
                loggedIn(connection);
                return getDps(body);
            case PrtpCameraPlayer.PPS_PRTP_SET_DP_REQ:
                loggedIn(connection);
                return setDps(body);
            case PrtpCameraPlayer.PPS_PRTP_GET_CAPS_REQ:
                loggedIn(connection);
                JsonObject caps = new JsonObject();
                caps.addProperty("rae", 1);
                caps.addProperty("timeZone", (String) dps.get(TIME_ZONE));
                return caps.toString();
            default:
                throw new IllegalArgumentException("request " + type + " is not supported by the camera");
        }
    }

    private Session session(int connection) {
        Session session = sessions.get(connection);
        if (session == null) {
            throw new IllegalArgumentException("Please connect to a device");
        }
        return session;
    }

    private Session loggedIn(int connection) {
        Session session = session(connection);
        if (!session.loggedIn) {
            throw new IllegalArgumentException("not logged in");
        }
        return session;
    }

    void setRenderBuffer(int connection, ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        Session session = sessions.get(connection);
        if (session != null) {
            session.setRenderBuffer(y, u, v);
        }
    }

    /**
     * Sends the live picture of a stream of screen 0; the first picture follows, then
     * startPlaySuccessCallback.
     */
    String startLive(int connection, int screen, int stream) {
        Session session = loggedIn(connection);
        checkStream(screen, stream);
        session.liveStream = stream;
        link.post(() -> {
            if (session.liveStream >= 0) {
                session.show(PrtpCameraPlayer.MODE_PREVIEW, livePicture(session.liveStream));
                session.call("startPlaySuccessCallback");
            }
        });
        return "success";
    }

    /** Switches the live picture to another stream; its first picture follows. */
    String changeLive(int connection, int screen, int stream) {
        Session session = live(loggedIn(connection));
        checkStream(screen, stream);
        session.liveStream = stream;
        link.post(() -> {
            if (session.liveStream >= 0) {
                session.show(PrtpCameraPlayer.MODE_PREVIEW, livePicture(session.liveStream));
            }
        });
        return "success";
    }

    String stopLive(int connection) {
        Session session = live(session(connection));
        session.liveStream = -1;
        session.shown[PrtpCameraPlayer.MODE_PREVIEW] = null;
        return "success";
    }

    /** The camera stops sending its live picture: each player hears videoPlayCloseCallback(0). */
    void dropLive() {
        for (Session session : sessions.values()) {
            if (session.liveStream >= 0) {
                session.liveStream = -1;
                session.shown[PrtpCameraPlayer.MODE_PREVIEW] = null;
                link.post(() -> session.call("videoPlayCloseCallback", 0));
            }
        }
    }

    /** Saves the picture sent for the play mode as a JPEG file. */
    String snapShot(int connection, String path, int mode) {
        Picture picture = shown(session(connection), mode);
        write(path, picture.jpeg(), false);
        return "success";
    }

    /**
     * Records the picture sent for the play mode into the file: a JPEG picture a second, the
     * first at once, the others when the record stops.
     */
    String startRecord(int connection, String path, int mode) {
        Session session = session(connection);
        Picture picture = shown(session, mode);
        if (session.records[mode] != null) {
            throw new IllegalArgumentException("already recording");
        }
        write(path, picture.jpeg(), false);
        session.records[mode] = new Session.Record(path, picture, SystemClock.uptimeMillis());
        return "success";
    }

    String stopRecord(int connection, int mode) {
        Session session = session(connection);
        Session.Record record = mode == 0 || mode == 1 ? session.records[mode] : null;
        if (record == null) {
            throw new IllegalArgumentException("not recording");
        }
        session.records[mode] = null;
        byte[] frame = record.picture.jpeg();
        for (long s = (SystemClock.uptimeMillis() - record.began) / 1000; s > 0; s--) {
            write(record.path, frame, true);
        }
        return "success";
    }

    String startTalk(int connection) {
        loggedIn(connection).talking = true;
        return "success";
    }

    String stopTalk(int connection) {
        Session session = session(connection);
        if (!session.talking) {
            throw new IllegalArgumentException("no talk in progress");
        }
        session.talking = false;
        return "success";
    }

    private static Session live(Session session) {
        if (session.liveStream < 0) {
            throw new IllegalArgumentException("no live picture is being sent");
        }
        return session;
    }

    private static void checkStream(int screen, int stream) {
        if (screen != 0 || stream < 0 || stream >= LIVE_STREAMS.length) {
            throw new IllegalArgumentException("no stream " + stream + " on screen " + screen);
        }
    }

    private static Picture livePicture(int stream) {
        return new Picture(LIVE_STREAMS[stream][0], LIVE_STREAMS[stream][1], SCENE);
    }

    private static Picture shown(Session session, int mode) {
        Picture picture = mode == 0 || mode == 1 ? session.shown[mode] : null;
        if (picture == null) {
            throw new IllegalArgumentException("no picture is being sent");
        }
        return picture;
    }

    private static void write(String path, byte[] data, boolean append) {
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write " + path);
        }
    }

    /** {"usr_name","bind_status":1|0,"device_token"}: binding answers {"token":...}. */
    private String bind(JsonObject request) {
        String user = text(request, "usr_name");
        if (user.isEmpty()) {
            throw new IllegalArgumentException("no user name");
        }
        JsonObject reply = new JsonObject();
        Integer bindStatus = intOf(request.get("bind_status"));
        if (bindStatus != null && bindStatus == 1) {
            if (boundUser != null && !boundUser.equals(user)) {
                throw new IllegalArgumentException("the camera is bound to another user");
            }
            if (boundUser == null) {
                boundUser = user;
                token = UUID.randomUUID().toString().replace("-", "");
            }
            reply.addProperty("token", token);
        } else {
            if (!user.equals(boundUser)) {
                throw new IllegalArgumentException("user " + user + " is not bound to this camera");
            }
            boundUser = null;
            token = null;
            for (Session session : sessions.values()) {
                session.loggedIn = false;
            }
            reply.addProperty("bind_status", 0);
        }
        return reply.toString();
    }

    /** [id,...] or [0] for all: {"id":value,...}. */
    private String getDps(String body) {
        JsonElement request = parse(body);
        if (!request.isJsonArray() || request.getAsJsonArray().size() == 0) {
            throw new IllegalArgumentException("bad request: " + body);
        }
        JsonObject reply = new JsonObject();
        for (JsonElement element : request.getAsJsonArray()) {
            Integer id = intOf(element);
            if (id != null && id == 0) {
                for (Integer each : dps.keySet()) {
                    put(reply, each);
                }
                continue;
            }
            if (id == null || !dps.containsKey(id)) {
                throw new IllegalArgumentException("unknown dp id: " + element);
            }
            if (id == SD_FORMAT_PROGRESS) {
                advanceFormat();
            }
            put(reply, id);
        }
        return reply.toString();
    }

    /** {"id":value,...}: every value is checked before any is stored; answers the request. */
    private String setDps(String body) {
        if (failNextSet != null) {
            String message = failNextSet;
            failNextSet = null;
            throw new IllegalArgumentException(message);
        }
        JsonElement request = parse(body);
        if (!request.isJsonObject() || request.getAsJsonObject().size() == 0) {
            throw new IllegalArgumentException("bad request: " + body);
        }
        Map<Integer, Object> values = new TreeMap<>();
        for (Map.Entry<String, JsonElement> dp : request.getAsJsonObject().entrySet()) {
            int id = idOf(dp.getKey());
            values.put(id, check(id, dp.getValue()));
        }
        for (Map.Entry<Integer, Object> dp : values.entrySet()) {
            int id = dp.getKey();
            if (id == SD_FORMAT) {
                if (dp.getValue().equals(1)) {
                    dps.put(SD_STATUS, 2);
                    dps.put(SD_FORMAT_PROGRESS, 0);
                }
            } else if (id == RESTORE_FACTORY) {
                if (dp.getValue().equals(1)) {
                    restoreFactory();
                }
            } else {
                dps.put(id, dp.getValue());
            }
        }
        return body;
    }

    /** Returns the value to store, or refuses it with a message. */
    private Object check(int id, JsonElement value) {
        if (id == WIFI) {
            JsonElement wifi = jsonIn(value);
            if (wifi == null || !wifi.isJsonObject() || text(wifi.getAsJsonObject(), "ssid").isEmpty()
                    || text(wifi.getAsJsonObject(), "psk").isEmpty()) {
                throw new IllegalArgumentException("dp 223 takes {\"ssid\":...,\"psk\":...} with both set");
            }
            return value.getAsString();
        }
        if (id == MONITOR_TIME) {
            if (!isMonitorTime(jsonIn(value))) {
                throw new IllegalArgumentException("dp 243 takes up to 3 periods "
                        + "[{\"start_time\":s,\"stop_time\":e}] in seconds of the day");
            }
            return value.getAsString();
        }
        int[] setting = setting(id);
        if (setting == null) {
            throw new IllegalArgumentException("dp " + id + " is read-only");
        }
        Integer number = intOf(value);
        if (number == null || number < setting[2] || number > setting[3] || (id == PIR && number % 10 > 3)) {
            throw new IllegalArgumentException("value " + value + " is out of range for dp " + id
                    + " (" + setting[2] + "-" + setting[3] + ")");
        }
        if (id == SD_FORMAT && number == 1) {
            if (dps.get(SD_STATUS).equals(0)) {
                throw new IllegalArgumentException("no SD card in the camera");
            }
            if (dps.get(SD_STATUS).equals(2)) {
                throw new IllegalArgumentException("the SD card is being formatted");
            }
        }
        return number;
    }

    private void advanceFormat() {
        if (!dps.get(SD_STATUS).equals(2)) {
            return;
        }
        int progress = Math.min((Integer) dps.get(SD_FORMAT_PROGRESS) + 25, 100);
        dps.put(SD_FORMAT_PROGRESS, progress);
        if (progress == 100) {
            dps.put(SD_STATUS, 1);
            dps.put(SD_REMAINING, dps.get(SD_CAPACITY));
        }
    }

    private void restoreFactory() {
        for (int[] setting : SETTINGS) {
            dps.put(setting[0], setting[1]);
        }
        dps.put(WIFI, FACTORY_WIFI);
        dps.put(MONITOR_TIME, FACTORY_MONITOR_TIME);
    }

    private int idOf(String key) {
        try {
            int id = Integer.parseInt(key);
            if (dps.containsKey(id)) {
                return id;
            }
        } catch (NumberFormatException e) {
            // not a number: unknown like any other
        }
        throw new IllegalArgumentException("unknown dp id: " + key);
    }

    private static int[] setting(int id) {
        for (int[] setting : SETTINGS) {
            if (setting[0] == id) {
                return setting;
            }
        }
        return null;
    }

    private static boolean isMonitorTime(JsonElement periods) {
        if (periods == null || !periods.isJsonArray() || periods.getAsJsonArray().size() > 3) {
            return false;
        }
        for (JsonElement period : periods.getAsJsonArray()) {
            if (!period.isJsonObject()) {
                return false;
            }
            for (String key : new String[]{"start_time", "stop_time"}) {
                Integer second = intOf(period.getAsJsonObject().get(key));
                if (second == null || second < 0 || second >= SECONDS_PER_DAY) {
                    return false;
                }
            }
        }
        return true;
    }

    private void put(JsonObject reply, int id) {
        Object value = dps.get(id);
        if (value instanceof Integer) {
            reply.addProperty(String.valueOf(id), (Integer) value);
        } else {
            reply.addProperty(String.valueOf(id), (String) value);
        }
    }

    private static JsonElement parse(String body) {
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("bad request: " + body);
        }
    }

    private static JsonObject object(String body) {
        JsonElement request = parse(body);
        if (!request.isJsonObject()) {
            throw new IllegalArgumentException("bad request: " + body);
        }
        return request.getAsJsonObject();
    }

    /** The JSON inside a string value, or null. */
    private static JsonElement jsonIn(JsonElement value) {
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            return null;
        }
        try {
            return JsonParser.parseString(value.getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A whole number, or null. */
    private static Integer intOf(JsonElement value) {
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        double number = value.getAsDouble();
        if (number != Math.rint(number) || Math.abs(number) > Integer.MAX_VALUE) {
            return null;
        }
        return (int) number;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}
