package win.any.services;

import java.io.File;
import java.sql.Timestamp;

import win.any.ServicesV3;

/**
 * One service binary file, as a row of the files table.
 */
public class FilesDataBean
{
    private int fileId;
    private String filePath, version;

    public FilesDataBean(int fileId, String filePath, String version)
    {
        this.fileId = fileId;
        this.filePath = filePath;
        this.version = version;
    }

    public int getFileId()
    {
        return fileId;
    }

    /**
     * The row: file id, path, last modification and size read from the file, and the version cut to
     * the column's width.
     */
    public Object[] getFileDataV3()
    {
        File file = new File(filePath);
        int size = Math.min(version.length(), ServicesV3.FILE_VERSION_COLUMN_SIZE);
        return new Object[] { Integer.valueOf(fileId), filePath, new Timestamp(file.lastModified()),
            Long.valueOf(file.length()), version.substring(0, size) };
    }
}
