package com.ixbeza.SnapV7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audio.GaplessInfo;
import http.headers.LazyHeaders;
import id3.TextFrame;
import id3.UserTextFrame;
import metadata.Id3Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The documented rules of the library pieces. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void lazyHeadersGiveTheSanitizedUserAgent() {
        // The property name is whatever the bridge gives for index 242 (a token here).
        String property = VmppStringDecryptor.sckitDecrypt242();
        System.setProperty(property, "Agent\u00e9\u0007 1\t");
        try {
            assertEquals("Agent?? 1\t", new LazyHeaders.LazyHeadersBuilder().build().getHeaders().get("User-Agent"));
        } finally {
            System.clearProperty(property);
        }
    }

    @Test
    public void gaplessInfoReadsTheFirstItunSmpbThatParses() {
        GaplessInfo info = new GaplessInfo();
        boolean found = info.readFromTags(new Id3Tag(
                new UserTextFrame("someone else", "iTunSMPB", " 00000000 00000001 00000001"),
                new TextFrame("iTunSMPB", " 00000000 00000000 00000000"),
                new UserTextFrame(VmppStringDecryptor.sckitDecrypt35(), "iTunSMPB", " 00000000 00000210 00000A6C"),
                new TextFrame("iTunSMPB", " 00000000 00000003 00000004")));

        assertTrue(found);
        assertEquals(528, info.delay);
        assertEquals(2668, info.padding);
        assertFalse(new GaplessInfo().readFromTags(new Id3Tag(new TextFrame("iTunSMPB", " 00000000 FFFFFFFF 00000001"))));
    }

    @Test
    public void signatureGuardRefusesAPackageNotSignedWithThePinnedCertificate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        assertFalse(SignatureGuard.isValid(app));
    }

    public static final class Pack {
        public final String a;
        public final String f;

        Pack(String a, String f) {
            this.a = a;
            this.f = f;
        }
    }

    @Test
    public void packageOrderPutsMinusTwoThenMinusOneThenAscendingOrder() {
        List<Pack> packs = new ArrayList<>(Arrays.asList(new Pack("5", "2"), new Pack("x", "bad"),
                new Pack("-1", "9"), new Pack("7", "1"), new Pack("-2", "3"), new Pack("8", "2")));
        PackageOrder.apply(packs);

        List<String> ids = new ArrayList<>();
        for (Pack p : packs) ids.add(p.a);
        // Equal orders keep their place ("5" before "8"); a non-numeric order sorts last.
        assertEquals(Arrays.asList("-2", "-1", "7", "5", "8", "x"), ids);
    }

    @Test
    public void ipv4FirstDnsListsIpv4AddressesFirstAndPassesUnknownHostsThrough() throws Exception {
        List<InetAddress> addresses = new IPv4FirstDns().lookup("localhost");
        assertTrue(addresses.get(0) instanceof Inet4Address);
        boolean other = false;
        for (InetAddress address : addresses) {
            if (!(address instanceof Inet4Address)) other = true;
            else assertFalse("IPv4 after another address: " + addresses, other);
        }
        try {
            new IPv4FirstDns().lookup("no-such-host.invalid");
            fail();
        } catch (UnknownHostException expected) {
        }
    }
}
