/*
 * Reads one Common Base Event XML file, named by the first command-line argument, into a sensor
 * event and prints it to standard output. A namespace-aware SAX parser drives an
 * XMLConverterContentHandler, and the event is read from the handler only after parsing ends. The
 * event's version and the header's seven source fields print first. The header, payload metadata
 * and payload groups then print as indented trees through print and format.
 */
import com.ibm.sensorevent.model.IGroup;
import com.ibm.sensorevent.model.IHeader;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.XMLConverterContentHandler;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Converts the Common Base Event file named by its argument and prints the sensor event.
 */
public class ConvertEvent {

    /**
     * Parses the file with a namespace-aware SAX parser and prints the event it holds.
     *
     * @param args the path of the event file
     * @throws Exception when the file cannot be read or no parser can be made
     */
    public static void main(String[] args) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handler is used here only under a namespace-aware parse, which is the same setting
        // the tests use for both prefixed and unprefixed documents.
        factory.setNamespaceAware( true );
        XMLConverterContentHandler handler = new XMLConverterContentHandler();
        try {
            // With no argument, args[0] throws ArrayIndexOutOfBoundsException. An unreadable file
            // raises IOException, which main lets escape.
            factory.newSAXParser().parse( new File( args[0] ), handler );
        }
        catch (SAXException e) {
            // A malformed document is reported by its message alone, and the program exits with
            // status 1 before any event is read.
            System.err.println( "error: " + e.getMessage() );
            System.exit( 1 );
        }
        ISensorEvent event = handler.getSensorEvent();
        IHeader header = event.getHeader();
        System.out.println( "version = " + event.getVersion() );
        System.out.println( "sourceApplication = " + header.getSourceApplication() );
        System.out.println( "sourceComponent = " + header.getSourceComponent() );
        System.out.println( "sourceComponentIdType = " + header.getSourceComponentIdType() );
        System.out.println( "sourceLocation = " + header.getSourceLocation() );
        System.out.println( "sourceLocationType = " + header.getSourceLocationType() );
        System.out.println( "sourceSubComponent = " + header.getSourceSubComponent() );
        System.out.println( "sourceComponentType = " + header.getSourceComponentType() );
        // The source fields are plain fields of the header, not entries in its attribute map, so
        // print would not show them; that is why they are printed one by one above.
        print( header, "", "" );
        print( event.getPayloadMetaData(), "", "" );
        // The payload's class name is appended to its name line, for example "ibmse_payload (class
        // com.example.Reading)". A null class name prints as "null".
        print( event.getPayload(), "",
            " (class " + event.getPayload().getPayloadClassName() + ")" );
    }

    /**
     * Prints the group's name, then each attribute in map order, then recurses into each nested
     * group with four more spaces of indent. For example, a group "outer" holding a=1 and a nested
     * group "inner" prints "outer", "    a = 1", then "    inner" and its attributes at eight
     * spaces.
     */
    private static void print(IGroup group, String indent, String note) {
        System.out.println( indent + group.getName() + note );
        Iterator entries = group.getAttributes().entrySet().iterator();
        while ( entries.hasNext() ) {
            Map.Entry entry = (Map.Entry) entries.next();
            System.out.println( indent + "    " + entry.getKey() + " = "
                + format( entry.getValue() ) );
        }
        Iterator groups = group.getGroups().iterator();
        while ( groups.hasNext() ) {
            print( (IGroup) groups.next(), indent + "    ", "" );
        }
    }

    /**
     * Arrays of any element type, primitive ones included, go through java.lang.reflect.Array,
     * which boxes each element, so int[]{1,2,3} prints as "[1, 2, 3]" and an empty array as "[]".
     * A null or non-array value falls back to String.valueOf, so null prints as "null".
     */
    private static String format(Object value) {
        if ( value == null || !value.getClass().isArray() ) {
            return String.valueOf( value );
        }
        StringBuffer text = new StringBuffer( "[" );
        for (int i=0; i<Array.getLength( value ); i++) {
            text.append( i == 0 ? "" : ", " ).append( Array.get( value, i ) );
        }
        return text.append( "]" ).toString();
    }
}
