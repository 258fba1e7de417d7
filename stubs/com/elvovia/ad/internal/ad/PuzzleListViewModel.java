/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an entry of Ad.overlays: a slot name and the id of its format config. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

public final class PuzzleListViewModel {
    public final String name;
    public final Integer formatId;

    public PuzzleListViewModel(String name, Integer formatId) {
        this.name = name;
        this.formatId = formatId;
    }
}
