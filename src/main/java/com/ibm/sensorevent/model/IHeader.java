package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

/**
 * The header group of a sensor event, with the fields that name the event's source.
 */
public interface IHeader extends IGroup {

    /** @return the source application */
    String getSourceApplication();

    /** @param value the source application @throws SensorEventException when it cannot be set */
    void setSourceApplication(String value) throws SensorEventException;

    /** @return the source component */
    String getSourceComponent();

    /** @param value the source component @throws SensorEventException when it cannot be set */
    void setSourceComponent(String value) throws SensorEventException;

    /** @return the type of the source component's id */
    String getSourceComponentIdType();

    /** @param value the type of the source component's id @throws SensorEventException when it cannot be set */
    void setSourceComponentIdType(String value) throws SensorEventException;

    /** @return the source location */
    String getSourceLocation();

    /** @param value the source location @throws SensorEventException when it cannot be set */
    void setSourceLocation(String value) throws SensorEventException;

    /** @return the type of the source location */
    String getSourceLocationType();

    /** @param value the type of the source location @throws SensorEventException when it cannot be set */
    void setSourceLocationType(String value) throws SensorEventException;

    /** @return the source sub-component */
    String getSourceSubComponent();

    /** @param value the source sub-component @throws SensorEventException when it cannot be set */
    void setSourceSubComponent(String value) throws SensorEventException;

    /** @return the type of the source component */
    String getSourceComponentType();

    /** @param value the type of the source component @throws SensorEventException when it cannot be set */
    void setSourceComponentType(String value) throws SensorEventException;
}
