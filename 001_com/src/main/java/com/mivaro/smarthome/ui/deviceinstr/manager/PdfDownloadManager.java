/*
 * Holds one process-wide PDF file name and URL: the SKU list popup sets them before starting the
 * viewer, and the viewer reads them back. The single instance is created when the nested holder
 * class is first initialized.
 */
package com.mivaro.smarthome.ui.deviceinstr.manager;

public class PdfDownloadManager {

    private String pdfUrl;
    private String pdfFileName;

    private PdfDownloadManager() {

    }

    public static class PdfDownloadHolder {
        private static final PdfDownloadManager instance = new PdfDownloadManager();

        private PdfDownloadHolder() {
        }
    }

    public static PdfDownloadManager getInstance() {
        return PdfDownloadHolder.instance;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfFileName(String pdfFileName) {
        this.pdfFileName = pdfFileName;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
