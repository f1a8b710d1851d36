/* Stand-in for the collector framework's message: the rows returned for one table. */
package com.ibm.jac;

import java.util.Vector;

public class Message
{
    private String name;
    private Vector dataVector = new Vector();

    public Message(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Vector getDataVector()
    {
        return dataVector;
    }
}
