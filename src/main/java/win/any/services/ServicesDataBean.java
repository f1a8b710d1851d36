package win.any.services;

/**
 * One Windows service, as a row of the services table.
 */
public class ServicesDataBean
{
    private Object[] row = new Object[17];

    /**
     * Sets one of the eight status flags (codes 1 to 7, else unknown) and of the three startup flags
     * (codes 2 to 4, else none).
     */
    public ServicesDataBean(String name, String shortName, int state, int startType, String logonAs, int fileId,
                            String invocationParameters, String description)
    {
        row[0] = name;
        row[1] = shortName;
        int status = state >= 1 && state <= 7 ? state - 1 : 7;
        for (int i = 0; i < 8; i++) {
            row[2 + i] = Short.valueOf((short)(i == status ? 1 : 0));
        }
        for (int i = 0; i < 3; i++) {
            row[10 + i] = Short.valueOf((short)(i == startType - 2 ? 1 : 0));
        }
        row[13] = logonAs;
        row[14] = Integer.valueOf(fileId);
        row[15] = invocationParameters;
        row[16] = description;
    }

    public Object[] getServiceDataV3()
    {
        return row;
    }
}
