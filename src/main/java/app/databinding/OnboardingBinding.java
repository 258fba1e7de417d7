/*
 * Exposes the onboarding pager, found by id, as a public field for its owner to configure;
 * bindViews has nothing to bind.
 */
package app.databinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import binding.ObservingBinding;

import com.fenrevik.R;

/** Binds onboarding: the pager of the onboarding slides. */
public class OnboardingBinding extends ObservingBinding {

    public final ViewPager2 viewPager;

    public OnboardingBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.onboarding_pager);
    }

    @Override
    protected void bindViews() {
    }
}
