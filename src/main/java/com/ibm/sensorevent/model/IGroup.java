package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A named group of typed attributes and nested groups.
 */
public interface IGroup {

    /**
     * @return the name of this group
     */
    String getName();

    /**
     * @param name the new name of this group
     * @throws SensorEventException when the name cannot be set
     */
    void setName(String name) throws SensorEventException;

    /**
     * @return the attributes by name, in the order added: scalars boxed, arrays as the array,
     *         hex as its text
     */
    Map getAttributes();

    /**
     * @return the nested groups (IGroup), in the order added
     */
    List getGroups();

    /**
     * Adds a nested group.
     * @param group the group to add
     * @throws SensorEventException when the group cannot be added
     */
    void addGroup(IGroup group) throws SensorEventException;

    /** Adds a boolean attribute. @throws SensorEventException when it cannot be added */
    void addBooleanAttribute(String name, boolean value) throws SensorEventException;

    /** Adds a byte attribute. @throws SensorEventException when it cannot be added */
    void addByteAttribute(String name, byte value) throws SensorEventException;

    /** Adds a date attribute. @throws SensorEventException when it cannot be added */
    void addDateAttribute(String name, Date value) throws SensorEventException;

    /** Adds a double attribute. @throws SensorEventException when it cannot be added */
    void addDoubleAttribute(String name, double value) throws SensorEventException;

    /** Adds a float attribute. @throws SensorEventException when it cannot be added */
    void addFloatAttribute(String name, float value) throws SensorEventException;

    /** Adds a hexBinary attribute, kept as its text. @throws SensorEventException when it cannot be added */
    void addHexAttribute(String name, String value) throws SensorEventException;

    /** Adds an int attribute. @throws SensorEventException when it cannot be added */
    void addIntAttribute(String name, int value) throws SensorEventException;

    /** Adds a long attribute. @throws SensorEventException when it cannot be added */
    void addLongAttribute(String name, long value) throws SensorEventException;

    /** Adds a short attribute. @throws SensorEventException when it cannot be added */
    void addShortAttribute(String name, short value) throws SensorEventException;

    /** Adds a string attribute. @throws SensorEventException when it cannot be added */
    void addStringAttribute(String name, String value) throws SensorEventException;

    /** Adds a boolean array attribute. @throws SensorEventException when it cannot be added */
    void addBooleanArrayAttribute(String name, boolean[] value) throws SensorEventException;

    /** Adds a byte array attribute. @throws SensorEventException when it cannot be added */
    void addByteArrayAttribute(String name, byte[] value) throws SensorEventException;

    /** Adds a date array attribute. @throws SensorEventException when it cannot be added */
    void addDateArrayAttribute(String name, Date[] value) throws SensorEventException;

    /** Adds a double array attribute. @throws SensorEventException when it cannot be added */
    void addDoubleArrayAttribute(String name, double[] value) throws SensorEventException;

    /** Adds a float array attribute. @throws SensorEventException when it cannot be added */
    void addFloatArrayAttribute(String name, float[] value) throws SensorEventException;

    /** Adds an int array attribute. @throws SensorEventException when it cannot be added */
    void addIntArrayAttribute(String name, int[] value) throws SensorEventException;

    /** Adds a long array attribute. @throws SensorEventException when it cannot be added */
    void addLongArrayAttribute(String name, long[] value) throws SensorEventException;

    /** Adds a short array attribute. @throws SensorEventException when it cannot be added */
    void addShortArrayAttribute(String name, short[] value) throws SensorEventException;

    /** Adds a string array attribute. @throws SensorEventException when it cannot be added */
    void addStringArrayAttribute(String name, String[] value) throws SensorEventException;
}
