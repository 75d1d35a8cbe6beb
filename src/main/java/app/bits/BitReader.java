/*
 * Reads bit fields from a byte array, most significant bit first, through one bit cursor that
 * starts at 0 and that setPosition, skipBits and readBits all move.
 */
package app.bits;

/** Reads bits, most significant first, from data. */
public final class BitReader {

    public final byte[] data;
    private int bitPosition;

    public BitReader(byte[] data, int limit) {
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    public void skipBits(int count) {
        this.bitPosition += count;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, this.bitPosition++) {
            // The byte is bitPosition >> 3 and the shift is 7 - (bitPosition & 7); e.g. position
            // 10 reads data[1] shifted right by 5.
            value = value << 1
                    | (this.data[this.bitPosition >> 3] >> (7 - (this.bitPosition & 7)) & 1);
        }
        return value;
    }
}
