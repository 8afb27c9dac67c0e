package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

/**
 * The payload group of a sensor event, named ibmse_payload.
 */
public class Payload extends Group implements IPayload {

    private String payloadClassName;

    /**
     * Construct an empty payload named ibmse_payload.
     */
    protected Payload() {
        super( "ibmse_payload" );
    }

    /**
     * Creates an empty payload.
     *
     * @return the new payload
     * @throws SensorEventException when the payload cannot be created
     */
    public static IPayload getInstance() throws SensorEventException {
        return new Payload();
    }

    /** {@inheritDoc} */
    public String getPayloadClassName() {
        return payloadClassName;
    }

    /** {@inheritDoc} */
    public void setPayloadClassName(String name) throws SensorEventException {
        payloadClassName = name;
    }
}
