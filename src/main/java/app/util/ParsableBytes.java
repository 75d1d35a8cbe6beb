package app.util;

import java.nio.charset.Charset;

/** Bytes of data read from position up to limit. */
public final class ParsableBytes {

    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void wrap(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Makes room for size bytes, keeping the array when it is large enough, and reads from 0. */
    public void resize(int size) {
        wrap(this.data.length < size ? new byte[size] : this.data, size);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return this.limit - this.position;
    }

    public void skipBytes(int count) {
        this.position += count;
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }

    public String readString(int length, Charset charset) {
        String text = new String(this.data, this.position, length, charset);
        this.position += length;
        return text;
    }

    /** Reads up to "\n", "\r\n" or "\r" and steps past it; null when no bytes are left. */
    public String readLine(Charset charset) {
        if (this.position >= this.limit) {
            return null;
        }
        int end = this.position;
        while (end < this.limit && this.data[end] != '\n' && this.data[end] != '\r') {
            end++;
        }
        String line = readString(end - this.position, charset);
        if (this.position < this.limit && this.data[this.position++] == '\r'
                && this.position < this.limit && this.data[this.position] == '\n') {
            this.position++;
        }
        return line;
    }
}
