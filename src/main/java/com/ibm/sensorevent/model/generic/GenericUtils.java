package com.ibm.sensorevent.model.generic;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Static helpers for decoding the text of a sensor event.
 */
public class GenericUtils {

    private GenericUtils() {
    }

    /**
     * Undoes the URL-encoding (UTF-8) of a string.
     *
     * @param s the encoded text, or null
     * @return the decoded text, or null when s is null
     */
    public static String decode(String s) {
        if ( s == null ) {
            return null;
        }
        try {
            return URLDecoder.decode( s, "UTF-8" );
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException( e.getMessage() );
        }
    }

    /**
     * Undoes the URL-encoding of each element of an array.
     *
     * @param s the encoded texts
     * @return a new array of the decoded texts
     */
    public static String[] decode(String[] s) {
        String[] decoded = new String[s.length];
        for (int i=0; i<s.length; i++) {
            decoded[i] = decode( s[i] );
        }
        return decoded;
    }

    /**
     * Reads an ISO 8601 (XML Schema dateTime) text, with "Z", an offset or no zone.
     *
     * @param s the text
     * @return the date it names
     * @throws SensorEventException when the text is not a date
     */
    public static Date parseISO8601Date(String s) throws SensorEventException {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar( s )
                .toGregorianCalendar().getTime();
        }
        catch (IllegalArgumentException e) {
            throw new SensorEventException( "Not an ISO 8601 date: " + s );
        }
        catch (DatatypeConfigurationException e) {
            throw new SensorEventException( e.getMessage() );
        }
    }
}
