/*
 * A single-entry map whose "filePath" key joins directory and file name with a slash, e.g. "docs"
 * and "a.pdf" give "docs/a.pdf".
 */
package com.mirotix.matrix.modules;

import java.util.HashMap;

class FilePathMap extends HashMap<String, String> {
    final String directory;
    final String fileName;

    FilePathMap(DocPreviewActivity.Downloader downloader, String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;

        put("filePath", directory + "/" + fileName);
    }
}
