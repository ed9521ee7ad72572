/*
 * Serializes a DESCheckResult into indented UTF-8 XML text, wrapping it in the root element that
 * the package's ObjectFactory builds so the marshaller has an element name.
 */
package ru.vellanix.crypto.util.utility;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import ru.vellanix.crypto.util.des.checkresult._1_0.DESCheckResult;
import ru.vellanix.crypto.util.des.checkresult._1_0.ObjectFactory;

public class DESCheckResultUtils {

    public static String prepareAuthBlock(DESCheckResult signResults) throws JAXBException {
        // A fresh JAXBContext is built on every call from the package path, resolved through
        // ObjectFactory's class loader.
        JAXBContext jc = JAXBContext.newInstance("ru.vellanix.crypto.util.des.checkresult._1_0", ObjectFactory.class.getClassLoader());
        Marshaller marshaller = jc.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        // The context and marshaller are set up even for null input, which yields null rather than
        // an empty document.
        if (signResults != null) {
            StringWriter sw = new StringWriter();
            marshaller.marshal(new ObjectFactory().createDesCheckResult(signResults), sw);
            return sw.toString();
        }
        return null;

    }
}
