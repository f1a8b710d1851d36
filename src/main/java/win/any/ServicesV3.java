/*
 * Collects Windows service entries and the files behind them into two tables, one for services and
 * one for service files. getTables builds the table schemas from the parallel TABLENAME and
 * TABLE_DEFINITION arrays. executeV2 wraps internalExecute, which creates one Message per table
 * headed by its column names, runs an EXEDataCollector and appends one row per returned bean.
 * Service rows go to the first message and file rows to the second. Both tables carry a FILE_ID
 * column. Exceptions are turned into error messages rather than propagated.
 */
package win.any;

import any.common.CollectorException;
import any.common.Logger;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.sql.Types;
import java.util.AbstractList;
import java.util.Vector;

import win.any.services.EXEDataCollector;
import win.any.services.FilesDataBean;
import win.any.services.ServicesDataBean;

/**
 *  Collects information on Windows Services
 */
public class ServicesV3 extends CollectorV2
{
    private static final int RELEASE = 8;
    /**
     * Entry i names the table whose columns are TABLE_DEFINITION[i], and internalExecute relies on
     * index 0 being services and index 1 being files.
     */
    private static final String[] TABLENAME = 
        { "WIN_SERVICES_V3", "WIN_SERVICE_FILES_V3" };

	private static final String DESCRIPTION = "Returns information on Windows services " +
                                              "including the service name, status, startup type, " + 
                                              "account on which the service is logged on, path to " +
                                              "the service binary file, invocation parameters, and a " + 
                                              "description of the service. Additionally returns " + 
                                              "information on services binary files such as their "+
                                              "last modification date, version and size." +
                                              "\nTool: Windows API.";
                                               
    private static final String[] COMPATIBLE_OS = { "Windows" };
    /**
     * Width of the VERSION column in the files table, 64 characters.
     */
    public static final int FILE_VERSION_COLUMN_SIZE = 64;
    
