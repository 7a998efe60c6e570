package cache;

/** Evicts nothing: downloads stay until they are removed. */
public class DefaultEvictor {
}
