/*
 * Runs a paged onboarding screen. onCreate reads the page count from a resource and inflates the
 * pager layout, and slides then call goToPage, getPageCount and requestNotificationPermission to
 * move forward or finish. The result is set to OK at creation.
 */
package app.onboarding;

import app.databinding.OnboardingBinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import app.permission.PermissionRequester;

public abstract class PagedActivity extends BaseActivity {
    protected int pageCount;
    protected OnboardingBinding binding;

    /**
     * Registered in a field initializer because AndroidX needs registration before the activity
     * starts; the grant result is ignored.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {});

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        }

        pageCount = getResources().getInteger(R.integer.page_count);
        binding = DataBindingUtil.setContentView(this, R.layout.onboarding);
        setResult(Activity.RESULT_OK);
    }

    /* Exit on touches screen */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes closes the screen.
        finish();
        return false;
    }

    public void goToPage(int page) {
        // Out-of-range pages are ignored; with a page count of 3, goToPage(3) does nothing.
        if (page >= 0 && pageCount > page) {
            binding.viewPager.setCurrentItem(page);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void requestNotificationPermission() {
        PermissionRequester.request(getApplicationContext(), permissionLauncher);
    }
}
