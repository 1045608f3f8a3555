// Stand-in for the vendor audio SDK (com.vc.audio): the result of one of its calls.
package com.vc.audio;

public interface MwAudioListener {

    void PPSuccessHandler(String res);

    void PPFailureError(int code, String msg);
}
