// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile {
}
