/*
 * Parses device XML into TF card recordings and date lists using XmlReader pull events. Each
 * file-list parser creates a new TFRemoteFile on an opening remoteFile tag, fills its fields from
 * the child tags that follow, and adds it to the result on the closing remoteFile tag. The two
 * parsers differ in how they read times: the deprecated one parses yyyyMMddHHmmss text through
 * DateUtils, while the newer one reads raw longs and also reads page and length. The parsers use
 * only their argument, not the fields of the instance they are called on.
 */
package com.galsania.avlib.bean;

import android.text.TextUtils;

import com.galsania.avlib.utils.DateUtils;
import com.galsania.avlib.utils.LogUtils;
import com.galsania.avlib.utils.XmlReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable; fields stay at their defaults (null or 0) until a parser or setter sets them.
 */
public class TFRemoteFile implements Serializable {

    private String fileName;
    private String channel;
    private String recordType;
    /**
     * Holds whatever unit the parser produced: the DateUtils result in getTFCardFileList, or the
     * raw number from the XML in getTFCardFileListNew.
     */
    private long startTime;
    private long endTime;
    private int page;
    /**
     * Kept as text; it is never parsed.
     */
    private String length;

    public TFRemoteFile() {}

    public String getChannel() {
        return channel;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLength() {
        return length;
    }

    public int getPage() {
        return page;
    }

    public String getRecordType() {
        return recordType;
    }

    public long getStartTime() {
        return startTime;
    }

    @Deprecated
    public List<TFRemoteFile> getTFCardFileList(String xmlstring) {
        LogUtils.logDebug("Parse the list of TF cards" + xmlstring);
        List<TFRemoteFile> list = new ArrayList();
        // Input that is empty or lacks remoteFileList returns an empty list without any parsing.
        if ((!TextUtils.isEmpty(xmlstring)) && (xmlstring.contains("remoteFileList"))) {
            XmlReader xmlReader = new XmlReader();
            try {
                // Null until the first remoteFile tag, so child tags that come before it are
                // skipped instead of being written to a missing object.
                TFRemoteFile remoteFile = null;
                xmlReader.setInput(xmlstring);
                int event = xmlReader.getEventType();
                // Events loop until type 1. Type 2 is where child tags are matched and read with
                // nextText, and type 3 is where a finished remoteFile is appended.
                while (event != 1) {
                    switch (event) {
                        case 0:
                            break;
                        case 2:
                            // Tag names are compared exactly, so case matters.
                            if ("remoteFile".equals(xmlReader.getTagName())) {
                                remoteFile = new TFRemoteFile();
                            } else if ("fileName".equals(xmlReader.getTagName())) {
                                if (remoteFile != null)
                                    remoteFile.setFileName(xmlReader.nextText());
                            } else if ("channel".equals(xmlReader.getTagName())) {
                                if (remoteFile != null) {
                                    remoteFile.setChannel(xmlReader.nextText());
                                }
                            } else if ("recordType".equals(xmlReader.getTagName())) {
                                if (remoteFile != null) {
                                    remoteFile.setRecordType(xmlReader.nextText());
                                }
                            } else if ("startTime".equals(xmlReader.getTagName())) {
                                if (remoteFile != null) {
                                    // The time text must be year through second with no
                                    // separators; what parseTime returns for other text is decided
                                    // inside DateUtils.
                                    remoteFile.setStartTime(DateUtils.parseTime(xmlReader.nextText(), "yyyyMMddHHmmss"));
                                }
                            } else if ("endTime".equals(xmlReader.getTagName())) {
                                if (remoteFile != null)
                                    remoteFile.setEndTime(DateUtils.parseTime(xmlReader.nextText(), "yyyyMMddHHmmss"));
                            }
                            break;
                        case 3:
                            if ("remoteFile".equals(xmlReader.getTagName())) {
                                if (remoteFile != null) {
                                    // A remoteFile with no closing tag is never added, and a
                                    // second opening tag replaces the unfinished object.
                                    list.add(remoteFile);
                                }
                            }
                            break;
                    }
                    event = xmlReader.nextToken();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return list;
    }

    /**
     * TF卡列表
     */
    public List<TFRemoteFile> getTFCardFileListNew(String XmlString) {
        // Same traversal as getTFCardFileList, but times are stored as the raw numbers found in
        // the XML, and page and length are also read.
        LogUtils.logDebug("Parse the list of TF cards" + XmlString);
        List<TFRemoteFile> list = new ArrayList<>();
        if ((!TextUtils.isEmpty(XmlString)) && (XmlString.contains("remoteFileList"))) {
            XmlReader xmlReader = new XmlReader();
            try {
                TFRemoteFile RemoteFile = null;
                xmlReader.setInput(XmlString);
                int iEventType = xmlReader.getEventType();
                while (iEventType != 1) {
                    switch (iEventType) {
                        case 0:
                            break;
                        case 2:
                            if ("remoteFile".equals(xmlReader.getTagName())) {
                                RemoteFile = new TFRemoteFile();
                            } else if ("fileName".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null)
                                    RemoteFile.setFileName(xmlReader.nextText());
                            } else if ("channel".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null) {
                                    RemoteFile.setChannel(xmlReader.nextText());
                                }
                            } else if ("recordType".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null) {
                                    RemoteFile.setRecordType(xmlReader.nextText());
                                }
                            } else if ("startTime".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null) {
                                    // Long.parseLong throws on non-numeric text; the catch below
                                    // then returns only the files completed before this one.
                                    RemoteFile.setStartTime(Long.parseLong(xmlReader.nextText()));
                                }
                            } else if ("endTime".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null)
                                    RemoteFile.setEndTime(Long.parseLong(xmlReader.nextText()));
                            } else if ("page".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null)
                                    RemoteFile.setPage(Integer.parseInt(xmlReader.nextText()));
                            } else if ("length".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null)
                                    RemoteFile.setLength(xmlReader.nextText());
                            }
                            break;
                        case 3:
                            if ("remoteFile".equals(xmlReader.getTagName())) {
                                if (RemoteFile != null) {
                                    list.add(RemoteFile);
                                }
                            }
                            break;
                    }
                    iEventType = xmlReader.nextToken();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return list;
    }

    /**
     * TF卡上有文件的日期列表
     */
    public List<String> getTFCardHaveFileInfo(String xmlString) {
        LogUtils.logDebug("Parse the list of have File" + xmlString);
        List<String> list = new ArrayList<String>();
        // Only input containing remoteFileDateList is parsed; each date element's text is added in
        // document order, and duplicates are kept.
        if (!TextUtils.isEmpty(xmlString) && xmlString.contains("remoteFileDateList")) {
            try {
                XmlReader xmlReader = new XmlReader();
                xmlReader.setInput(xmlString);
                int iEventType = xmlReader.getEventType();
                while (iEventType != 1) {
                    switch (iEventType) {
                        // Events other than type 2 fall through to nextToken unchanged.
                        case 2:
                            if ("date".equals(xmlReader.getTagName())) {
                                list.add(xmlReader.nextText());
                            }
                            break;
                    }
                    iEventType = xmlReader.nextToken();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return list;
    }

    /**
     * Difference in whatever unit the times were stored in; it is 0 when neither time was set, and
     * negative if endTime is earlier than startTime.
     */
    public long getTimeSpan() {
        return endTime - startTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // page is not included in this text.
        String result = "fileName:" + fileName + "\n" +
                "channel:" + channel + "\n" +
                "recordType:" + recordType + "\n" +
                "startTime:" + startTime + "\n" +
                "endTime:" + endTime + "\n" +
                "length:" + length;
        return result;
    }
}
