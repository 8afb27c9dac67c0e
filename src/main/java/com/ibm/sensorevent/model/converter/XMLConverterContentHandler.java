/*
 * Builds a sensor event object from a CommonBaseEvent XML document while a SAX parser streams it.
 * Each SAX callback is forwarded to the current State object, which decides whether to ignore the
 * element, push a new state or write into the event; every pushed state stores its predecessor
 * under PARENT_STATE, so closing the opening element restores the parent. The extendedDataElements
 * named ibmse_header and ibmse_payloadMetaData fill groups the event already has, and
 * ibmse_payload creates a new payload. Nested children elements either add subgroups or name a
 * typed attribute whose values text is parsed. Array values are gathered one by one and converted
 * when their children element closes, and getSensorEvent returns the result after parsing.
 */
package com.ibm.sensorevent.model.converter;

import com.ibm.sensorevent.model.Group;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.IGroup;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.Payload;
import com.ibm.sensorevent.model.generic.GenericUtils;
import com.ibm.sensorevent.model.generic.SensorEventException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses and converts XML into the SensorEvent object model.
 */
public class XMLConverterContentHandler extends DefaultHandler {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 0000-X00 Example Sensor Events (c) Copyright Example Vendor 2008, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Constants for XML elements and attribute names
     */
    private static final String COMMON_BASE_EVENT = "CommonBaseEvent";
    /**
     * Element names are compared with the SAX localName, never the qualified name, so any
     * namespace prefix on these elements is ignored.
     */
    private static final String CHILDREN = "children";
    private static final String EXTENDED_DATA_ELEMENTS = "extendedDataElements";
    private static final String VALUES = "values";
    private static final String TYPE = "type";
    private static final String NAME = "name";
        
    /**
     * Constants for XML element types
     */
    // array types
    private static final String STRING_ARRAY_TYPE = "stringArray";
    /**
     * The array types are accepted by processValues only to collect each values text; the
     * conversion to a typed array happens in processValuesList.
     */
    private static final String SHORT_ARRAY_TYPE = "shortArray";
    private static final String LONG_ARRAY_TYPE = "longArray";
    private static final String INTEGER_ARRAY_TYPE = "intArray";
    private static final String FLOAT_ARRAY_TYPE = "floatArray";
    private static final String DOUBLE_ARRAY_TYPE = "doubleArray";
    private static final String DATE_TIME_ARRAY_TYPE = "dateTimeArray";
    private static final String BYTE_ARRAY_TYPE = "byteArray";
    private static final String BOOLEAN_ARRAY_TYPE = "booleanArray";
    
    // value types
    private static final String STRING_TYPE = "string";
    /**
     * Each scalar type selects the parser and the group add method used when a values element
     * closes.
     */
    private static final String SHORT_TYPE = "short";
    private static final String LONG_TYPE = "long";
    private static final String INTEGER_TYPE = "int";
    private static final String HEX_BINARY_TYPE = "hexBinary";
    private static final String FLOAT_TYPE = "float";
    private static final String DOUBLE_TYPE = "double";
    private static final String DATE_TIME_TYPE = "dateTime";
    private static final String BYTE_TYPE = "byte";
    private static final String BOOLEAN_TYPE = "boolean";
    
    /**
     * Constants for values stored in the state hash table
     */
    private static final String PARENT_ELEMENT_NAME = "parentElementName";
    /**
     * Keys into each State's own map, which carries that state's context; PARENT_STATE links to
     * the state restored when this state's element closes, so the states form a stack.
     */
    private static final String PARENT_STATE = "parentState";
    private static final String GROUP = "group";
    private static final String ELEMENT_NAME = "elementName";
    
    /**
     * private ISensorEvent sensorEvent object field.
     */
    private ISensorEvent sensorEvent = null;
    
    /**
     * private State state object field.
     */
    private State state;


    /**
     * Construct a XMLConverterContentHandler object instance and initialize its state.
     */
    public XMLConverterContentHandler() {
        // The handler starts and must finish in an EndDocumentState. startDocument records a new
        // one as the parent, even after a parse that threw midway, the root element's end returns
        // to it, and endDocument accepts no other state.
        setState( new EndDocumentState() );
    }

