// Stand-in for the platform's device SDK: its settings.
package com.fenrofen.sdk;

public class FenrofenSmartSdk {

    /**
     * The address of the platform's web server (help pages), with no slash at the end.
     */
    public static String apiServer = "https://cloud.example.com";
}
