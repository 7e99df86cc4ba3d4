package app.ads;

/**
 * Called on the main thread when the remote config fetch has completed, whether it succeeded or
 * not.
 */
public interface ConfigListener {
    void onConfigFetchComplete();
}
