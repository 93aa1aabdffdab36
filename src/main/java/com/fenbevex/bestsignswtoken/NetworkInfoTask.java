/*
 * Gathers the host address of every non-loopback, non-link-local address on each network interface
 * into an AddressCollector seeded with the prefix given to the constructor, and returns the
 * collector's JSON result. A ResultException2 from collecting or building yields null instead of a
 * result. The category is the empty tag, and the name comes from StringDecoder.
 */
package com.fenbevex.bestsignswtoken;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * Collects the addresses of the local network interfaces, leaving out loopback and link-local ones.
 */
public class NetworkInfoTask extends TimedTask<JSONObject> {

    private static final String EMPTY_TAG = "";

    /**
     * Passed unchanged to each AddressCollector that call creates.
     */
    private final String prefix;

    public NetworkInfoTask(String p) {
        this.prefix = p;
    }

    @Override
    public JSONObject call() throws Exception {
        try {
            // A new collector per call, so repeated runs do not accumulate addresses from earlier
            // runs.
            AddressCollector collector = new AddressCollector(prefix);

            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress ia = inetAddresses.nextElement();
                    if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress()) collector.add(ia.getHostAddress());
                    // the text built here is not used
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.valueOf("", 3));
                    sb.append(ia.getHostAddress());
                }
            }

            // Reached only after every interface has been walked; an exception from build lands in
            // the same catch.
            return collector.build();
        } catch (ResultException2 ex) {
            return null;
        }

    }

    /**
     * Returns an empty category.
     */
    @Override
    public String getCategory() {
        return EMPTY_TAG;
    }

    @Override
    public String getName() {
        return StringDecoder.valueOf("qiSuzr", 152);
    }

}
