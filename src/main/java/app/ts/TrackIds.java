/*
 * An interface with no members, passed to section readers with their output.
 */
package app.ts;

public interface TrackIds {
}
