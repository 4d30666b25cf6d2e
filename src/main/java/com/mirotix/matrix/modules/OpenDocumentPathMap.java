/*
 * A single-entry map whose "filePath" key joins directory and file name with a slash, e.g. "files"
 * and "b.docx" give "files/b.docx".
 */
package com.mirotix.matrix.modules;

import java.util.HashMap;

class OpenDocumentPathMap extends HashMap<String, String> {
    final String directory;
    final String fileName;

    OpenDocumentPathMap(OpenDocumentActivity.Downloader downloader, String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;

        put("filePath", directory + "/" + fileName);
    }
}
