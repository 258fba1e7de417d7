/*
 * Binds the lottery screen to a LotteryLoader. The pager and tab layout are only looked up here,
 * for the caller to set up. The binding itself drives the points text, the progress view and the
 * error view. setLoader registers the loader's four observables, and bindViews reads each of them
 * with get(), together with the plain pointsEnabled flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.google.android.material.tabs.TabLayout;

import lottery.LotteryLoader;

/**
 * Binds lottery: the lottery tab's sub-tabs and their pager, with the loader's points text (on the
 * lottery pages, when the loader shows points), loading and network error states.
 */
public class LotteryBinding extends ObservingBinding {
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final TextView pointText;
    public final View progress;
    public final View errorText;
    private LotteryLoader loader;

    public LotteryBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.viewPager);
        tabLayout = root.findViewById(R.id.tabLayout);
        pointText = root.findViewById(R.id.pointText);
        progress = root.findViewById(R.id.progress);
        errorText = root.findViewById(R.id.errorText);
    }

    public static LotteryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.lottery, parent, attachToParent);
    }

    public LotteryLoader getLoader() {
        return loader;
    }

    public void setLoader(LotteryLoader loader) {
        this.loader = loader;
        // A null loader clears what is observed by calling observe with no arguments, and
        // bindViews then returns early.
        if (loader == null) {
            observe();
        } else {
            observe(loader.loading, loader.tabIsLottery, loader.networkError, loader.pointText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.loader) return false;
        setLoader((LotteryLoader) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (loader == null) return;
        setText(pointText, loader.pointText.get());
        // Both conditions must hold for the points text to show. For example, pointsEnabled true
        // with tabIsLottery false hides it. pointsEnabled is a plain field and is not among the
        // observed values.
        setVisible(pointText, loader.pointsEnabled && loader.tabIsLottery.get());
        // Progress and error are set independently of each other, so both can show at once when
        // loading and networkError are both true.
        setVisible(progress, loader.loading.get());
        setVisible(errorText, loader.networkError.get());
    }
}
