package app.upstream;

import app.datasource.Source;

/** Makes the source that network media is read from. */
public interface UpstreamFactory {

    Source create();
}
