package databinding;

import android.view.View;

import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.ad.ApplovinMaxBanner;

/** Binds result: the result screen's frame, with its close button and banner. */
public class ResultBinding extends ObservingBinding {
    public final ApplovinMaxBanner banner;
    public final View closeButton;

    public ResultBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        banner = root.findViewById(R.id.banner);
        closeButton = root.findViewById(R.id.closeButton);
    }

    @Override
    protected void bindViews() {
    }
}
