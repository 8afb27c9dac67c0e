package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

/**
 * A sensor event: its header, payload metadata, payload and version.
 */
public interface ISensorEvent {

    /** @return the header group */
    IHeader getHeader();

    /** @return the payload metadata group */
    IGroup getPayloadMetaData();

    /** @return the payload group */
    IPayload getPayload();

    /** @param payload the new payload @throws SensorEventException when it cannot be set */
    void setPayload(IPayload payload) throws SensorEventException;

    /** @return the version of the event */
    String getVersion();

    /** @param version the version of the event @throws SensorEventException when it cannot be set */
    void setVersion(String version) throws SensorEventException;
}
