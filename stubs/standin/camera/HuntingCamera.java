// Stand-in for the hunting camera behind PrtpCameraPlayer's native library: its state and answers.
package standin.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * One camera at this machine's address (setting standin.camera.address, default 127.0.0.1), port
 * 10000: its parameters (DPs) by id, SD card, bound user and open
 * connections. It answers every request at once on the caller's thread; a request it cannot
 * serve fails with a message. What it sends later (pictures, thumbnails, download chunks,
 * playback and upgrade events, a dropped stream) reaches the players through the main looper, in
 * the order it was sent; a thumbnail, which the app waits for on another thread, after the link's
 * latency.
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
    /** Time for an answer the app waits for on another thread to cross the link (ms). */
    private static final int LINK_LATENCY_MS = 50;
    /** Size of the pieces a download is sent in. */
    private static final int CHUNK = 1024;
    private static final int COMMON_CALLBACK_PIC = 0;
    private static final int COMMON_CALLBACK_DOWNLOAD = 1;
    private static final int COMMON_CALLBACK_UPGRADE = 2;
    /**
     * A firmware upgrade's status reports {state, result}, a second apart: transfer started,
     * transfer progress, firmware downloaded, firmware installed.
     */
    private static final int[][] UPGRADE_STEPS = {{1, 0}, {1, 20}, {1, 40}, {1, 60}, {1, 80}, {1, 100}, {0, 0}, {1, 101}};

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
    final SdCard sdCard = new SdCard();
    /** Index of the next download's chunk the link loses, or -1. */
    int lostChunk = -1;
    private String firmware = "1.0.0";
    /** The upgrade's next status report, or null when no upgrade runs. */
    private Runnable upgrade;
    private boolean discovering;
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
            case PrtpCameraPlayer.PPS_PRTP_SEARCH_MONTH_REQ:
                loggedIn(connection);
                return recordDays(object(body));
            case PrtpCameraPlayer.PPS_PRTP_SEARCH_DAY_REQ:
                return searchFiles(loggedIn(connection), object(body));
            case PrtpCameraPlayer.PPS_PRTP_DOWNLOAD_THUMBNAIL:
                return download(loggedIn(connection), object(body));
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
        sendLater(session, 0, () -> {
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
        sendLater(session, 0, () -> {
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
                sendLater(session, 0, () -> session.call("videoPlayCloseCallback", PrtpCameraPlayer.MODE_PREVIEW));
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
        Session.Record record = mode == PrtpCameraPlayer.MODE_PREVIEW || mode == PrtpCameraPlayer.MODE_PLAYBACK
                ? session.records[mode] : null;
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

    /**
     * Plays a video of the SD card from the start second; answers with its duration in seconds.
     * Its first picture follows, then startPlaybackSuccessCallback; at its end,
     * videoPlaybackCloseCallback(1).
     */
    String startPlayback(int connection, String name, int startSecond) {
        Session session = loggedIn(connection);
        SdCard.Recording recording = readyCard().find(name);
        if (!recording.isVideo()) {
            throw new IllegalArgumentException(name + " is not a video");
        }
        if (startSecond < 0 || startSecond >= recording.seconds) {
            throw new IllegalArgumentException("start time " + startSecond + " is out of " + name);
        }
        if (session.playback != null) {
            link.removeCallbacks(session.playback.end);
        }
        Session.Playback playback = new Session.Playback(recording);
        session.playback = playback;
        moveTo(session, playback, startSecond * 1000L);
        sendLater(session, 0, () -> {
            if (session.playback == playback) {
                session.show(PrtpCameraPlayer.MODE_PLAYBACK, recording.picture);
                session.call("startPlaybackSuccessCallback");
            }
        });
        return String.valueOf(recording.seconds);
    }

    String pausePlayback(int connection) {
        Session.Playback playback = playing(session(connection));
        if (playback.paused) {
            throw new IllegalArgumentException("playback is paused already");
        }
        playback.positionMs = position(playback);
        playback.paused = true;
        link.removeCallbacks(playback.end);
        return "success";
    }

    String continuePlayback(int connection) {
        Session session = session(connection);
        Session.Playback playback = playing(session);
        if (!playback.paused) {
            throw new IllegalArgumentException("playback is not paused");
        }
        playback.paused = false;
        moveTo(session, playback, playback.positionMs);
        return "success";
    }

    /** Moves playback to a second of the video; SeekSuccess follows. */
    String seekPlayback(int connection, String time) {
        Session session = session(connection);
        Session.Playback playback = playing(session);
        int second;
        try {
            second = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad seek time: " + time);
        }
        if (second < 0 || second >= playback.recording.seconds) {
            throw new IllegalArgumentException("seek time " + second + " is out of " + playback.recording.name);
        }
        moveTo(session, playback, second * 1000L);
        sendLater(session, 0, () -> session.call("SeekSuccess"));
        return "success";
    }

    /** The playback position in seconds, or -1 when nothing is played back. */
    int playTime(int connection) {
        Session session = sessions.get(connection);
        if (session == null || session.playback == null) {
            return -1;
        }
        return (int) (position(session.playback) / 1000);
    }

    String stopPlayback(int connection) {
        Session session = session(connection);
        if (session.playback == null) {
            throw new IllegalArgumentException("nothing is being played back");
        }
        link.removeCallbacks(session.playback.end);
        session.playback = null;
        session.shown[PrtpCameraPlayer.MODE_PLAYBACK] = null;
        return "success";
    }

    private static Session.Playback playing(Session session) {
        if (session.playback == null || session.playback.ended) {
            throw new IllegalArgumentException("nothing is being played back");
        }
        return session.playback;
    }

    private static long position(Session.Playback playback) {
        if (playback.paused) {
            return playback.positionMs;
        }
        long position = playback.positionMs + SystemClock.uptimeMillis() - playback.since;
        return Math.min(position, playback.recording.seconds * 1000L);
    }

    /** Sets the position and, while playing, when the end of the video is sent. */
    private void moveTo(Session session, Session.Playback playback, long positionMs) {
        playback.positionMs = positionMs;
        playback.since = SystemClock.uptimeMillis();
        link.removeCallbacks(playback.end);
        if (playback.paused) {
            return;
        }
        playback.end = () -> {
            if (sessions.containsValue(session) && session.playback == playback) {
                playback.positionMs = playback.recording.seconds * 1000L;
                playback.paused = true;
                playback.ended = true;
                session.call("videoPlaybackCloseCallback", PrtpCameraPlayer.MODE_PLAYBACK);
            }
        };
        link.postDelayed(playback.end, playback.recording.seconds * 1000L - positionMs);
    }

    /** {"channel","year","month"}: {"year","month","days":[day of the month with recordings,...]}. */
    private String recordDays(JsonObject request) {
        Integer year = intOf(request.get("year"));
        Integer month = intOf(request.get("month"));
        if (year == null || month == null || month < 1 || month > 12) {
            throw new IllegalArgumentException("bad request: " + request);
        }
        String prefix = String.format("%04d%02d", year, month);
        Set<Integer> days = new TreeSet<>();
        for (SdCard.Recording recording : readyCard().recordings) {
            if (recording.day().startsWith(prefix)) {
                days.add(Integer.parseInt(recording.day().substring(6)));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("year", year);
        reply.addProperty("month", month);
        reply.add("days", new Gson().toJsonTree(days));
        return reply.toString();
    }

    /**
     * {"seq","nMaxNum","needThumbnail"}: {"seq","nfiles","files":[{"record_name","day"},...]}, up
     * to nMaxNum recordings from number seq on. With needThumbnail 1 the thumbnails follow, each
     * through commonCallback(0, its number, its moment yyyyMMddHHmmss).
     */
    private String searchFiles(Session session, JsonObject request) {
        Integer seq = intOf(request.get("seq"));
        Integer most = intOf(request.get("nMaxNum"));
        if (seq == null || seq < 0 || most == null || most < 1) {
            throw new IllegalArgumentException("bad request: " + request);
        }
        List<SdCard.Recording> recordings = readyCard().recordings;
        JsonArray files = new JsonArray();
        for (int number = seq; number < Math.min(recordings.size(), seq + most); number++) {
            SdCard.Recording recording = recordings.get(number);
            JsonObject file = new JsonObject();
            file.addProperty("record_name", recording.name);
            file.addProperty("day", recording.day());
            files.add(file);
            if (Integer.valueOf(1).equals(intOf(request.get("needThumbnail")))) {
                long thumbnailNumber = number;
                sendLater(session, LINK_LATENCY_MS, () -> session.commonCallback(COMMON_CALLBACK_PIC,
                        thumbnailNumber, recording.moment, recording.thumbnail()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("seq", seq);
        reply.addProperty("nfiles", files.size());
        reply.add("files", files);
        return reply.toString();
    }

    /**
     * {"channel","record_name"}: {"record_name","size"}; the content follows in chunks, each
     * through commonCallback(1, chunk index * 1000 + percent sent, record_name).
     */
    private String download(Session session, JsonObject request) {
        String name = text(request, "record_name");
        byte[] content = readyCard().find(name).content();
        int lost = lostChunk;
        lostChunk = -1;
        // the chunks go out after the answer
        sendLater(session, 0, () -> {
            int chunks = (content.length + CHUNK - 1) / CHUNK;
            for (int index = 0; index < chunks; index++) {
                if (index == lost) {
                    continue;
                }
                byte[] chunk = Arrays.copyOfRange(content, index * CHUNK, Math.min(content.length, (index + 1) * CHUNK));
                long progress = index * 1000L + (index + 1) * 100 / chunks;
                sendLater(session, 0, () -> session.commonCallback(COMMON_CALLBACK_DOWNLOAD, progress, name, chunk));
            }
        });
        JsonObject reply = new JsonObject();
        reply.addProperty("record_name", name);
        reply.addProperty("size", content.length);
        return reply.toString();
    }

    private SdCard readyCard() {
        if (dps.get(SD_STATUS).equals(0)) {
            throw new IllegalArgumentException("no SD card in the camera");
        }
        if (dps.get(SD_STATUS).equals(2)) {
            throw new IllegalArgumentException("the SD card is being formatted");
        }
        return sdCard;
    }

    /** LAN discovery: the camera answers with its address, {"ip","port"}. */
    String discover() {
        discovering = true;
        JsonObject found = new JsonObject();
        found.addProperty("ip", ADDRESS);
        found.addProperty("port", PORT);
        return found.toString();
    }

    String stopDiscovery() {
        if (!discovering) {
            throw new IllegalArgumentException("no discovery in progress");
        }
        discovering = false;
        return "success";
    }

    /**
     * Upgrades the firmware to a newer version (digits and dots) fetched from the address; the
     * status reports of UPGRADE_STEPS follow through commonCallback(2, state, result).
     */
    String startUpgrade(int connection, String address, String version) {
        Session session = loggedIn(connection);
        if (upgrade != null) {
            throw new IllegalArgumentException("an upgrade is in progress");
        }
        if (address == null || address.isEmpty()) {
            throw new IllegalArgumentException("no firmware address");
        }
        if (version == null || !version.matches("\\d{1,9}(\\.\\d{1,9})*") || compareVersions(version, firmware) <= 0) {
            throw new IllegalArgumentException("bad firmware version " + version + " (the camera runs " + firmware + ")");
        }
        sendUpgradeStep(session, version, 0);
        return "success";
    }

    /** Stops the upgrade in progress; the app hears that it failed (state -1). */
    String stopUpgrade(int connection) {
        Session session = session(connection);
        if (upgrade == null) {
            throw new IllegalArgumentException("no upgrade in progress");
        }
        link.removeCallbacks(upgrade);
        upgrade = null;
        sendLater(session, 0, () -> session.commonCallback(COMMON_CALLBACK_UPGRADE, -1, "-1", new byte[0]));
        return "success";
    }

    private void sendUpgradeStep(Session session, String version, int step) {
        upgrade = () -> {
            if (!sessions.containsValue(session)) {
                upgrade = null;
                return;
            }
            int[] status = UPGRADE_STEPS[step];
            session.commonCallback(COMMON_CALLBACK_UPGRADE, status[0], String.valueOf(status[1]), new byte[0]);
            if (step + 1 < UPGRADE_STEPS.length) {
                sendUpgradeStep(session, version, step + 1);
            } else {
                firmware = version;
                upgrade = null;
            }
        };
        link.postDelayed(upgrade, step == 0 ? 0 : 1000);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    /** Sends to the session after the delay, through the main looper, while it is connected. */
    private void sendLater(Session session, long delayMs, Runnable send) {
        link.postDelayed(() -> {
            if (sessions.containsValue(session)) {
                send.run();
            }
        }, delayMs);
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
        Picture picture = mode == PrtpCameraPlayer.MODE_PREVIEW || mode == PrtpCameraPlayer.MODE_PLAYBACK
                ? session.shown[mode] : null;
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
                    sdCard.recordings.clear();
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
