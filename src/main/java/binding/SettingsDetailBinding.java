package binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrevik.R;
import com.fenrevik.ad.ApplovinMaxBanner;

import settingsdetail.SettingsDetailViewModel;

/** Binds w0, the settings detail screen: title, back button, banner and the content container S3. */
public class SettingsDetailBinding extends ObservingBinding {

    public final ImageButton backButton;
    public final TextView titleText;
    public final ApplovinMaxBanner adBanner;
    private SettingsDetailViewModel viewModel;

    public SettingsDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        adBanner = root.findViewById(R.id.ad_banner);
    }

    public void setViewModel(SettingsDetailViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel.transitioning);
    }

    @Override
    protected void bindViews() {
        // Back waits until a fragment swap has settled.
        backButton.setEnabled(viewModel == null || !viewModel.transitioning.get());
    }
}
