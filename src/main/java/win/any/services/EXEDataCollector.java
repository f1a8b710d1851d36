/*
 * Runs an external helper program, whose command comes from the system property
 * win.any.services.exe (default ServicesV3.exe), and parses its tab-separated output into service
 * rows and file rows. Each distinct binary path becomes one FilesDataBean, numbered by order of
 * first appearance, and services refer to it by that id. The getters return the lists that
 * runDataCollector fills, so they are empty until it has run. Any failure is wrapped in a
 * CollectorException that names the command: the program cannot start, a line is malformed, a code
 * is not a number, or the exit code is nonzero.
 */
package win.any.services;

import any.common.CollectorException;

import com.ibm.jac.CollectorV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.AbstractList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the Windows helper that lists the services and keeps its rows.
 */
public class EXEDataCollector
{
    private AbstractList servicesDataBeans = new Vector();
    private AbstractList filesDataBeans = new Vector();

    public EXEDataCollector(CollectorV2 collector)
    {
    }

    /**
     * Reads a line a service: name, short name, state, start type, logon, binary and parameters,
     * description, version.
     */
    public void runDataCollector() throws CollectorException
    {
        String command = System.getProperty("win.any.services.exe", "ServicesV3.exe");
        Hashtable files = new Hashtable();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so a line whose version column is
                // empty still splits into 8 fields instead of 7.
                String[] fields = line.split("\t", -1);
                if (fields.length != 8) {
                    throw new IOException("unexpected line: " + line);
                }
                String binary = fields[5];
                boolean quoted = binary.startsWith("\"");
                // A quoted path ends at its closing quote, and an unquoted one at its first space.
                // For example, "\"C:\\a b.exe\" -k" gives the path C:\a b.exe.
                int end = quoted ? binary.indexOf('"', 1) : binary.indexOf(' ');
                if (end < 0) {
                    end = binary.length();
                }
                String path = binary.substring(quoted ? 1 : 0, end);
                // For a quoted path, end + 1 skips the closing quote. Given "\"x.exe\" -k  run ",
                // the parameters are "-k  run", with inner spacing kept.
                String parameters = binary.substring(quoted ? end + 1 : end).trim();
                FilesDataBean file = (FilesDataBean)files.get(path);
                if (file == null) {
                    // Ids start at 1. The version comes from the first line that names this path;
                    // later lines with the same path do not change it.
                    file = new FilesDataBean(filesDataBeans.size() + 1, path, fields[7]);
                    files.put(path, file);
                    filesDataBeans.add(file);
                }
                servicesDataBeans.add(new ServicesDataBean(fields[0], fields[1], Integer.parseInt(fields[2]),
                    Integer.parseInt(fields[3]), fields[4], file.getFileId(), parameters, fields[6]));
            }
            // The exit code is checked only after all output has been read. Rows already added
            // stay in the lists when this throws.
            if (process.waitFor() != 0) {
                throw new IOException("exit code " + process.exitValue());
            }
        } catch (Exception exception) {
            throw new CollectorException("Services helper \"" + command + "\" failed", exception);
        }
    }

    public AbstractList getServicesDataBeans()
    {
        return servicesDataBeans;
    }

    public AbstractList getFilesDataBeans()
    {
        return filesDataBeans;
    }
}
