/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120, not served by any registry): the
 * members RequestThread calls, no more.
 */
package javax.wireless.messaging;

public interface Message {
}
