/*
 * Pins the input checks and saved-server lookups of ServerUtils and Tools with sample values.
 * Addresses are tested with and without dots, ports from 0 to 65535, and room numbers as plain
 * ASCII digits. The current server is whichever was saved last through ServerManager.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of ServerUtils and Tools that the join, login and server-setting screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServerUtilsTest {

    @Test
    public void serverAddressAndPortRules() {
        // Covers null, empty, a name with no dot, and names with a leading, trailing or doubled
        // dot; each must be rejected.
        for (String bad : new String[]{null, "", "localhost", ".meeting.example", "meeting.example.", "meeting..example"}) {
            assertFalse(bad, ServerUtils.isLegalServerAddress(bad));
        }
        assertTrue(ServerUtils.isLegalServerAddress("127.0.0.1"));
        assertTrue(ServerUtils.isLegalServerAddress("meeting.example"));

        // "99999999999" is past the int range and must be rejected rather than overflow into a
        // valid port; "-1", "65536" and "1.5" are out of range or not whole numbers.
        for (String bad : new String[]{null, "", "port", "-1", "65536", "99999999999", "1.5"}) {
            assertFalse(bad, ServerUtils.isLegalServerPort(bad));
        }
        assertTrue(ServerUtils.isLegalServerPort("0"));
        assertTrue(ServerUtils.isLegalServerPort("65535"));
    }

    @Test
    public void currentServerIsTheLastSavedOne() {
        ServerManager.getInstance().saveServerToGlobalAndLocal("a.example", "1089");
        ServerManager.getInstance().saveServerToGlobalAndLocal("b.example", "8080");
        assertEquals("b.example", ServerUtils.getCurrentServer());
        assertEquals("8080", ServerUtils.getCurrentPort());
        // Server and port are joined with no separator, so "b.example" and "8080" give
        // "b.example8080".
        assertEquals("b.example8080", ServerUtils.getCurrentServerAndPort());

        // The web view base url does not follow the saved server: it stays this fixed address
        // after b.example is saved.
        assertEquals("https://release.customer.example/airoffice/web/dist/#/", ServerUtils.getWebViewUrlBase());
    }

    @Test
    public void roomNumberIsDigitsOnly() {
        assertTrue(Tools.isNumeric("0123"));
        // An empty string counts as numeric, so an empty room number passes this check.
        assertTrue(Tools.isNumeric(""));
        // A sign, a decimal point, a leading space, an exponent and full-width digits each make
        // the check fail.
        for (String bad : new String[]{"-1", "1.5", " 1", "1e3", "１２"}) {
            assertFalse(bad, Tools.isNumeric(bad));
        }
    }
}
