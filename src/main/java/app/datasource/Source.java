package app.datasource;

/** Where media bytes are read from. */
public interface Source {
}
