/*
 * Stand-in for the ksoap2 library: the name and type of one KvmSerializable property.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public String name;
    public Object type;
}
