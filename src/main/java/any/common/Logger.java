package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

/**
 * Logs a collector's run through java.util.logging, and to standard output when asked.
 */
public class Logger
{
    private CollectorV2 collector;
    private java.util.logging.Logger logger;
    private boolean appendToStdout;

    public Logger(CollectorV2 collector)
    {
        this.collector = collector;
        logger = java.util.logging.Logger.getLogger(collector.getClass().getName());
    }

    public void setAppendToStdout(boolean appendToStdout)
    {
        this.appendToStdout = appendToStdout;
    }

    public void logCollectorEntryInformation()
    {
        log("Running " + collector.getClass().getName() + " release " + collector.getReleaseNumber());
    }

    /**
     * Logs each message's table name and its number of data rows, the header row not counted.
     */
    public void logResultMessages(Message[] messages)
    {
        for (int i = 0; i < messages.length; i++) {
            log(messages[i].getName() + ": " + (messages[i].getDataVector().size() - 1) + " rows");
        }
    }

    private void log(String line)
    {
        logger.info(line);
        if (appendToStdout) {
            System.out.println(line);
        }
    }
}