    /**
     * Service status and startup type are spread over separate SMALLINT columns, eight STATUS_ and
     * three STARTUP_. The header row that internalExecute writes lists the column names in this
     * order.
     */
    private static final CollectorV2.CollectorTable.Column[][] TABLE_DEFINITION =
    {
        {   // Services table definition 
            new CollectorV2.CollectorTable.Column("NAME", Types.VARCHAR, 256, "not null"),
            new CollectorV2.CollectorTable.Column("SHORTNAME", Types.VARCHAR, 256),
            new CollectorV2.CollectorTable.Column("STATUS_STOPPED", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_START_PENDING", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_STOP_PENDING", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_RUNNING", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_CONTINUE_PENDING", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_PAUSE_PENDING", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_PAUSED", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STATUS_UNKNOWN", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STARTUP_AUTO_START", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STARTUP_DEMAND_START", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("STARTUP_DISABLED", Types.SMALLINT, 0),
            new CollectorV2.CollectorTable.Column("LOGON_AS", Types.VARCHAR, 128),
            new CollectorV2.CollectorTable.Column("FILE_ID", Types.INTEGER, 0),
            new CollectorV2.CollectorTable.Column("INVOCATION_PARAMETERS", Types.VARCHAR, 2048),
            new CollectorV2.CollectorTable.Column("DESCRIPTION", Types.VARCHAR, 1024)
        },
        
        {   // Files table definition
            new CollectorV2.CollectorTable.Column("FILE_ID", Types.INTEGER, 0),
            new CollectorV2.CollectorTable.Column("FILE_PATH", Types.VARCHAR, 512),
            new CollectorV2.CollectorTable.Column("LAST_MOD_DATE", Types.TIMESTAMP, 0),
            new CollectorV2.CollectorTable.Column("SIZE", Types.BIGINT, 0),
            new CollectorV2.CollectorTable.Column("VERSION", Types.VARCHAR, FILE_VERSION_COLUMN_SIZE)
        }
    };
    
	private final String COLLECTOR_NAME = this.getClass().getName();
	private static final String COMMON_MESSAGE_CATALOG = "com.ibm.jac.msg.CollectorMessages";

    private Logger log = new Logger(this);
    
    public ServicesV3() {
        super();
    }

    // Return the compatible OS
    public String[] getCompatibleOS()
    {
        return COMPATIBLE_OS;
    }

    // Return the collector release
    public int getReleaseNumber()
    {
        return RELEASE;
    }

    // Return a description of the collector
    public String getDescription()
    {
        return DESCRIPTION;
    }

    /**
     * The collector takes no parameters, so an empty Vector is returned.
     */
    public Vector getParameters()
    {
        return new Vector();
    }

    /**
     * New table objects are built on each call, for example two tables holding 17 and 5 columns.
     */
    public CollectorV2.CollectorTable[] getTables()
    {
        CollectorV2.CollectorTable[] tables = new CollectorV2.CollectorTable[TABLENAME.length]; 
        
        for(int i = 0; i < TABLENAME.length; i++) { 
            tables[i] = new CollectorV2.CollectorTable( TABLENAME[i] );
            for(int j = 0 ; j < TABLE_DEFINITION[i].length ; j++) {
                tables[i].addColumn( TABLE_DEFINITION[i][j] );
            }
        }
        return tables;
    }

    public Message[] executeV2()
    {
        Message[] messages;
		// Echoing to stdout is switched on before the entry information is logged, so that line is
		// echoed too.
		log.setAppendToStdout(true);
        log.logCollectorEntryInformation();

        // A CollectorException supplies its own error messages, while any other exception is
        // wrapped generically. Result messages are logged only when collection succeeds.
        try {
            messages = internalExecute();
        } catch (CollectorException collectorException) {
            return (collectorException.getErrorMessages(this));
        } catch (Exception exception) {
            return (CollectorException.createErrorMessagesFromException(this, exception));
        }
        log.logResultMessages(messages);
        return messages;
    }

    public Message[] internalExecute() throws CollectorException
    {
        Vector                                servicesDataVector = null, filesDataVector = null;
        AbstractList                                servicesDataBeans = null, filesDataBeans = null;            
        CollectorV2.CollectorTable[]           tables;
        Vector[]                               columns;   
        Message[]                              messages;

        tables = getTables();        
        // columns and messages are indexed in step with TABLENAME, one slot per table.
        columns = new Vector[TABLENAME.length];
        messages = new Message[TABLENAME.length];

        for(int i = 0; i < TABLENAME.length; i++) {
            messages[i] = new Message(TABLENAME[i]);
            columns[i] = tables[i].getColumns();
            String[] columnNames = new String[columns[i].size()];
            for(int j = 0 ; j < columns[i].size(); j++) {
                columnNames[j] = ((CollectorV2.CollectorTable.Column)columns[i].elementAt(j)).getName();
            }
            // The header String[] is the first element of each data vector, so data rows start at
            // index 1.
            messages[i].getDataVector().addElement(columnNames);
        }

        EXEDataCollector exeDataCollector = new EXEDataCollector(this);
        // runDataCollector has to run before the bean lists are read, because the getters return
        // what it gathered.
        exeDataCollector.runDataCollector();
        servicesDataBeans = exeDataCollector.getServicesDataBeans();
        filesDataBeans = exeDataCollector.getFilesDataBeans();
        
        // Index 0 is the services message, matching the first TABLENAME entry.
        servicesDataVector = messages[0].getDataVector();
        
        for(int i = 0; i < servicesDataBeans.size(); i++) {
            ServicesDataBean serviceData = (ServicesDataBean)servicesDataBeans.get(i);
            // Each bean becomes one row, in the order the collector's list holds them.
            servicesDataVector.addElement(serviceData.getServiceDataV3());
        }

        filesDataVector = messages[1].getDataVector();
        
        // An empty bean list leaves the message with only its header row.
        for(int i = 0; i < filesDataBeans.size(); i++) {
            FilesDataBean fileData = (FilesDataBean)filesDataBeans.get(i);
            filesDataVector.addElement(fileData.getFileDataV3());
        }         
         
        // The array holds two messages, services first and files second, whether or not any rows
        // were found.
        return messages;

    }

}
