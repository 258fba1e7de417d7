/*
 * Binds the result screen for a lost prize that gave a coupon. It shows the presenter's headline,
 * prize title, coupon and user ticket texts and the continue button's label. It sends the coupon
 * tap to openCoupon and the continue tap to onContinue. The presenter's texts are plain fields,
 * not observables, so setPresenter calls invalidateAll. The views show the values as they were at
 * the next rebind, and later changes to those fields appear only after another invalidate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import binding.BR;
import binding.ObservingBinding;

import com.fenrevik.R;
import com.fenrevik.main.result.ResultPresenter;

/** Binds coupon_result: a lost prize that gave a coupon. */
public class CouponResultBinding extends ObservingBinding {
    public final TextView headline;
    public final TextView prizeTitle;
    public final TextView couponTickets;
    public final TextView userTickets;
    public final View couponButton;
    public final TextView continueButton;
    private ResultPresenter presenter;

    public CouponResultBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        headline = root.findViewById(R.id.headline);
        prizeTitle = root.findViewById(R.id.prizeTitle);
        couponTickets = root.findViewById(R.id.couponTickets);
        userTickets = root.findViewById(R.id.userTickets);
        couponButton = root.findViewById(R.id.couponButton);
        continueButton = root.findViewById(R.id.continueButton);
        // Both listeners need setPresenter to have run before a tap.
        couponButton.setOnClickListener(v -> presenter.openCoupon());
        continueButton.setOnClickListener(v -> presenter.onContinue());
    }

    public static CouponResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.coupon_result, parent, attachToParent);
    }

    public void setPresenter(ResultPresenter presenter) {
        this.presenter = presenter;
        // Nothing is observed, so this is the only rebind the presenter itself triggers.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.presenter) return false;
        setPresenter((ResultPresenter) value);
        return true;
    }

    @Override
    protected void bindViews() {
        if (presenter == null) return;
        setText(headline, presenter.headline);
        setText(prizeTitle, presenter.prizeTitle);
        setText(couponTickets, presenter.couponTickets);
        setText(userTickets, presenter.userTickets);
        // continueButton is a TextView so its label can come from the presenter.
        setText(continueButton, presenter.buttonLabel);
    }
}
