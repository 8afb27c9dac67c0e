package com.ibm.sensorevent.model.generic;

/**
 * Signals that a sensor event could not be built or changed.
 */
public class SensorEventException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Construct a SensorEventException with the given message.
     *
     * @param message what went wrong
     */
    public SensorEventException(String message) {
        super( message );
    }
}
