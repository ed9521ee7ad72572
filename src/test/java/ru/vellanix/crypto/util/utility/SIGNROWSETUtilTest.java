/*
 * Tests SIGNROWSETUtil: toSIGNROWSET turns each Des entry of a DESCheckResult into one SIGNROWSET
 * row, and prepareAuthBlock writes those rows as XML with dates cut to days. The des helper builds
 * the input entries and is shared with DESCheckResultUtilsTest. Each test feeds a fully filled
 * entry and a bare one, so both full and missing fields are checked.
 */
package ru.vellanix.crypto.util.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.xml.datatype.DatatypeFactory;

import org.junit.Test;

import ru.vellanix.crypto.util.des.checkresult._1_0.DESCheckResult;
import ru.vellanix.crypto.util.des.db.signrowset._1_0.SIGNROWSET;

public class SIGNROWSETUtilTest {

    /**
     * Subject details and issuer are set only when sn is non-null; with a null actor the uri
     * becomes "#null" through string concatenation.
     */
    static DESCheckResult.Des des(String actor, String sn, String gn) {
        DESCheckResult.Des des = new DESCheckResult.Des();
        des.setUri("#" + actor);
        des.setActor(actor);
        des.setStatus("VALID");
        if (sn != null) {
            DESCheckResult.Des.SubjectDetails subject = new DESCheckResult.Des.SubjectDetails();
            subject.setSn(sn);
            subject.setGn(gn);
            subject.setInn("7701");
            des.setSubjectDetails(subject);
            des.setIssuer("CA");
        }
        return des;
    }

    @Test
    public void toSIGNROWSETGivesOneRowPerDes() {
        DESCheckResult check = new DESCheckResult();
        // Expected TYPE comes from the actor: "NAKL" from the pack_NAKL suffix here and "sender"
        // from the path below.
        check.getDes().add(des("http://h/actor/doc/pack_NAKL", "Sn", "Gn"));
        // A null given name should leave SUBJECTFIO as just "Sn", with no trailing space or
        // "null".
        check.getDes().add(des("http://h/actor/sender/main", "Sn", null));
        // This bare entry has no actor or subject, so mapping it must not throw and must leave
        // those fields null.
        check.getDes().add(des(null, null, null));

        List<SIGNROWSET.ROW> rows = SIGNROWSETUtil.toSIGNROWSET(check).getROW();

        assertEquals(3, rows.size());
        assertEquals("NAKL", rows.get(0).getTYPE());
        assertEquals("Sn Gn", rows.get(0).getSUBJECTFIO());
        assertEquals("7701", rows.get(0).getSUBJECTINN());
        assertEquals("CA", rows.get(0).getISSUERORGANIZATIONNAME());
        assertEquals("sender", rows.get(1).getTYPE());
        assertEquals("Sn", rows.get(1).getSUBJECTFIO());
        SIGNROWSET.ROW bare = rows.get(2);
        assertEquals("VALID", bare.getSTATUS());
        assertNull(bare.getTYPE());
        assertNull(bare.getSUBJECTFIO());
        assertNull(bare.getISSUERCOMMONNAME());
        assertNull(bare.getDATENOTAFTER());
    }

    @Test
    public void prepareAuthBlockWritesDatesAsDays() throws Exception {
        DESCheckResult check = new DESCheckResult();
        DESCheckResult.Des des = des("http://h/actor/sender/main", "Sn", "Gn");
        // Times near midnight with no zone: the output must keep the calendar day, 2024-01-15 and
        // 2025-02-28, not move to a neighbouring day.
        des.setValidFrom(DatatypeFactory.newInstance().newXMLGregorianCalendar("2024-01-15T23:30:00"));
        des.setValidTo(DatatypeFactory.newInstance().newXMLGregorianCalendar("2025-02-28T00:15:00"));
        check.getDes().add(des);
        check.getDes().add(des(null, null, null));

        String xml = SIGNROWSETUtil.prepareAuthBlock(SIGNROWSETUtil.toSIGNROWSET(check));

        assertTrue(xml, xml.contains("<SIGNROWSET xmlns=\"http://vellanix.ru/crypto/util/des/db/signrowset/1.0\">"));
        // Splitting on "<ROW>" gives one more piece than there are matches, so two ROW elements
        // mean the bare entry is written too.
        assertEquals(xml, 2, xml.split("<ROW>").length - 1);
        // Eight spaces place the date fields two levels deep, under ROW.
        assertTrue(xml, xml.contains("\n        <DATE_NOT_BEFORE>2024-01-15</DATE_NOT_BEFORE>"));
        assertTrue(xml, xml.contains("<DATE_NOT_AFTER>2025-02-28</DATE_NOT_AFTER>"));
        assertNull(SIGNROWSETUtil.prepareAuthBlock(null));
    }
}
