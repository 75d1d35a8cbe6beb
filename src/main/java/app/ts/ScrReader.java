package app.ts;

import app.util.ParsableBytes;

public final class ScrReader {

    /**
     * Peeks the system clock reference, in 90 kHz units, from the six bytes of a program stream
     * pack header at the current position; -9223372036854775807 when fewer bytes are left or a
     * marker bit is wrong. The position does not move.
     */
    public static long readScr(ParsableBytes bytes) {
        byte[] d = bytes.data;
        int p = bytes.position;
        if (bytes.bytesLeft() < 6 || (d[p] & 0xC4) != 0x44 || (d[p + 2] & 4) == 0 || (d[p + 4] & 4) == 0 || (d[p + 5] & 1) == 0) {
            return -9223372036854775807L;
        }
        return (d[p] & 0x38L) << 27 | (d[p] & 3L) << 28 | (d[p + 1] & 0xFFL) << 20 | (d[p + 2] & 0xF8L) << 12
                | (d[p + 2] & 3L) << 13 | (d[p + 3] & 0xFFL) << 5 | (d[p + 4] & 0xF8L) >> 3;
    }
}