    // implementation of SAX handlers
    public void endDocument() throws SAXException {
        // Only an EndDocumentState accepts the end of the document, so a document whose root
        // element never closed fails here with "Premature end of XML."
        getState().endDocument();

    }

    /**
     * Only the local name reaches the state; namespace and qualified name are dropped.
     */
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException {
        getState().endElement( localName );
    }

    public void startDocument() throws SAXException {
        getState().startDocument();
    }

    public void startElement(String namespaceURI, String localName,
        String qName, Attributes atts) throws SAXException {
        // Element starts and ends are both dispatched by localName, so a name recorded at a start
        // matches its end whether or not the element carries a prefix.
        getState().startElement( localName, atts );
    }

    /**
     * SAX may deliver one element's text in several chunks, so the state appends each chunk to its
     * buffer rather than replacing it.
     */
    public void characters(char[] buffer, int start, int length) {
        getState().characters( buffer, start, length );
    }

    /**
     * Package-private setter, called by State.startDocument with a newly created event.
     */
    void setSensorEvent(ISensorEvent sensorEvent) {
        this.sensorEvent = sensorEvent;
    }
    
    /**
     * Internal state definitions
     */

    /**
     * The Document state defines the state of the content handler prior
     * to reading any data
     */
    private class StartDocumentState extends State {
        private static final long serialVersionUID = 1L;

        /**
         * Only the root element reaches this state, and it must be CommonBaseEvent.
         */
        void startElement(String localName, Attributes atts)
            throws SAXException {
            if (COMMON_BASE_EVENT.equals( localName )) {
                State state = new CommonBaseEventState();
                state.put( ELEMENT_NAME, localName );
                // This passes on the grandparent rather than this state. Closing the root element
                // then returns to the EndDocumentState that startDocument made, not to a state
                // that would accept a second root element.
                state.put( PARENT_STATE, get( PARENT_STATE ));
                setState( state );
            }
            else {
                // Any other root element stops the parse with a SAXException.
                throw new SAXException(
                    "Unexpected XML start element: " + localName );
            }
        }
    }

    /**
     * The CommonBaseEvent state defines the state of the content handler
     * after reading the CommonBaseEvent start element and prior to reading the
     * ExtendedDataElements start element 
     */
    private class CommonBaseEventState extends State {
        private static final long serialVersionUID = 1L;

