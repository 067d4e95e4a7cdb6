package com.dorsalia.lib.instrument.clock;

import com.dorsalia.lib.instrument.exception.InvalidNtpServerResponseException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A one-shot SNTP (RFC 4330) client.
 */
final class NtpClient {
    /**
     * Type of the samples this client makes.
     */
    static final int TYPE_NTP = 1;
    private static final int PORT = 123;
    private static final int TIMEOUT_MILLIS = 5000;
    private static final int PACKET_SIZE = 48;
    private static final int VERSION = 3;
    private static final int MODE_CLIENT = 3;
    private static final int MODE_SERVER = 4;
    /**
     * Seconds from 1900-01-01 (NTP epoch) to 1970-01-01.
     */
    private static final long OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L;

    private NtpClient() {
    }

    /**
     * Asks host for the time and returns a sample whose seed is the server time corrected by half
     * the round trip.
     */
    static TimeSample query(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        byte[] buffer = new byte[PACKET_SIZE];
        buffer[0] = (byte) (VERSION << 3 | MODE_CLIENT);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MILLIS);
            long requestTime = System.currentTimeMillis();
            long requestTicks = TimeUtils.now();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, PORT));

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = TimeUtils.now();
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            if (mode != MODE_SERVER) {
                throw new InvalidNtpServerResponseException("untrusted mode: %s %.0f (expected %.0f)",
                        "mode", mode, MODE_SERVER);
            }
            if (stratum < 1 || stratum > 15) {
                throw new InvalidNtpServerResponseException("untrusted stratum: %s %.0f", "stratum", stratum, 1);
            }
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            if (transmitTime == 0) {
                throw new InvalidNtpServerResponseException("zero transmit time");
            }
            // offset = ((receive - originate) + (transmit - responseTime)) / 2
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            return new TimeSample(TYPE_NTP, responseTime + clockOffset, responseTicks);
        }
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xff);
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) (fraction & 0xff);
            fraction >>= 8;
        }
    }
}
