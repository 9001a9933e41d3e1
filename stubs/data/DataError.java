package data;

/**
 * Stand-in for the Realtime Database's error; the in-process tree never cancels a listener.
 */
public class DataError {
}