        /**
         * Only extendedDataElements and sourceComponent directly under CommonBaseEvent are acted
         * on; any other child is ignored and the handler stays in this state.
         */
        void startElement(String localName, Attributes atts)
            throws SAXException {
            // ibmse_header, ibmse_payloadMetaData, and ibmse_payload are
            // represented as ExtendedDataElements
            if ( EXTENDED_DATA_ELEMENTS.equals( localName ) && 
                 COMMON_BASE_EVENT.equals( get( ELEMENT_NAME ))) {
                try {
                    // The name attribute picks the target: the header group, the payload metadata
                    // group, or a new payload. An extendedDataElements element with any other name
                    // leaves the state unchanged, so its nested children and values are skipped.
                    if ( "ibmse_header".equals( 
                    	atts.getValue( NAME )) ) {
                        State state = new ExtendedDataElementState();
                        state.put( GROUP, getSensorEvent().getHeader() );
                        state.put( ELEMENT_NAME, localName );
                        state.put( PARENT_STATE, this );
                        setState( state );
                    }
                    else if ( "ibmse_payloadMetaData".equals( 
                    	atts.getValue( NAME )) ) {
                        State state = new ExtendedDataElementState();
                        state.put( GROUP, 
                       	    getSensorEvent().getPayloadMetaData() );
                        state.put( ELEMENT_NAME, localName );
                        state.put( PARENT_STATE, this );
                        setState( state );
                    }
                    else if ( "ibmse_payload".equals( 
                    	atts.getValue( NAME )) ) {
                        // The payload is created and attached to the event first, so getPayload on
                        // the next line returns this same object for the new state's GROUP.
                        IPayload payload = Payload.getInstance();
                        getSensorEvent().setPayload( payload );
                        String name = 
                        	GenericUtils.decode( atts.getValue( NAME ));
                        // The type attribute must be present here, since its value is interned
                        // with no check.
                        String type = atts.getValue( TYPE ).intern();
                        
                        // Unlike header and metadata, the payload state takes NAME and TYPE from
                        // the extendedDataElements element itself, so a values element directly
                        // inside it is handled as one attribute of that name and type.
                        State state = new PayloadState();
                        state.put( GROUP, getSensorEvent().getPayload() );
                        state.put( NAME, name );
                        state.put( TYPE, type );
                        state.put( ELEMENT_NAME, localName );
                        state.put( PARENT_STATE, this );
                        setState( state );
                    }
                }
                catch ( SensorEventException e ) {
                    // The SensorEventException is rethrown as a SAXException carrying only its
                    // message.
                    throw new SAXException( e.getMessage() );
                }
            }
            else 
            if ( "sourceComponent".equals( localName ) && 
                 COMMON_BASE_EVENT.equals( get( ELEMENT_NAME ))) {
                // While sourceComponent is open, extendedDataElements inside it are ignored.
                // endElement resets the name when it ends.
                put( ELEMENT_NAME, localName );
                // Each source field comes from one attribute of sourceComponent; an absent
                // attribute makes getValue return null, and that null is passed to decode.
                ISensorEvent sensorEvent = getSensorEvent();
                try {
                    sensorEvent.getHeader().setSourceApplication( 
                        GenericUtils.decode( atts.getValue( "application" )) );
                    sensorEvent.getHeader().setSourceComponent( 
                        GenericUtils.decode( atts.getValue( "component" )) );
                    sensorEvent.getHeader().setSourceComponentIdType( 
                        GenericUtils.decode( atts.getValue( "componentIdType" )) );
                    sensorEvent.getHeader().setSourceLocation( 
                        GenericUtils.decode( atts.getValue( "location" )) );
                    sensorEvent.getHeader().setSourceLocationType( 
                        GenericUtils.decode( atts.getValue( "locationType" )) );
                    sensorEvent.getHeader().setSourceSubComponent( 
                        GenericUtils.decode( atts.getValue( "subComponent" )) );
                    sensorEvent.getHeader().setSourceComponentType( 
                        GenericUtils.decode( atts.getValue( "componentType" )) );
                }
                catch (SensorEventException e) {
                    throw new SAXException( e.getMessage() );
                }
            }
        }

        /**
         * Ends are acted on only when they match the recorded element name; the ends of ignored
         * CommonBaseEvent children fall through untouched.
         */
        void endElement(String localName) {
            if ( get( ELEMENT_NAME ).equals( localName )) {
	            if ( COMMON_BASE_EVENT.equals( localName )) {
	                // Closing the root returns to the EndDocumentState made when the document
	                // started.
	                setState( (State) get( PARENT_STATE ) );
	            }
	            else {
	                // Closing sourceComponent restores CommonBaseEvent as the element name, so
	                // later extendedDataElements siblings are recognized again.
	                put( ELEMENT_NAME, COMMON_BASE_EVENT );
	            }
            }
        }
    }

    /**
     * The ExtendedDataElement state defines the state of the content handler
     * after reading the ExtendedDataElement start element and prior to reading
     * names or types
     */
    private class ExtendedDataElementState extends State {
        private static final long serialVersionUID = 1L;

        /**
         * Names the element that opened this state. It is used both to accept children and values
         * starts and to detect the end that pops the state; ChildrenState overrides it.
         */
        String getStateElementName() {
            return EXTENDED_DATA_ELEMENTS;
        }

