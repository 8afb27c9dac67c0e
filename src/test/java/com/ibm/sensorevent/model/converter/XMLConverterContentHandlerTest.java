/*
 * Tests that XMLConverterContentHandler, run under a namespace-aware SAX parser, turns Common Base
 * Event XML into a sensor event. The helper methods build small documents from strings and parse
 * them through one shared path, and the tests check each part of the result: the header source
 * fields, typed scalar and array attributes, nested groups, the payload class name, the version,
 * and refusal of bad input. Further tests cover reuse of one handler across documents, prefixed
 * elements, and how GenericUtils reads dates.
 */
package com.ibm.sensorevent.model.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.sensorevent.model.IGroup;
import com.ibm.sensorevent.model.IHeader;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.GenericUtils;

import java.io.StringReader;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Converts Common Base Event documents through a namespace-aware SAX parser.
 */
public class XMLConverterContentHandlerTest {

    /**
     * Builds a new namespace-aware parser for each call and reads the event only after parse
     * returns, the same order ConvertEvent uses. Taking the handler as a parameter lets a test
     * reuse one handler across documents.
     */
    private static ISensorEvent parse(XMLConverterContentHandler handler, String xml)
        throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware( true );
        factory.newSAXParser().parse( new InputSource( new StringReader( xml ) ), handler );
        return handler.getSensorEvent();
    }

    private static ISensorEvent parse(String xml) throws Exception {
        return parse( new XMLConverterContentHandler(), xml );
    }

    /**
     * Wraps a body in one extendedDataElements element whose name picks the target group, such as
     * ibmse_header or ibmse_payloadMetaData.
     */
    private static String event(String name, String body) {
        return "<CommonBaseEvent><extendedDataElements name=\"" + name + "\">" + body
            + "</extendedDataElements></CommonBaseEvent>";
    }

    /**
     * The type attribute selects the attribute kind, and values holds one or more values elements.
     * Type noValue nests further children instead of a value.
     */
    private static String child(String name, String type, String values) {
        return "<children name=\"" + name + "\" type=\"" + type + "\">" + values + "</children>";
    }

    /**
     * Passes only if parsing throws a SAXException whose message equals the expected text exactly.
     */
    private static void assertRefused(String xml, String message) throws Exception {
        try {
            parse( xml );
            fail( "accepted: " + xml );
        }
        catch (SAXException e) {
            assertEquals( message, e.getMessage() );
        }
    }

    @Test
    public void sourceComponentFillsHeaderSourceFields() throws Exception {
        // The location is URL-encoded, and the test expects the handler to decode it, so
        // "Dock%207" becomes "Dock 7".
        IHeader header = parse( "<CommonBaseEvent><sourceComponent application=\"app\""
            + " component=\"comp\" componentIdType=\"Application\" location=\"Dock%207\""
            + " locationType=\"Hostname\" subComponent=\"sub\"/></CommonBaseEvent>" ).getHeader();
        assertEquals( "app", header.getSourceApplication() );
        assertEquals( "comp", header.getSourceComponent() );
        assertEquals( "Application", header.getSourceComponentIdType() );
        assertEquals( "Dock 7", header.getSourceLocation() );
        assertEquals( "Hostname", header.getSourceLocationType() );
        assertEquals( "sub", header.getSourceSubComponent() );
        // No componentType attribute is given, so this field is expected to keep its initial null.
        assertNull( header.getSourceComponentType() );
    }

    @Test
    public void scalarChildrenBecomeTypedAttributes() throws Exception {
        // The ibmseVersion child is expected to set the event's version instead of becoming an
        // attribute.
        String xml = "<CommonBaseEvent><extendedDataElements name=\"ibmse_header\">"
            + child( "ibmseVersion", "string", "<values>1.1</values>" )
            + child( "on", "boolean", "<values>TRUE</values>" )
            + child( "b", "byte", "<values>-7</values>" )
            + child( "at", "dateTime", "<values>2009-03-01T10:00:00Z</values>" )
            + child( "d", "double", "<values>2.5</values>" )
            + child( "f", "float", "<values>1.5</values>" )
            + child( "h", "hexBinary", "<values>0A%20FF</values>" )
            + child( "i", "int", "<values>42</values>" )
            + child( "l", "long", "<values>9000000000</values>" )
            + child( "s", "short", "<values>300</values>" )
            + child( "text", "string", "<values>a%2Bb+c</values>" )
            + "</extendedDataElements><extendedDataElements name=\"ibmse_payloadMetaData\">"
            + child( "count", "int", "<values>3</values>" )
            + "</extendedDataElements></CommonBaseEvent>";
        ISensorEvent event = parse( xml );
        assertEquals( "1.1", event.getVersion() );
        Map attributes = event.getHeader().getAttributes();
        assertEquals( Boolean.TRUE, attributes.get( "on" ) );
        assertEquals( Byte.valueOf( (byte) -7 ), attributes.get( "b" ) );
        // 2009-03-01T10:00:00Z is 14304 days after the epoch (39 years with 10 leap days, plus 59
        // days), so 14304 × 86400 + 36000 seconds gives 1235901600 seconds, that is 1235901600000
        // ms.
        assertEquals( new Date( 1235901600000L ), attributes.get( "at" ) );
        assertEquals( Double.valueOf( 2.5 ), attributes.get( "d" ) );
        assertEquals( Float.valueOf( 1.5f ), attributes.get( "f" ) );
        // Unlike string values, hex text is expected to stay undecoded, so "%20" remains as
        // written.
        assertEquals( "0A%20FF", attributes.get( "h" ) );
        assertEquals( Integer.valueOf( 42 ), attributes.get( "i" ) );
        assertEquals( Long.valueOf( 9000000000L ), attributes.get( "l" ) );
        assertEquals( Short.valueOf( (short) 300 ), attributes.get( "s" ) );
        // URL decoding turns "%2B" into "+" and a literal "+" into a space, so "a%2Bb+c" becomes
        // "a+b c".
        assertEquals( "a+b c", attributes.get( "text" ) );
        // Eleven children are in the header, but ibmseVersion becomes the version, which leaves 10
        // attributes.
        assertEquals( 10, attributes.size() );
        assertEquals( Integer.valueOf( 3 ), event.getPayloadMetaData().getAttributes().get( "count" ) );
    }

    @Test
    public void repeatedValuesBecomeOneArray() throws Exception {
        // Each repeated values element is expected to become one element of a primitive or object
        // array of the named type, in document order.
        Map attributes = parse( event( "ibmse_payloadMetaData",
            child( "ints", "intArray", "<values>1</values><values>2</values><values>3</values>" )
            + child( "names", "stringArray", "<values>Dock%207</values><values>x</values>" )
            + child( "flags", "booleanArray", "<values>true</values><values>no</values>" )
            + child( "bytes", "byteArray", "<values>1</values><values>-1</values>" )
            + child( "times", "dateTimeArray", "<values>1970-01-01T00:00:01Z</values>" )
            + child( "doubles", "doubleArray", "<values>0.5</values>" )
            + child( "floats", "floatArray", "<values>0.25</values>" )
            + child( "longs", "longArray", "<values>5000000000</values>" )
            + child( "shorts", "shortArray", "<values>7</values><values>8</values>" ) ) )
            .getPayloadMetaData().getAttributes();
        assertArrayEquals( new int[] { 1, 2, 3 }, (int[]) attributes.get( "ints" ) );
        assertArrayEquals( new String[] { "Dock 7", "x" }, (String[]) attributes.get( "names" ) );
        // Only the first flag and the array length are checked. The test also expects the
        // uppercase "TRUE" above to be read as true.
        assertTrue( ((boolean[]) attributes.get( "flags" ))[0] );
        assertEquals( 2, ((boolean[]) attributes.get( "flags" )).length );
        assertArrayEquals( new byte[] { 1, -1 }, (byte[]) attributes.get( "bytes" ) );
        // One second after the epoch in UTC is 1000 ms.
        assertArrayEquals( new Date[] { new Date( 1000 ) }, (Date[]) attributes.get( "times" ) );
        assertEquals( 0.5, ((double[]) attributes.get( "doubles" ))[0], 0 );
        assertEquals( 0.25f, ((float[]) attributes.get( "floats" ))[0], 0 );
        assertArrayEquals( new long[] { 5000000000L }, (long[]) attributes.get( "longs" ) );
        assertArrayEquals( new short[] { 7, 8 }, (short[]) attributes.get( "shorts" ) );
    }

    @Test
    public void noValueChildrenBecomeNestedGroups() throws Exception {
        // Nested noValue children are expected to become nested groups named after the child, and
        // the int "after", read once the nesting closes, lands back in the outer metadata group.
        IGroup metaData = parse( event( "ibmse_payloadMetaData",
            child( "outer", "noValue", child( "a", "int", "<values>1</values>" )
                + child( "inner", "noValue", child( "b", "intArray", "<values>2</values>" ) ) )
            + child( "after", "int", "<values>3</values>" ) ) ).getPayloadMetaData();
        assertEquals( Integer.valueOf( 3 ), metaData.getAttributes().get( "after" ) );
        // Nested groups are not counted in the attribute map, so only "after" is there.
        assertEquals( 1, metaData.getAttributes().size() );
        IGroup outer = (IGroup) metaData.getGroups().get( 0 );
        assertEquals( "outer", outer.getName() );
        assertEquals( Integer.valueOf( 1 ), outer.getAttributes().get( "a" ) );
        IGroup inner = (IGroup) outer.getGroups().get( 0 );
        assertEquals( "inner", inner.getName() );
        assertArrayEquals( new int[] { 2 }, (int[]) inner.getAttributes().get( "b" ) );
    }

    @Test
    public void payloadGetsClassNameAndAttributes() throws Exception {
        // A values element placed directly under ibmse_payload is expected to become the payload's
        // class name, while its children still become attributes.
        IPayload payload = parse( "<CommonBaseEvent><extendedDataElements name=\"ibmse_payload\""
            + " type=\"string\"><values>com.example.Reading</values>"
            + child( "temp", "double", "<values>21.5</values>" )
            + "</extendedDataElements></CommonBaseEvent>" ).getPayload();
        assertEquals( "com.example.Reading", payload.getPayloadClassName() );
        assertEquals( Double.valueOf( 21.5 ), payload.getAttributes().get( "temp" ) );
    }

    @Test
    public void malformedDocumentsAreRefused() throws Exception {
        // A root element other than CommonBaseEvent is expected to be refused with this exact
        // message.
        assertRefused( "<Event/>", "Unexpected XML start element: Event" );
        // An unknown child type is expected to fail the parse rather than be skipped.
        assertRefused( event( "ibmse_header", child( "x", "color", "<values>red</values>" ) ),
            "unexpected type color" );
        // The date error from GenericUtils.parseISO8601Date is expected to surface as the
        // SAXException's message.
        assertRefused( event( "ibmse_header", child( "at", "dateTime", "<values>soon</values>" ) ),
            "Not an ISO 8601 date: soon" );
    }

    @Test
    public void otherExtendedDataElementsAreSkipped() throws Exception {
        // Only the ibmse_ group names are read; a group with any other name is expected to
        // contribute nothing, even when it holds valid children.
        ISensorEvent event = parse( "<CommonBaseEvent><extendedDataElements name=\"other\">"
            + child( "x", "int", "<values>1</values>" ) + "</extendedDataElements>"
            + "<extendedDataElements name=\"ibmse_header\">" + child( "y", "int", "<values>2</values>" )
            + "</extendedDataElements></CommonBaseEvent>" );
        assertEquals( 1, event.getHeader().getAttributes().size() );
        assertEquals( Integer.valueOf( 2 ), event.getHeader().getAttributes().get( "y" ) );
        assertTrue( event.getPayloadMetaData().getAttributes().isEmpty() );
    }

    @Test
    public void eachDocumentGivesANewEvent() throws Exception {
        // One handler parses three documents in turn, the second of which fails partway through.
        XMLConverterContentHandler handler = new XMLConverterContentHandler();
        ISensorEvent first = parse( handler,
            event( "ibmse_header", child( "x", "int", "<values>1</values>" ) ) );
        try {
            parse( handler, event( "ibmse_header", child( "x", "color", "<values>red</values>" ) ) );
            fail( "accepted an unknown type" );
        }
        catch (SAXException e) {
            // a parse that fails midway must not spoil the next one
        }
        // After the failed parse, an empty document should still yield a fresh, empty event, so no
        // state from earlier documents may carry over.
        ISensorEvent second = parse( handler, "<CommonBaseEvent/>" );
        assertNotSame( first, second );
        assertTrue( second.getHeader().getAttributes().isEmpty() );
    }

    @Test
    public void prefixedDocumentConvertsLikeItsUnprefixedTwin() throws Exception {
        // The same body is used twice: once with the cbe prefix and once with it removed.
        String body = "<cbe:sourceComponent location=\"here\"/>"
            + "<cbe:extendedDataElements name=\"ibmse_header\">"
            + "<cbe:children name=\"ibmseVersion\" type=\"string\"><cbe:values>1.1</cbe:values>"
            + "</cbe:children><cbe:children name=\"x\" type=\"int\"><cbe:values>5</cbe:values>"
            + "</cbe:children></cbe:extendedDataElements>";
        String prefixed = "<cbe:CommonBaseEvent xmlns:cbe=\"urn:example:cbe\">" + body
            + "</cbe:CommonBaseEvent>";
        // Removing every "cbe:" strips the element prefixes but leaves the xmlns:cbe declaration
        // in place. The twin's elements therefore sit in no namespace, while the original's sit in
        // urn:example:cbe.
        ISensorEvent twin = parse( prefixed.replaceAll( "cbe:", "" ) );
        ISensorEvent event = parse( prefixed );
        assertEquals( twin.getVersion(), event.getVersion() );
        // Equal attribute maps show that the namespace made no difference to the conversion.
        assertEquals( twin.getHeader().getAttributes(), event.getHeader().getAttributes() );
        assertEquals( Integer.valueOf( 5 ), event.getHeader().getAttributes().get( "x" ) );
    }

    @Test
    public void datesReadZoneOffsetOrLocalTime() throws Exception {
        // 02:00 at offset +02:00 is midnight UTC, that is epoch 0.
        assertEquals( new Date( 0 ), GenericUtils.parseISO8601Date( "1970-01-01T02:00:00+02:00" ) );
        Date local = GenericUtils.parseISO8601Date( "1970-01-01T00:00:00" );
        // A time with no zone is read in the default zone, so local midnight on that day lies at
        // minus that zone's offset in milliseconds; in UTC+1, for example, it is -3600000.
        assertEquals( -TimeZone.getDefault().getOffset( 0 ), local.getTime() );
    }
}
