/*
 * Maps a signature check result onto a SIGNROWSET with one ROW per Des entry, and marshals a
 * SIGNROWSET to indented UTF-8 XML the same way as the check-result marshaller. Conversion copies
 * most fields directly, derives TYPE from the actor path and joins surname and given name; its
 * failures are logged, not thrown, so callers always get an object back.
 */
package ru.vellanix.crypto.util.utility;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.vellanix.crypto.util.des.checkresult._1_0.DESCheckResult;
import ru.vellanix.crypto.util.des.db.signrowset._1_0.ObjectFactory;
import ru.vellanix.crypto.util.des.db.signrowset._1_0.SIGNROWSET;

public class SIGNROWSETUtil {
    private static final Logger logger = LoggerFactory.getLogger(SIGNROWSETUtil.class);
    
    /**
     * Преобразование в DB-XML   
     * @param signResults Результат разборки ЭП
     * @return XML-представление или null, если signResults равен null
     * @throws JAXBException при ошибке маршалинга
     */
    public static String prepareAuthBlock(SIGNROWSET signResults) throws JAXBException {
        JAXBContext jc = JAXBContext.newInstance("ru.vellanix.crypto.util.des.db.signrowset._1_0", ObjectFactory.class.getClassLoader());
        Marshaller marshaller = jc.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        if (signResults != null) {
            StringWriter sw = new StringWriter();
            marshaller.marshal(new ObjectFactory().createSIGNROWSET(signResults), sw);
            return sw.toString();
        }
        return null;
        
    }
    
    /**
     * Преобразование результатов проверки ЭП
     * @param signCheckResult результат проверки ЭП
     * @return Отчет в формате DB-XML
     */
    public static SIGNROWSET toSIGNROWSET(DESCheckResult signCheckResult) {
        // If anything throws before setROW, this object is returned with no rows set by this call;
        // a null signCheckResult ends up there through the outer catch.
        SIGNROWSET result = new SIGNROWSET();
        try {
            List<SIGNROWSET.ROW> rowset = new ArrayList<SIGNROWSET.ROW>();
            for (DESCheckResult.Des signedElement : signCheckResult.getDes()) {
                String actor = signedElement.getActor();
                String type = "";
                SIGNROWSET.ROW row = new SIGNROWSET.ROW();
                row.setID(signedElement.getUri());
                row.setACTOR(signedElement.getActor());
                row.setSTATUS(signedElement.getStatus());
                row.setMESS(signedElement.getMsg());
                row.setSIGNATURE(signedElement.getSignature());
                row.setCERT(signedElement.getCert());
                try {
                    // TYPE is the path segment after the last "actor/", e.g.
                    // "urn:x:actor/sender/1" gives "sender"; for "urn:x:actor/doc/file_PDF" the
                    // segment is "doc", so the text after the last underscore, "PDF", is used
                    // instead. A missing trailing slash or null actor throws, is caught below and
                    // leaves TYPE unset.
                    type = actor.substring(actor.lastIndexOf("actor/") + 6, actor.indexOf("/", actor.lastIndexOf("actor/") + 6));
                    if (type.equalsIgnoreCase("doc"))
                        type = actor.substring(actor.lastIndexOf("_") + 1, actor.length());
                    row.setTYPE(type);
                } catch (Exception e) {
                    logger.warn("Не удалось получить поле Type из объекта разбора ЭП (из поля actor='"+signedElement.getActor()+"')", e);
                    e.printStackTrace();
                }
                // Without subject details, the row keeps only ID, ACTOR, STATUS, MESS, SIGNATURE,
                // CERT and TYPE; validity dates and issuer are skipped too.
                DESCheckResult.Des.SubjectDetails subject = signedElement.getSubjectDetails();
                String fio = "";
                if (subject != null){
                    if (subject.getSn() != null){
                        // Surname gets a trailing space before the given name, so "A" and "B" give
                        // "A B", while a surname alone gives "A ".
                        fio = fio.concat(subject.getSn().concat(" "));
                        row.setSUBJECTSURNAME(subject.getSn());
                    }
                    if (subject.getGn() != null){
                        fio = fio.concat(subject.getGn());
                        row.setSUBJECTGIVENNAME(subject.getGn());
                    }
                    row.setSUBJECTFIO(fio);
                    if (subject.getCn() != null)
                        row.setSUBJECTCOMMONNAME(subject.getCn());
                    row.setSUBJECTORGANIZATIONNAME(subject.getOrganization());
                    row.setDATENOTAFTER(signedElement.getValidTo());
                    row.setDATENOTBEFORE(signedElement.getValidFrom());
                    row.setSUBJECTOGRN(subject.getOgrn());
                    row.setSUBJECTINN(subject.getInn());
                    row.setSUBJECTTITLE(subject.getTitile());
                    // The trimmed name is the value kept, dropping the trailing space left when
                    // only a surname exists.
                    row.setSUBJECTFIO(fio.trim());
                    row.setISSUERCOMMONNAME(signedElement.getIssuer());
                    // Both issuer columns receive the same single issuer string.
                    row.setISSUERORGANIZATIONNAME(signedElement.getIssuer());
                }
                // The row is added even when TYPE extraction failed.
                rowset.add(row);
            }
            result.setROW(rowset);
        } catch (Exception e) {
            logger.warn("Не удалось преобразовать объект типа " +DESCheckResult.class.getName()+" в объект типа "+SIGNROWSET.class.getName(), e);
            e.printStackTrace();
        }
        return result;
    }
}
