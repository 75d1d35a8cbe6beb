package app.processing;

/** The audio format a stage takes in or gives out. */
public final class FormatInfo {

    /** The format of a stage that is not configured yet. */
    public static final FormatInfo NOT_SET = new FormatInfo();
}
