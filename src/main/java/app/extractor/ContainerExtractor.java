package app.extractor;

/** Reads the tracks out of a media container. */
public interface ContainerExtractor {
}
