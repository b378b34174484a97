package unnamed;

/**
 * Marker for a player that loads its tracks through the messaging API's TextMessage class.
 */
public interface XMessage {
}
