/*
 * Header group of a sensor event, always created with the name ibmse_header by its protected
 * constructor, which IBMSensorEvent.getInstance calls. Besides the attributes and nested groups it
 * inherits from Group, it keeps seven source strings in plain fields with matching getters and
 * setters. These fields sit outside the attribute map, so getAttributes never returns them and
 * callers must read them through the getters.
 */
package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

/**
 * The header group of a sensor event, named ibmse_header, with the source fields.
 */
public class Header extends Group implements IHeader {

    /**
     * The source fields are null until their setters run, and the setters store any value, null
     * included, without checks. A converted document without a sourceComponentType, for instance,
     * leaves getSourceComponentType null.
     */
    private String sourceApplication;
    private String sourceComponent;
    private String sourceComponentIdType;
    private String sourceLocation;
    private String sourceLocationType;
    private String sourceSubComponent;
    private String sourceComponentType;

    /**
     * Construct an empty header named ibmse_header.
     */
    protected Header() {
        // The name is only fixed at construction; the inherited setName can still change it
        // afterwards.
        super( "ibmse_header" );
    }

    /** {@inheritDoc} */
    public String getSourceApplication() {
        return sourceApplication;
    }

    /** {@inheritDoc} */
    public void setSourceApplication(String value) throws SensorEventException {
        sourceApplication = value;
    }

    /** {@inheritDoc} */
    public String getSourceComponent() {
        return sourceComponent;
    }

    /** {@inheritDoc} */
    public void setSourceComponent(String value) throws SensorEventException {
        sourceComponent = value;
    }

    /** {@inheritDoc} */
    public String getSourceComponentIdType() {
        return sourceComponentIdType;
    }

    /** {@inheritDoc} */
    public void setSourceComponentIdType(String value) throws SensorEventException {
        sourceComponentIdType = value;
    }

    /** {@inheritDoc} */
    public String getSourceLocation() {
        return sourceLocation;
    }

    /** {@inheritDoc} */
    public void setSourceLocation(String value) throws SensorEventException {
        sourceLocation = value;
    }

    /** {@inheritDoc} */
    public String getSourceLocationType() {
        return sourceLocationType;
    }

    /** {@inheritDoc} */
    public void setSourceLocationType(String value) throws SensorEventException {
        sourceLocationType = value;
    }

    /** {@inheritDoc} */
    public String getSourceSubComponent() {
        return sourceSubComponent;
    }

    /** {@inheritDoc} */
    public void setSourceSubComponent(String value) throws SensorEventException {
        sourceSubComponent = value;
    }

    /** {@inheritDoc} */
    public String getSourceComponentType() {
        return sourceComponentType;
    }

    /** {@inheritDoc} */
    public void setSourceComponentType(String value) throws SensorEventException {
        sourceComponentType = value;
    }
}
