/*
 * Checks TFRemoteFile.getTFCardFileList, which reads the remoteFile entries inside a
 * remoteFileList tag into TFRemoteFile objects, with start and end times as epoch seconds. Missing
 * elements keep their defaults. Text without the list tag, or null, gives an empty list, and
 * malformed XML keeps the entries finished before the break.
 */
package com.galsania.avlib.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The memory-card file list the camera sends as XML (event 12288). */
@RunWith(RobolectricTestRunner.class)
public class TFRemoteFileTest {
    /**
     * Parses yyyyMMddHHmmss in the default time zone and drops the milliseconds, the same reading
     * the list's times are expected to get.
     */
    private static long seconds(String t) throws Exception {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(t).getTime() / 1000L;
    }

    @Test
    public void readsEachRemoteFileWithItsTimesInSeconds() throws Exception {
        // The stray fileName sits outside any remoteFile, so it yields no entry and the count
        // stays at 2.
        String xml = "<remoteFileList><fileName>stray</fileName>"
                + "<remoteFile><fileName>a.mp4</fileName><channel>0</channel><recordType>1</recordType>"
                + "<startTime>20240102030405</startTime><endTime>20240102031405</endTime></remoteFile>"
                + "<remoteFile><fileName>b.mp4</fileName><startTime>20240102040000</startTime></remoteFile>"
                + "</remoteFileList>";
        List<TFRemoteFile> files = new TFRemoteFile().getTFCardFileList(xml);
        assertEquals(2, files.size());
        assertEquals("a.mp4", files.get(0).getFileName());
        assertEquals("1", files.get(0).getRecordType());
        assertEquals(seconds("20240102030405"), files.get(0).getStartTime());
        // An end of 031405 minus a start of 030405 is ten minutes, or 600 s.
        assertEquals(600, files.get(0).getEndTime() - files.get(0).getStartTime());
        assertEquals("b.mp4", files.get(1).getFileName());
        // b.mp4 has no endTime, so its end time stays 0.
        assertEquals(0, files.get(1).getEndTime());
    }

    @Test
    public void textWithoutTheListTagGivesNoFiles() {
        assertTrue(new TFRemoteFile().getTFCardFileList("<remoteFile><fileName>a</fileName></remoteFile>").isEmpty());
        // A remoteFile outside remoteFileList is ignored, and null input gives an empty list
        // rather than an exception.
        assertTrue(new TFRemoteFile().getTFCardFileList(null).isEmpty());
    }

    @Test
    public void brokenXmlKeepsTheFilesReadSoFar() {
        // The second remoteFile breaks off mid-element, so only the first, which was closed, is
        // returned.
        String xml = "<remoteFileList><remoteFile><fileName>a.mp4</fileName></remoteFile><remoteFile><fileName>b";
        List<TFRemoteFile> files = new TFRemoteFile().getTFCardFileList(xml);
        assertEquals(1, files.size());
        assertEquals("a.mp4", files.get(0).getFileName());
    }
}
