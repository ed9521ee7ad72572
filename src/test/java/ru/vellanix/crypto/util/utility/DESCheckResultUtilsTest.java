/*
 * Checks that DESCheckResultUtils.prepareAuthBlock turns a DESCheckResult into UTF-8 XML in the
 * checkresult namespace, indented four spaces per level, and returns null for null input.
 */
package ru.vellanix.crypto.util.utility;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.vellanix.crypto.util.des.checkresult._1_0.DESCheckResult;

public class DESCheckResultUtilsTest {

    @Test
    public void prepareAuthBlockWritesIndentedXml() throws Exception {
        DESCheckResult check = new DESCheckResult();
        // Reuses the package-private builder from SIGNROWSETUtilTest, which fills in actor, status
        // and subject details.
        check.getDes().add(SIGNROWSETUtilTest.des("http://h/actor/sender/main", "Sn", "Gn"));

        String xml = DESCheckResultUtils.prepareAuthBlock(check);

        // Passing the XML as the message prints the whole output when an assertion fails.
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
        assertTrue(xml, xml.contains("\n<desCheckResult xmlns=\"http://vellanix.ru/crypto/util/des/checkresult/1.0\">"));
        assertTrue(xml, xml.contains("\n        <actor>http://h/actor/sender/main</actor>"));
        assertTrue(xml, xml.contains("\n            <sn>Sn</sn>"));
        assertNull(DESCheckResultUtils.prepareAuthBlock(null));
    }
}