        /**
         * Starts are accepted only while ELEMENT_NAME equals the state's own element, that is, not
         * inside a values element; other starts are ignored here, though their ends are not.
         */
        void startElement(String localName, Attributes atts)
            throws SAXException {
            // ChildrenState should be entered only when currently processing 
            // ibmse_header, ibmse_payloadMetaData, ibmse_payload or 
            // explicitly-defined groups
            if ( CHILDREN.equals( localName ) && 
                 get( ELEMENT_NAME ).equals( getStateElementName() )) {
                processElement( localName, atts );
            }
            else 
            // VALUES should be entered only when currently processing 
            // ibmse_header, ibmse_payloadMetaData, ibmse_payload or 
            // explicitly-defined groups
            if ( VALUES.equals( localName ) && 
                 get( ELEMENT_NAME ).equals( getStateElementName() )) {
                // Discards text collected since the state began or since the previous values, so
                // getData at this values end returns only its own text; for intArray items 3 and
                // 4, the first read gives "3" and the second "4".
                resetData();
                put( ELEMENT_NAME, localName );
            }
        }
        
        /**
         * This method is called when the ChildrenState is entered.
         * 
         * @param localName The local name
         * @param atts The Attributes object
         * @throws SAXException
         */
        void processElement(String localName, Attributes atts)
            throws SAXException {
            // The attribute name is decoded, and the type attribute must be present because it is
            // interned directly.
            String name = GenericUtils.decode( atts.getValue( NAME ) );
            String type = atts.getValue( TYPE ).intern();
            ChildrenState state;
            // A noValue type marks a group rather than a data attribute.
            if ( "noValue".equals( type )) {
                try {
                	// Create a group for this attribute
                	// This may be an explicitly-declared group or 
	                // for an implicit group.
                    IGroup subGroup = Group.getInstance( name );
                    subGroup.setName( name );
                    ((IGroup) get( GROUP )).addGroup( subGroup );
                    state = new ChildrenState();
                    state.put( GROUP, subGroup );
                    state.put( PARENT_STATE, this );
                    state.put( PARENT_ELEMENT_NAME, get( ELEMENT_NAME ));
                    state.put( NAME, name );
                    state.put( TYPE, type );
                    state.put( ELEMENT_NAME, localName );
                    setState( state );
                }
                catch (SensorEventException e) {
                    throw new SAXException( e.getLocalizedMessage() );
                }
            }
            else {
                // A typed attribute writes into the same group as its parent; the child state only
                // carries the NAME and TYPE that processValues uses.
                state = new ChildrenState();
	            state.put( GROUP, get( GROUP ));
	            state.put( PARENT_STATE, this );
	            state.put( PARENT_ELEMENT_NAME, get( ELEMENT_NAME ));
	            state.put( NAME, name );
	            state.put( TYPE, type );
	            state.put( ELEMENT_NAME, localName );
	            setState( state );
            }
        }
        
        /**
         * An end matching the state's own element pops it, a values end processes one value, and
         * anything else fails.
         */
        void endElement(String localName) throws SAXException {
            // elementName should be "children" when processing ibmse_header,
            // ibmse_payloadMetaData and explicitly-defined groups
            if ( get( ELEMENT_NAME ).equals( localName )) {
                if ( getStateElementName().equals( localName )) {
		          // Array attributes are built only here, after every values element of the
		          // children element has been collected; the list is removed once it is processed.
		          if ( get( VALUES ) != null ) {
		              processValuesList();
		              remove( VALUES );
		          }
		          // Returns to the state that pushed this one.
		          setState( (State) get( PARENT_STATE ));
		        }
		        else if ( VALUES.equals( localName )) {
		            // Converts this values text at once, then restores the state's element name so
		            // a further values or children sibling is accepted.
		            processValues();
		            put( ELEMENT_NAME, getStateElementName() );
		        }
		        else {
		            put( ELEMENT_NAME, getStateElementName() );
		        }
            }
            else {
                // Because unknown starts are ignored but their ends land here, any element other
                // than children or values nested in this state fails when it closes, with an
                // unchecked IllegalStateException instead of a SAXException.
                throw new IllegalStateException(
                    "Unexpected XML end element: " + localName + 
                    " current elementName: " + get( ELEMENT_NAME ));
            }
        }

