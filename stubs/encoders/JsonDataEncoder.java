// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package encoders;

/** Writes crash report data as JSON; the parser keeps one for the reports it reads back. */
public final class JsonDataEncoder {
}
