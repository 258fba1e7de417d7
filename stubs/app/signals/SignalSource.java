// Stand-in for Unity Ads' SCAR adapter (not served under these names): keeps what a signal was made from, by placement.
package app.signals;

public interface SignalSource<T> {
    void put(String placementId, T info);
}
