/* Stand-in for the collector framework's base class: only what the collector and its runner call. */
package com.ibm.jac;

import java.util.Vector;

public abstract class CollectorV2
{
    public abstract int getReleaseNumber();

    public abstract String[] getCompatibleOS();

    public abstract Vector getParameters();

    public abstract String getDescription();

    public abstract CollectorTable[] getTables();

    public abstract Message[] executeV2();

    public static class CollectorTable
    {
        private String name;
        private Vector columns = new Vector();

        public CollectorTable(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public void addColumn(Column column)
        {
            columns.addElement(column);
        }

        public Vector getColumns()
        {
            return columns;
        }

        public static class Column
        {
            private String name;

            public Column(String name, int sqlType, int size)
            {
                this.name = name;
            }

            public Column(String name, int sqlType, int size, String constraint)
            {
                this(name, sqlType, size);
            }

            public String getName()
            {
                return name;
            }
        }
    }
}
