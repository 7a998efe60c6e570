/*
 * OkHttp Dns that asks the system resolver and reorders its answer so every IPv4 address comes
 * before any other address, which makes OkHttp try IPv4 first.
 */
package com.ixbeza.SnapV7;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public final class IPv4FirstDns implements Dns {
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // An UnknownHostException from the system lookup passes straight through to the caller.
        List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
        List<InetAddress> sorted = new ArrayList<>(addresses.size());
        // Two passes keep the original order within each group; for example [v6a, v4a, v6b, v4b]
        // becomes [v4a, v4b, v6a, v6b].
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                sorted.add(address);
            }
        }
        for (InetAddress address : addresses) {
            if (!(address instanceof Inet4Address)) {
                sorted.add(address);
            }
        }
        return sorted;
    }
}
