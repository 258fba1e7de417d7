// Stand-in for Unity Ads' SCAR adapter (not served under these names): the metadata of an ad unit.
package x4;

public final class c_2 {
}
