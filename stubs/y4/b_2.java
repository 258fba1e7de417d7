// Stand-in for Unity Ads' SCAR adapter (not served under these names): an init listener.
package y4;

public interface b_2 {
}