        /**
         * Handles one values text for the state's NAME and TYPE. Two names are special:
         * ibmseVersion sets the event version, and ibmse_payload sets the payload class name when
         * the group is a payload.
         */
        void processValues() throws SAXException {
        IGroup group = (IGroup) get( GROUP );
        String name = (String) get( NAME );
        String type = (String) get( TYPE );

        try {
            if ( "ibmseVersion".equals( name )) {
                getSensorEvent().setVersion( getData() );
            }
            else if ( "ibmse_payload".equals( name )) {
                if ( group instanceof IPayload) {
                    ((IPayload) group).setPayloadClassName( getData() );
                }
            }
            else {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // even "1", becomes false.
                if ( BOOLEAN_TYPE.equals( type ) ) {
                    boolean value = Boolean.valueOf( getData() ).booleanValue();
                    group.addBooleanAttribute( name, value );
                }
                else if ( BYTE_TYPE.equals( type ) ) {
		    // The numeric parse methods throw an unchecked NumberFormatException on bad or
		    // out-of-range text, which is not caught here and leaves the parse unwrapped; a byte
		    // value "200" fails this way.
		    byte b = Byte.parseByte( getData() );
                    group.addByteAttribute( name, b );
                }
                else if ( DATE_TIME_TYPE.equals( type ) ) {
                    group.addDateAttribute( name,
                    GenericUtils.parseISO8601Date( getData() ) );
                }
                else if ( DOUBLE_TYPE.equals( type ) ) {
                    double d = Double.parseDouble( getData() );
                    group.addDoubleAttribute( name, d );
                }
                else if ( FLOAT_TYPE.equals( type ) ) {
                    float f = Float.parseFloat( getData() );
                    group.addFloatAttribute( name, f );
                }
                else if ( HEX_BINARY_TYPE.equals( type ) ) {
                    group.addHexAttribute( name, getData() );
                }
                else if ( INTEGER_TYPE.equals( type ) ) {
		    // Example: a children element with name count and type int and text 42 adds int
		    // attribute count = 42 to the group.
		    int i = Integer.parseInt( getData() );
                    group.addIntAttribute( name, i );
                }
                else if ( LONG_TYPE.equals( type ) ) {
                    long l = Long.parseLong( getData() );
                    group.addLongAttribute( name, l );
                }
                else if ( SHORT_TYPE.equals( type ) ) {
                    short s = Short.parseShort( getData() );
                    group.addShortAttribute( name, s );
                }
                else if ( STRING_TYPE.equals( type ) ) {
                    String s = getData();
                	if ( null == s ) {
                	    s = "";
                	}
                    group.addStringAttribute( name, GenericUtils.decode( s ) );
                }
                // elements are collected in an ArrayList for later processing
                else if ( BOOLEAN_ARRAY_TYPE.equals( type ) ||
                          BYTE_ARRAY_TYPE.equals( type ) ||
                          DATE_TIME_ARRAY_TYPE.equals( type ) ||
                          DOUBLE_ARRAY_TYPE.equals( type ) ||
                          FLOAT_ARRAY_TYPE.equals( type ) ||
                          INTEGER_ARRAY_TYPE.equals( type ) ||
                          LONG_ARRAY_TYPE.equals( type ) ||
                          SHORT_ARRAY_TYPE.equals( type ) ||
                          STRING_ARRAY_TYPE.equals( type ) ) {
                	// Array items are stored as raw strings under the VALUES key, one per values
                	// element and in document order, and the list is created at the first item.
                	ArrayList values = (ArrayList) get( VALUES );
                	if ( values == null ) {
                	    values = new ArrayList();
                	    put( VALUES, values );
                	}
                	values.add( getData() );
                }
                else {
                	// Any other type fails, including noValue; a values element directly inside a
                	// group-marking children element therefore ends the parse.
                	throw new SAXException( "unexpected type " + type);
                }
            }
        }
        catch (SensorEventException e) {
            throw new SAXException( e.getMessage() );
        }
        
        }

