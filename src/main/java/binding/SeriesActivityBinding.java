package binding;

import android.view.View;

import com.fenrevik.R;
import com.fenrevik.ad.ApplovinMaxBanner;

/** Binds i0, the series screen: the series fragment above the banner. */
public class SeriesActivityBinding extends ObservingBinding {
    public final ApplovinMaxBanner adView;

    public SeriesActivityBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        adView = root.findViewById(R.id.adView);
    }

    @Override
    protected void bindViews() {
    }
}
