/*
 * Converts between "yyyy-MM-dd" date strings and XMLGregorianCalendar values through a per-thread
 * formatter that both static methods use. Parsing goes string to Date to GregorianCalendar to XML
 * calendar, and printing goes back through a Date, so only the calendar day survives a round trip.
 */
package ru.vellanix.crypto.util.des.db.signrowset.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateAdapter {

    /**
     * SimpleDateFormat is not thread-safe, so each thread that calls either static method gets an
     * instance of its own.
     */
    private static ThreadLocal<DateFormat> df = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    public DateAdapter() {

    }

    public static XMLGregorianCalendar parseDate(String value) {
        try {
            GregorianCalendar c = new GregorianCalendar();
            // The parsed Date is midnight in the JVM default time zone, so the resulting XML
            // calendar carries that zone's offset with zero time fields; parse and factory
            // failures both surface as unchecked RuntimeException.
            c.setTime(df.get().parse(value));
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    public static String printDate(XMLGregorianCalendar value) {
        // The instant is formatted in the JVM default zone, so a value whose own offset differs
        // enough can print as the neighbouring day.
        return df.get().format(value.toGregorianCalendar().getTime());

    }
}
