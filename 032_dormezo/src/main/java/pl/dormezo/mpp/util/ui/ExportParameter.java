/*
 * Holds, fixed at construction, what an export needs: a security context, the provider that writes
 * the files, the file name's prefix and the file type. It only carries these values and checks
 * none of them for null.
 */
package pl.dormezo.mpp.util.ui;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.utils.BasicExporter;
import pl.dormezo.mpp.utils.FilesProvider;

/**
 * What an export window exports: the signed-in user's context, the files, the file name's prefix and the type.
 */
public class ExportParameter {

    private final SecurityContext sc;
    private final FilesProvider filesProvider;
    private final String filePrefix;
    /**
     * A BasicExporter of type ZIP zips all provided files, while any other type copies only the
     * first one.
     */
    private final BasicExporter.FileType fileType;

    public ExportParameter(SecurityContext sc, FilesProvider filesProvider, String filePrefix, BasicExporter.FileType fileType) {
        this.sc = sc;
        this.filesProvider = filesProvider;
        this.filePrefix = filePrefix;
        this.fileType = fileType;
    }

    public SecurityContext getSc() {
        return sc;
    }

    public FilesProvider getFilesProvider() {
        return filesProvider;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public BasicExporter.FileType getFileType() {
        return fileType;
    }
}
