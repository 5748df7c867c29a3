// Stand-in for the MXCHIP first-time-config library's listener (vendor jar, not served).
package com.mxchip.ftc_service;

import java.net.Socket;

public interface FTC_Listener {
    void onFTCfinished(Socket socket, String status);
}
