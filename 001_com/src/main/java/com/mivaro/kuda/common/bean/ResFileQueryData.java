/*
 * Describes one file entry in a file query result: an integer file type, an HTTP path, a creation
 * time held as a long, and a play flag. ResFileQueryStatus holds a list of these entries.
 */
package com.mivaro.kuda.common.bean;

@SuppressWarnings("unused")
public class ResFileQueryData {
    private int file_type;
    private String file_http_path;
    private long create_time;
    /**
     * Because this is a boolean property, its getter uses the isPlay form rather than getPlay.
     */
    private boolean play;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getFile_http_path() {
        return file_http_path;
    }

    public void setFile_http_path(String file_http_path) {
        this.file_http_path = file_http_path;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
