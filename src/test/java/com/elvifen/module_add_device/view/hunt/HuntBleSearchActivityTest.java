/*
 * Tests the Bluetooth search for hunting cameras, reached from the guide video in Bluetooth mode
 * with the adapter on and its permissions granted. Tapping a found device first checks that the
 * phone is online by opening an https address, which setUp redirects to a local HTTP server. It
 * then asks the device for its access point and opens the access-point screen with the Wi-Fi name,
 * password, a token and the device. The other tests expect a toast and no new screen in three
 * cases: a device without an access point, an offline phone and a failed Bluetooth link.
 */
package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvifen.module_add_device.R;
import com.fenrofen.sdk.ble.FenrofenBleDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

@RunWith(RobolectricTestRunner.class)
public class HuntBleSearchActivityTest {

    /** System property: the port of the stand-in for the online check's address on this machine. */
    private static final String INTERNET_PORT = "standin.internet.port";

    /** Answers for www.baidu.com, the address the screen opens to tell whether the phone is online. */
    private HttpServer internet;

    /**
     * The JVM takes one URL handler factory for good: its https handler sends www.baidu.com to the
     * stand-in and any other host to the JDK's own handler (that of a URL made before).
     */
    @Before
    public void setUp() throws IOException {
        // Each test gets a new server on a free port (port 0); its port is published afterwards in
        // the system property, which the handler reads on every connection.
        startInternet(0);
        // The property is unset only in the first test the JVM runs, so the factory, which URL
        // accepts only once, is installed only then; later tests only change the port.
        if (System.getProperty(INTERNET_PORT) == null) {
            // This URL is made before the factory exists, so it keeps the JDK's own https handler;
            // using it as the context of new URL reuses that handler for other hosts instead of
            // looping back into this factory.
            URL jdkHttps = new URL("https://localhost/");
            // Returning null for every protocol but https leaves those protocols to the JDK's
            // default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Only the host changes: the path and query from getFile are sent over plain
                    // http to the loopback port, so the online check needs no TLS.
                    return "www.baidu.com".equals(url.getHost())
                            ? new URL("http://127.0.0.1:" + System.getProperty(INTERNET_PORT) + url.getFile()).openConnection()
                            : new URL(jdkHttps, url.toExternalForm()).openConnection();
                }
            });
        }
        // Set in every test because each server binds a new port; the handler reads the value at
        // connection time.
        System.setProperty(INTERNET_PORT, String.valueOf(internet.getAddress().getPort()));
    }

    private void startInternet(int port) throws IOException {
        // Bound to loopback only; a backlog of 0 means the system default.
        internet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        internet.createContext("/", exchange -> {
            // Status 200 with length -1 sends an empty body, which the tests expect the screen to
            // count as online.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        internet.start();
    }

    @After
    public void tearDown() {
        internet.stop(0);
    }

    /** The search as the video's "search devices" opens it, Bluetooth on and granted; both devices found. */
    private static HuntBleSearchActivity search() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(HuntRun.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        NetModeVideoActivity video = HuntRun.start(NetModeVideoActivity.class, new Intent().putExtra("mode", "bt"));
        // Next in "bt" mode must start the search screen; HuntRun.next fails if anything else was
        // started.
        video.findViewById(R.id.tv_next).performClick();
        HuntBleSearchActivity search = HuntRun.next(video, HuntBleSearchActivity.class);
        // Two seconds let the scan find both devices and the countdown tick; the first test reads
        // 02:08, so the countdown starts at 130 s.
        HuntRun.idleFor(2);
        return search;
    }

    /** Taps the device in row position and waits for the online check's answer. */
    private static void tap(HuntBleSearchActivity search, int position) throws InterruptedException {
        RecyclerView list = search.findViewById(R.id.recyclerViewDev);
        // A view holder exists only for rows already laid out, so both found devices must be on
        // screen after search().
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The online check runs off the main thread, so the main looper is pumped until a toast
        // appears or a screen is started; waitFor stops after 500 rounds of 10 ms.
        HuntRun.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(search).peekNextStartedActivity() != null);
        HuntRun.idle();
    }

    @Test
    public void theHuntingCameraFoundIsAskedForItsAccessPointAndTheAddGoesOn() throws Exception {
        HuntBleSearchActivity search = search();
        assertEquals("02:08", ((TextView) search.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_choose_add_dev).getVisibility());
        // Row 1 is the hunting camera, which answers with an access point; row 0 is the other
        // found device, which has none.
        tap(search, 1);
        Intent ap = HuntRun.started(search, HuntApActivity.class);
        assertEquals("HC-CAMERA", ap.getStringExtra("WIFINAME"));
        assertEquals("12345678", ap.getStringExtra("WIFIPWD"));
        // The token is not a set value, so only its expected length of 32 characters is checked.
        assertEquals(32, ap.getStringExtra("token").length());
        assertEquals("HC000001", ((FenrofenBleDevice) ap.getSerializableExtra("choose_ble_dev_info")).getSn());
    }

    @Test
    public void aDeviceWithoutAnAccessPointStopsWithItsToast() throws Exception {
        HuntBleSearchActivity search = search();
        tap(search, 0);
        assertEquals(search.getString(R.string.toast_data_not_exist), ShadowToast.getTextOfLatestToast());
        // The dialog shown while the device is asked must be closed again once the toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void offlineOrAFailedLinkStopsWithItsToast() throws Exception {
        HuntBleSearchActivity search = search();
        // With the server stopped, the https request to the online-check host fails, so the screen
        // should stop at the offline toast before any Bluetooth work.
        internet.stop(0);
        tap(search, 1);
        assertEquals("网络无法上网！", ShadowToast.getTextOfLatestToast());

        // The server returns on the same port the handler still reads, so the online check passes
        // and only the Bluetooth link can fail.
        startInternet(Integer.parseInt(System.getProperty(INTERNET_PORT)));
        // With the adapter off the link fails, which the screen reports with toast_connect_fail.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Clearing the offline toast makes the wait in tap end on the new toast, not the old one.
        ShadowToast.reset();
        tap(search, 1);
        assertEquals(search.getString(R.string.toast_connect_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
