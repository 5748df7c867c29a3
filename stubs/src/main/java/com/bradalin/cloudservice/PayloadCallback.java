// Stand-in for the Bradalin cloud-service SDK's result callback (vendor jar, not served).
package com.bradalin.cloudservice;

import java.util.List;

public interface PayloadCallback {
    void success(List<ACDeviceBind> devices);

    void error(Exception e);
}
