/*
 * Size limits for datagrams and buffers used by the networking code.
 */
package com.galdarix.uhome.net.constants;

public class NetConstants {

    /**
     * 65535 minus a 20-byte IPv4 header and an 8-byte UDP header gives 65507.
     */
    public static final int MAX_UDP_PAYLOAD_SIZE = 0x0000FFFF - 20 - 8;
    public static final int MAX_DATAGRAM_SIZE = MAX_UDP_PAYLOAD_SIZE;
    public static final int MAX_BUFFER_SIZE = 1024 * 1024;
}
