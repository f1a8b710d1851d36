package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

/**
 * A failed collection, returned as one error message per table.
 */
public class CollectorException extends Exception
{
    public CollectorException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public Message[] getErrorMessages(CollectorV2 collector)
    {
        return createErrorMessagesFromException(collector, this);
    }

    /**
     * One message per table of the collector, whose only row holds the error's text and its cause's.
     */
    public static Message[] createErrorMessagesFromException(CollectorV2 collector, Exception exception)
    {
        String text = exception.toString();
        if (exception.getCause() != null) {
            text += ": " + exception.getCause().getMessage();
        }
        CollectorV2.CollectorTable[] tables = collector.getTables();
        Message[] messages = new Message[tables.length];
        for (int i = 0; i < tables.length; i++) {
            messages[i] = new Message(tables[i].getName());
            messages[i].getDataVector().addElement(new String[] { text });
        }
        return messages;
    }
}
