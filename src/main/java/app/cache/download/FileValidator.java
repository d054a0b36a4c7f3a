package app.cache.download;

import java.io.File;

public interface FileValidator {

    /**
     * @param uq the query will check
     * @param cf the file   will check
     * @return true only when the file is valid for the request
     */
    boolean isFileTrusted(CacheKey uq, File cf);

    boolean needsRefresh(CacheKey uq);
}
