package app.cache.download;

import java.io.File;

public interface FileValidator {

    /**
     * @param request the query will check
     * @param file the file   will check
     * @return true only when the file is valid for the request
     */
    boolean isFileTrusted(CacheKey request, File file);

    /**
     * Implemented in DownloadCache: true only when the request has neither a checksum tag nor a
     * positive size.
     */
    boolean needsRefresh(CacheKey request);
}
