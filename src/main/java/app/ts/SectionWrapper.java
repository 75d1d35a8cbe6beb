package app.ts;

/** The payload reader on one pid, holding the section reader its sections go to. */
public final class SectionWrapper {

    public final Object reader;

    public SectionWrapper(Object reader) {
        this.reader = reader;
    }
}