        /**
         * Process array type VALUES
         * 
         * @throws SAXException  Passes the error message from a SensorEventException
         */
        void processValuesList() throws SAXException {
        // Converts the strings collected by processValues into one typed array, attached to the
        // group under the state's NAME.
        ArrayList valuesList = (ArrayList) get( VALUES );
        IGroup group = (IGroup) get( GROUP );
        String name = (String) get( NAME );
        String type = (String) get( TYPE );
        
        // With no collected items nothing is added; a type that matches no branch below also adds
        // nothing.
        if ( (valuesList != null) && !valuesList.isEmpty() ) {
            try {
                if ( BOOLEAN_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    boolean [] b = new boolean[size];
                    for (int i=0; i<size; i++) {
                        // Each item follows the same rule as the scalar case: only "true" in any
                        // letter case is true.
                        b[i] = Boolean.valueOf( (String) valuesList.get( i ) )
				.booleanValue();
                    }
                    group.addBooleanArrayAttribute( name, b );
                }

                else if ( BYTE_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    byte [] b = new byte[size];
                    for (int i=0; i<size; i++) {
                        // A bad item throws NumberFormatException and no array is added; items
                        // already parsed are dropped.
                        b[i] = Byte.parseByte( (String) valuesList.get( i ));
                    }
                    group.addByteArrayAttribute( name, b );
                }
                
                else if ( DATE_TIME_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    Date [] d = new Date[size];
                    for (int i=0; i<size; i++) {
                    // Each item is parsed as an ISO 8601 date; a SensorEventException from parsing
                    // is caught below and rethrown as a SAXException.
                    d[i] = GenericUtils.parseISO8601Date( (String) valuesList
                        .get( i ) );
                    }
                    group.addDateArrayAttribute( name, d );
                }
                
                else if ( DOUBLE_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    double [] d = new double[size];
                    for (int i=0; i<size; i++) {
                        d[i] = Double.parseDouble(
                            (String) valuesList.get( i ));
                    }
                    group.addDoubleArrayAttribute( name, d );
                }
                
                else if ( FLOAT_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    float [] f = new float[size];
                    for (int i=0; i<size; i++) {
                        f[i] = Float.parseFloat(
                            (String) valuesList.get( i ));
                    }
                    group.addFloatArrayAttribute( name, f );
                }
                
                else if ( INTEGER_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    int [] i = new int[size];
                    for (int j=0; j<size; j++) {
                        // Example: collected items "1", "2", "3" with type intArray become
                        // int[]{1, 2, 3} under the state's NAME.
                        i[j] = Integer.parseInt(
                            (String) valuesList.get( j ));
                    }
                    group.addIntArrayAttribute( name, i );
                }
                
                else if ( LONG_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    long [] l = new long[size];
                    for (int i=0; i<size; i++) {
                        l[i] = Long.parseLong(
                            (String) valuesList.get( i ));
                    }
                    group.addLongArrayAttribute( name, l );
                }
                
                else if ( SHORT_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    short [] s = new short[size];
                    for (int i=0; i<size; i++) {
                        s[i] = Short.parseShort(
                            (String) valuesList.get( i ));
                    }
                    group.addShortArrayAttribute( name, s );
                }
                
                else if ( STRING_ARRAY_TYPE.equals( type ) ) {
                    int size = valuesList.size();
                    String [] s = new String[size];
                    for (int i=0; i<size; i++) {
                        s[i] = (String) valuesList.get( i );
                    }
                    // Decoding is applied to the whole array at once, and not item by item as the
                    // items are collected.
                    group.addStringArrayAttribute( name, 
                    GenericUtils.decode( s ));
                }
            }
            catch (SensorEventException e) {
                throw new SAXException( e.getMessage() );
            }
        }
        }
    }

    /**
     * Behaves like ExtendedDataElementState but is opened and closed by a children element; since
     * children is also its own element name, nested children elements are accepted, which allows
     * groups within groups.
     */
    private class ChildrenState extends ExtendedDataElementState {
        private static final long serialVersionUID = 1L;

