/*
 * Base implementation of IGroup that keeps a name, an insertion-ordered map of attributes and a
 * list of nested groups; Header and Payload extend it and only fix the name. Every typed add
 * method stores its value under the given name: scalars as their boxed wrapper, and arrays, dates
 * and hex text as the very object passed in. The accessors hand out the live map and list, so code
 * that changes them changes the group itself. No method checks its input, and none of the shown
 * bodies throws SensorEventException.
 */
package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named group of typed attributes and nested groups, each kept in the order added.
 */
public class Group implements IGroup {

    private String name;

    /**
     * A LinkedHashMap keeps attributes in the order first added. Adding a name a second time
     * replaces the value but keeps the entry's original position, and the group never holds two
     * values for one name.
     */
    private Map attributes = new LinkedHashMap();

    /**
     * Holds IGroup instances in the order added. Duplicates are kept, so the same group added
     * twice appears twice.
     */
    private List groups = new ArrayList();

    /**
     * Construct a group with the given name.
     *
     * @param name the name of the group
     */
    protected Group(String name) {
        // Any name is accepted, null included. Header and Payload pass their fixed names through
        // here.
        this.name = name;
    }

    /**
     * Creates an empty group.
     *
     * @param name the name of the group
     * @return the new group
     * @throws SensorEventException when the group cannot be created
     */
    public static IGroup getInstance(String name) throws SensorEventException {
        // Always returns a fresh, empty Group, without validating the name.
        return new Group( name );
    }

    /** {@inheritDoc} */
    public String getName() {
        return name;
    }

    /** {@inheritDoc} */
    public void setName(String name) throws SensorEventException {
        this.name = name;
    }

    /** {@inheritDoc} */
    public Map getAttributes() {
        // This is the live map, not a copy. The converter and the printing example read it
        // directly.
        return attributes;
    }

    /** {@inheritDoc} */
    public List getGroups() {
        return groups;
    }

    /** {@inheritDoc} */
    public void addGroup(IGroup group) throws SensorEventException {
        // The group is appended as given, without a null check and without copying, so later
        // changes to it are visible through this group.
        groups.add( group );
    }

    /** {@inheritDoc} */
    public void addBooleanAttribute(String name, boolean value) throws SensorEventException {
        // Scalars are boxed with valueOf, so readers of getAttributes must cast to the wrapper
        // type, for example Boolean or Integer.
        attributes.put( name, Boolean.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addByteAttribute(String name, byte value) throws SensorEventException {
        attributes.put( name, Byte.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addDateAttribute(String name, Date value) throws SensorEventException {
        // The Date object itself is stored, so later changes to the caller's Date show in the
        // attribute.
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addDoubleAttribute(String name, double value) throws SensorEventException {
        attributes.put( name, Double.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addFloatAttribute(String name, float value) throws SensorEventException {
        attributes.put( name, Float.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addHexAttribute(String name, String value) throws SensorEventException {
        // Hex text is stored exactly like a string attribute, so its runtime class (String) alone
        // cannot tell the two apart.
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addIntAttribute(String name, int value) throws SensorEventException {
        attributes.put( name, Integer.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addLongAttribute(String name, long value) throws SensorEventException {
        attributes.put( name, Long.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addShortAttribute(String name, short value) throws SensorEventException {
        attributes.put( name, Short.valueOf( value ) );
    }

    /** {@inheritDoc} */
    public void addStringAttribute(String name, String value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addBooleanArrayAttribute(String name, boolean[] value) throws SensorEventException {
        // Array attributes store the caller's array by reference, so writing into that array later
        // changes the stored value. The same holds for each array add method below.
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addByteArrayAttribute(String name, byte[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addDateArrayAttribute(String name, Date[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addDoubleArrayAttribute(String name, double[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addFloatArrayAttribute(String name, float[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addIntArrayAttribute(String name, int[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addLongArrayAttribute(String name, long[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addShortArrayAttribute(String name, short[] value) throws SensorEventException {
        attributes.put( name, value );
    }

    /** {@inheritDoc} */
    public void addStringArrayAttribute(String name, String[] value) throws SensorEventException {
        attributes.put( name, value );
    }
}
