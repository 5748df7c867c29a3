// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
    public String moduleCode = "";
}
