/*
 * Tests the services collector end to end. Each test points the helper property at a stub command
 * that reads a temporary data file, runs executeV2, and inspects the rows returned for both
 * tables. In each table, row 0 holds the column names and data rows start at 1. On failure, each
 * table instead holds a single error row.
 */
package win.any;

import static org.junit.Assert.*;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServicesV3Test
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Vector[] run(String command)
    {
        // This sets a global system property that is never reset, so each test sets it again
        // before its own run.
        System.setProperty("win.any.services.exe", command);
        Message[] messages = new ServicesV3().executeV2();
        assertEquals("WIN_SERVICES_V3", messages[0].getName());
        assertEquals("WIN_SERVICE_FILES_V3", messages[1].getName());
        return new Vector[] { messages[0].getDataVector(), messages[1].getDataVector() };
    }

    private String write(String lines) throws Exception
    {
        File data = folder.newFile();
        Files.write(data.toPath(), lines.getBytes());
        return "stubs/ServicesV3.exe " + data;
    }

    /**
     * Writes a file of the given size with a fixed modification time of 1000000000000 ms, so that
     * the size and timestamp in the files row can be predicted.
     */
    private String binary(int size) throws Exception
    {
        File file = folder.newFile();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(1000000000000L);
        return file.getPath();
    }

    private static Object[] row(Vector rows, int i)
    {
        return (Object[])rows.get(i);
    }

    /**
     * Joins columns 2 to 12: eight status flags, then three startup flags. For example, state 4
     * with start type 2 gives "00010000100".
     */
    private static String flags(Object[] row)
    {
        String flags = "";
        for (int i = 2; i < 13; i++) {
            flags += ((Short)row[i]).shortValue();
        }
        return flags;
    }

    @Test
    public void definition()
    {
        ServicesV3 collector = new ServicesV3();
        assertEquals(8, collector.getReleaseNumber());
        assertEquals("Windows", collector.getCompatibleOS()[0]);
        assertTrue(collector.getParameters().isEmpty());
        assertTrue(collector.getDescription().startsWith("Returns information on Windows services"));
        CollectorV2.CollectorTable[] tables = collector.getTables();
        assertEquals("WIN_SERVICE_FILES_V3", tables[1].getName());
        assertEquals(17, tables[0].getColumns().size());
        assertEquals("VERSION", ((CollectorV2.CollectorTable.Column)tables[1].getColumns().lastElement()).getName());
    }

    @Test
    public void collect() throws Exception
    {
        String exe = binary(10);
        Vector[] rows = run(write("Svc\tsvc\t4\t2\tLocalSystem\t" + exe + "\tA service\t1.0\n"));
        assertEquals("NAME", row(rows[0], 0)[0]);
        assertEquals("FILE_ID", row(rows[1], 0)[0]);
        Object[] service = row(rows[0], 1);
        assertEquals("00010000100", flags(service));
        assertEquals(Arrays.asList("Svc", "svc", "LocalSystem", 1, "", "A service"),
            Arrays.asList(service[0], service[1], service[13], service[14], service[15], service[16]));
        assertArrayEquals(new Object[] { 1, exe, new Timestamp(1000000000000L), 10L, "1.0" }, row(rows[1], 1));
    }

    @Test
    public void rowRules() throws Exception
    {
        // The version is 69 spaces followed by "7", which is longer than the column, so the test
        // can check that it is cut.
        String shared = binary(1), other = binary(2), version = String.format("%70s", "7");
        // Line A uses a quoted path with parameters, state 9 (unknown) and start type 5 (no
        // startup flag). Line B has the same binary unquoted, with an empty version. Line C has
        // another binary, state 7 and start type 3.
        Vector[] rows = run(write("A\ta\t9\t5\tx\t\"" + shared + "\" -k  run \td\t" + version + "\n"
            + "B\tb\t1\t4\tx\t" + shared + "\td\t\n" + "C\tc\t7\t3\tx\t" + other + " -p\td\t2\n"));
        assertEquals(4, rows[0].size());
        // Two file rows plus the header, because A and B share one binary.
        assertEquals(3, rows[1].size());
        Object[] a = row(rows[0], 1), b = row(rows[0], 2), c = row(rows[0], 3);
        assertEquals("00000001000", flags(a));
        assertEquals("10000000001", flags(b));
        assertEquals("00000010010", flags(c));
        assertArrayEquals(new Object[] { 1, "-k  run", 1, "", 2, "-p" },
            new Object[] { a[14], a[15], b[14], b[15], c[14], c[15] });
        // The version stays as A's cut version, since B's empty version for the same path is
        // ignored.
        assertEquals(version.substring(0, ServicesV3.FILE_VERSION_COLUMN_SIZE), row(rows[1], 1)[4]);
        assertEquals(other, row(rows[1], 2)[1]);
    }

    @Test
    public void failureGivesErrorRowForEachTable() throws Exception
    {
        // The three failures are a program that cannot start, a line with only three fields, and
        // the helper exiting with code 1 when its data file does not exist.
        String[] commands = { "missing-helper.exe", write("A\ta\t4\n"), "stubs/ServicesV3.exe none.txt" };
        String[] causes = { "Cannot run program \"missing-helper.exe\"", "unexpected line", "exit code 1" };
        for (int i = 0; i < commands.length; i++) {
            Vector[] rows = run(commands[i]);
            for (int t = 0; t < 2; t++) {
                // The single error row, with no header, carries the exception text followed by its
                // cause's message, so the cause text can be found in it.
                assertEquals(1, rows[t].size());
                assertTrue(((String[])rows[t].get(0))[0].contains(causes[i]));
            }
        }
    }
}
