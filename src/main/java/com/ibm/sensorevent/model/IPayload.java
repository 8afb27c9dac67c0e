package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

/**
 * The payload group of a sensor event, which names the class of its content.
 */
public interface IPayload extends IGroup {

    /** @return the name of the payload's class */
    String getPayloadClassName();

    /** @param name the name of the payload's class @throws SensorEventException when it cannot be set */
    void setPayloadClassName(String name) throws SensorEventException;
}
