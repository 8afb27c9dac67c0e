package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.SensorEventException;

/**
 * A sensor event made of a header, a payload metadata group and a payload.
 */
public class IBMSensorEvent implements ISensorEvent {

    private IHeader header;
    private IGroup payloadMetaData;
    private IPayload payload;
    private String version;

    private IBMSensorEvent() {
    }

    /**
     * Creates an event whose header, payload metadata and payload are empty groups named
     * ibmse_header, ibmse_payloadMetaData and ibmse_payload.
     *
     * @return the new event
     * @throws SensorEventException when the event cannot be created
     */
    public static ISensorEvent getInstance() throws SensorEventException {
        IBMSensorEvent event = new IBMSensorEvent();
        event.header = new Header();
        event.payloadMetaData = Group.getInstance( "ibmse_payloadMetaData" );
        event.payload = Payload.getInstance();
        return event;
    }

    /** {@inheritDoc} */
    public IHeader getHeader() {
        return header;
    }

    /** {@inheritDoc} */
    public IGroup getPayloadMetaData() {
        return payloadMetaData;
    }

    /** {@inheritDoc} */
    public IPayload getPayload() {
        return payload;
    }

    /** {@inheritDoc} */
    public void setPayload(IPayload payload) throws SensorEventException {
        this.payload = payload;
    }

    /** {@inheritDoc} */
    public String getVersion() {
        return version;
    }

    /** {@inheritDoc} */
    public void setVersion(String version) throws SensorEventException {
        this.version = version;
    }
}
