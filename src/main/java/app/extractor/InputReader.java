package app.extractor;

public interface InputReader {

    long getPosition();

    long getLength();

    /** Copies length bytes from the position into target without moving the position. */
    void peekFully(byte[] target, int offset, int length);
}
