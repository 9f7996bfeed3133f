package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Reply of the image upload: one entry per uploaded file, named "<key>.jpeg".
 */
public class UploadResult {

    private List<FileInfo> files;

    public List<FileInfo> getFiles() {
        return this.files;
    }

    public static class FileInfo {

        private String fileName;

        /** in bytes */
        private long fileSize;

        private String fileLocation;

        public String getFileName() {
            return this.fileName;
        }

        public long getFileSize() {
            return this.fileSize;
        }

        public String getFileLocation() {
            return this.fileLocation;
        }
    }
}
