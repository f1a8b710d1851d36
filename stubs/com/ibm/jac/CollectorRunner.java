/* Stand-in for the collector framework's part of a run: loads a collector, prints its definition and rows. */
package com.ibm.jac;

import java.util.Arrays;

public class CollectorRunner
{
    public static void main(String[] args) throws Exception
    {
        CollectorV2 collector = (CollectorV2)Class.forName(args[0]).newInstance();
        System.out.println("Release: " + collector.getReleaseNumber());
        System.out.println("Compatible OS: " + Arrays.asList(collector.getCompatibleOS()));
        System.out.println("Parameters: " + collector.getParameters());
        System.out.println("Description: " + collector.getDescription());
        Message[] messages = collector.executeV2();
        for (int i = 0; i < messages.length; i++) {
            System.out.println(messages[i].getName());
            for (int j = 0; j < messages[i].getDataVector().size(); j++) {
                System.out.println("  " + Arrays.asList((Object[])messages[i].getDataVector().elementAt(j)));
            }
        }
    }
}
