package item;

import com.fenrevik.ad.NativeAdAllocator;
import com.fenrevik.ad.NativeAdLoader;
import com.fenrevik.base.ListItem;

/** The native-ad row between the prize cards: it takes one ad from the tab's loader. */
public class PlaceholderItem extends ListItem {
    public final transient NativeAdAllocator allocator;

    public PlaceholderItem(NativeAdLoader loader) {
        allocator = new NativeAdAllocator(loader);
    }
}