        String getStateElementName() {
            return CHILDREN;
        }
    }
    
    /**
     * Specializes only the values end, for the extendedDataElements element named ibmse_payload.
     */
    private class PayloadState extends ExtendedDataElementState {
        private static final long serialVersionUID = 1L;
        
        void endElement(String localName)
        throws SAXException {
            // A values element directly in the payload is processed as the payload attribute, then
            // its text is also stored as the payload class name.
            if ( VALUES.equals( localName ) &&
                 get( ELEMENT_NAME ).equals( localName )) {
            	processValues();
                // Restores the element name so later children of the payload are accepted.
                put( ELEMENT_NAME, EXTENDED_DATA_ELEMENTS );
                
                // The GROUP here is always the IPayload created in CommonBaseEventState, so the
                // cast holds.
                try {
                	((IPayload) get( GROUP )).setPayloadClassName( getData() );
                }
                catch (SensorEventException e) {
                    throw new SAXException( e.getMessage() );
                }
            }
            else {
                // Children and the payload element's own end are handled by the inherited logic.
                super.endElement( localName );
            }

        }
    }

    /**
     * The EndDocument state defines the state of the content handler 
     * prior to reading the EndDocument start element.
     */
    private class EndDocumentState extends State {
        /**
         * Inherits the no-op start and end handlers, so any elements after the root closes are
         * ignored; it is the only state whose endDocument succeeds.
         */
        private static final long serialVersionUID = 1L;
    }
	// end internal state definitions
    
    /**
     * Base class of all parser states. The state's values are kept in the
     * hash table; character data of the current element is collected in a buffer.
     */
    private abstract class State extends HashMap {
        /**
         * Raw HashMap keyed by the name constants; each state object carries only its own context,
         * and parents are reached through PARENT_STATE.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Each state has its own text buffer, starting empty when the state is created.
         */
        private StringBuffer data;

        private State() {
            data = new StringBuffer();
        }

        /**
         * Any state other than EndDocumentState at the end means an element is still open.
         */
        void endDocument() throws SAXException {
            if ( !( this instanceof EndDocumentState ) ) {
                throw new SAXException( "Premature end of XML." );
            }
        }

        /**
         * By default ends are ignored; CommonBaseEventState and ExtendedDataElementState override
         * this.
         */
        void endElement(String localName) throws SAXException {
        }

        /**
         * Inherited by every state, so each startDocument makes a new event and replaces the one
         * from a previous parse, which lets one handler parse several documents in turn.
         */
        void startDocument() throws SAXException {
            try {
                ISensorEvent sensorEvent = IBMSensorEvent.getInstance();
                setSensorEvent( sensorEvent );
            }
            catch (SensorEventException e) {
                throw new SAXException( e.getMessage() );
            }
            // The EndDocumentState stored as parent is carried through StartDocumentState to the
            // root element's state, which returns to it when the root closes.
            State state = new StartDocumentState();
            state.put( PARENT_STATE, new EndDocumentState() );
            setState( state );
        }

        /**
         * By default starts are ignored without error.
         */
        void startElement(String localName, Attributes atts)
            throws SAXException {
        }

        /**
         * Returns the text gathered since the buffer was last reset, never null; it may contain
         * whitespace from between elements unless a values start reset it.
         */
        protected String getData() {
            return data.toString();
        }

        protected void resetData() {
            data = new StringBuffer();
        }

        public void characters(char[] buffer, int start, int length) {
            data.append( buffer, start, length );
        }
    }

    /**
     * @param state
     */
    private void setState(State state) {
        this.state = state;
    }

    /**
     * @return state
     */
    private State getState() {
        return state;
    }
    
    /**
     * Gets a sensorEvent.
     * @return the sensorEvent.
     */
    public ISensorEvent getSensorEvent() {
        // Null before the first startDocument; after a parse that threw, it holds the event as far
        // as it was filled.
        return sensorEvent;
    }
    
}
