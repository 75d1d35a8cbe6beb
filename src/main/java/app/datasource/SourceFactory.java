/*
 * Supplies a Source through its single method, createDataSource.
 */
package app.datasource;

public interface SourceFactory {

    Source createDataSource();
}
