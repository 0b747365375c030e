/*
 * Feeds launcher links to HstLinkParser and checks which ones parserUri accepts and the fields it
 * fills. parse makes a new parser for each link, so no value carries over between cases, and it
 * passes null through as a null Uri. A link is a scheme followed by slash-separated key=value
 * pairs. Values are percent-decoded, and the scheme decides whether a server list is required.
 */
package com.drabefen.fastmeetingcloud.model;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The link rules LoadingActivity's ACTION_VIEW start rests on. */
@RunWith(RobolectricTestRunner.class)
public class HstLinkParserTest {

    private HstLinkParser parser;

    private boolean parse(String link) {
        parser = new HstLinkParser();
        return parser.parserUri(link == null ? null : Uri.parse(link));
    }

    @Test
    public void parsesDecodedValuesAndUserTypes() {
        // Values are decoded after splitting, so %2F gives "a/b" instead of a new pair; utype 1
        // makes an account login, and umd5pwd=1 is read as 1.
        assertTrue(parse("launcher.fsm://uname=%E5%BC%A0%20san/upwd=a%2Fb/rid=1000001/utype=1/umd5pwd=1/rpwd=8888"));
        assertEquals("张 san", parser.getUserName());
        assertEquals("a/b", parser.getUserPassword());
        assertEquals(1000001L, parser.getRoomId());
        assertEquals("8888", parser.getRoomPassword());
        assertEquals(1, parser.getKeyUmd5Pwd());
        assertTrue(parser.isAccountLogin());
        assertFalse(parser.isGuestLogin());
        assertFalse(parser.isPrivateServer());

        // name and password alone make an account login without a room
        assertTrue(parse("launcher.fsm://uname=a/upwd=b"));
        assertTrue(parser.isAccountLogin());
        // A missing rid reads as -1, and a missing umd5pwd as 0.
        assertEquals(-1L, parser.getRoomId());
        assertEquals(0, parser.getKeyUmd5Pwd());

        // A pair with a second '=', upwd=x=y, leaves the password null; utype 2 makes a guest
        // login.
        assertTrue(parse("launcher.fsm://uname=g/utype=2/rid=5/upwd=x=y"));
        assertNull(parser.getUserPassword());
        assertTrue(parser.isGuestLogin());
        assertFalse(parser.isAccountLogin());
    }

    @Test
    public void privateSchemeNeedsItsServerList() {
        // The scheme and the LINK key match in any case; the entries are split on ';' (%3B here)
        // into protocol:host:port, and the malformed "bad" is dropped, leaving 2.
        assertTrue(parse("LAUNCHER.FMENT://uname=g/utype=2/rid=5/LINK=tcp:a.example:1089%3Bbad%3Budp:b.example:2000"));
        assertTrue(parser.isPrivateServer());
        assertEquals(2, parser.getServers().size());
        assertEquals("a.example", parser.getServers().get(0).serverAddress);
        assertEquals("1089", parser.getServers().get(0).serverPort);
        assertEquals("b.example", parser.getServers().get(1).serverAddress);
        assertEquals("2000", parser.getServers().get(1).serverPort);

        // A literal ';' separates entries as well.
        assertTrue(parse("launcher.fment://uname=g/utype=2/rid=5/link=tcp:a.example:1;tcp:b.example:2"));
        assertEquals(2, parser.getServers().size());
        // The fment scheme without a link, or with a link that has no valid entry, is rejected.
        assertFalse(parse("launcher.fment://uname=g/utype=2/rid=5"));
        assertFalse(parse("launcher.fment://uname=g/utype=2/rid=5/link=a.example"));
        // The airtaiping scheme is accepted without a list and is not a private server.
        assertTrue(parse("launcher.airtaiping://uname=g/utype=2/rid=5"));
        assertFalse(parser.isPrivateServer());
    }

    @Test
    public void verifyRejectsIncompleteLinks() {
        // Rejected cases: null, no "//" after the scheme, a name alone, no name, and utype 1
        // without a password.
        assertFalse(parse(null));
        assertFalse(parse("launcher.fsm:uname=a/upwd=b"));
        assertFalse(parse("launcher.fsm://uname=a"));
        assertFalse(parse("launcher.fsm://upwd=b/utype=1/rid=5"));
        assertFalse(parse("launcher.fsm://uname=a/utype=1/rid=5"));
        // A guest without a room is rejected.
        assertFalse(parse("launcher.fsm://uname=a/utype=2"));
        // a room without a user type or password is no login
        assertFalse(parse("launcher.fsm://uname=a/rid=5"));
        // A utype that is not a number fails the link and reads as -1, while rid is still parsed
        // as 5.
        assertFalse(parse("launcher.fsm://uname=a/utype=x/rid=5"));
        assertEquals(-1, parser.getUserType());
        assertEquals(5L, parser.getRoomId());
    }
}
