/*
 * Backs a data-bound registration form: field setters write into a shared RegistrationData,
 * compute an error message for each field and notify the bound views. Submission goes through a
 * confirmation AlertDialog and then to one AccountApi endpoint chosen by the registration mode. A
 * second flow validates only the separately typed emailInput and sends it to a gift, campaign or
 * lottery email endpoint. On a successful response each callback builds a new RegistrationFragment
 * in the Update form type from the same form and passes it to Navigator.showFragment. Failures
 * show toasts, with HTTP 503 handled separately.
 */
package com.fenrevik.main.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;

import app.util.TextValidator;
import app.util.ToastUtils;

import dialog.DialogCallbacks;

import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;

import api.AccountApi;

import binding.BR;

import review.RatingDialog;
import review.RatingPrompt;
import review.ReviewRequester;

import model.CouponRequest;
import forms.RegistrationData;
import model.RegistrationRequest;

import account.User;

import org.apache.commons.lang3.StringUtils;

import verification.VerifyCodeRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RegistrationViewModel2 extends BaseObservable implements DialogCallbacks.Listener {
    /**
     * The constructor sets exactly one of lotteryValue, campaignValue, couponValue and giftCode to
     * its value argument and the rest to empty strings. Later code relies on that, for example by
     * testing campaignValue for emptiness to choose between the campaign and lottery paths.
     */
    private final String lotteryValue;
    private final String campaignValue;

    private final String couponValue;
    private final String giftCode;
    /**
     * The negation of the constructor's offline test, exposed to the layout through isNotOffline.
     */
    private final boolean isOnline;
    private final String registrationType;
    /**
     * Shared mutable state: the setters write into it, the submit methods send it, and the next
     * fragment receives the same instance.
     */
    public final RegistrationData form;
    public boolean isOffline;
    public boolean requiresTicket;

    private final String defaultLabel;
    private final String alternateLabel;
    /**
     * Each error field is null until its setter runs, empty when the field passed, and a message
     * otherwise; validateForm treats both null and empty as valid through TextUtils.isEmpty.
     */
    @Bindable
    private String nameError;
    @Bindable
    private String addressError;
    @Bindable
    private String firstNameError;
    @Bindable
    private String organizationError;
    @Bindable
    private String lastNameError;
    @Bindable
    private String phoneError;
    @Bindable
    private String emailError;
    @Bindable
    private String codeError;
    @Bindable
    private String zipError;
    /**
     * Always one of the two labels loaded in the constructor, picked by whether form.selection
     * equals the R.string.p3 text.
     */
    @Bindable
    private String optionLabel;
    @Bindable
    private String[] options;
    /**
     * Position of form.option within options; it stays 0 when no entry matches.
     */
    @Bindable
    private Integer selectedIndex = 0;

    /**
     * Kept apart from form.email and copied into it only after the server accepts it in verifyCode
     * or couponCallback.
     */
    @Bindable
    private String emailInput;
    private BaseActivity context;
    private User user;
    private Navigator navigator;
    private final RegistrationFragment.RegistrationType mode;

    /**
     * type must be non-null because equals is called on it. In modes other than Lottery and
     * Campaign, form.giftId must also be non-null. The user is read from the application once here
     * and is used later for every request's uuid.
     */
    RegistrationViewModel2(BaseActivity context, RegistrationData form, Navigator listener, RegistrationFragment.RegistrationType mode, String type, String value) {

        this.form = form;
        this.mode = mode;
        this.registrationType = type;
        this.context = context;
        this.navigator = listener;
        this.user = context.getFenrevikApplication().getUser();

        switch (mode){
            case Lottery:
                this.lotteryValue = value;
                this.campaignValue = "";
                this.couponValue = "";
                this.giftCode = "";

                break;
            case Campaign:
                this.lotteryValue = "";
                this.campaignValue = value;
                this.couponValue = "";
                this.giftCode = "";

                break;
            default:
                this.lotteryValue = "";
                this.campaignValue = "";
                // Outside the Lottery and Campaign modes, an empty giftId routes the value to
                // couponValue, which submitCoupon sends. Any other giftId routes it to giftCode,
                // which verifyCode sends.
                if(this.form.giftId.equals("")){
                    this.couponValue = value;
                    this.giftCode = "";

                } else {
                    this.couponValue = "";
                    this.giftCode = value;
                }
                break;
        }

        defaultLabel = context.getResources().getString(R.string.n3);
        alternateLabel = context.getResources().getString(R.string.o3);

        options = context.getResources().getStringArray(R.array.f);

        // Defaulting an empty selection makes the equals call below safe and ties the initial
        // label to the R.string.p3 choice.
        if (TextUtils.isEmpty(this.form.selection)) {
            this.form.selection = context.getResources().getString(R.string.p3);
        }

        optionLabel = this.form.selection.equals(context.getResources().getString(R.string.p3))
                ? defaultLabel
                : alternateLabel;


        // Only the CouponGift mode clears this flag.
        requiresTicket = mode != RegistrationFragment.RegistrationType.CouponGift;

        isOffline = type.equals("O");
        if(isOffline){
            // There is no break, so when form.option appears more than once the last matching
            // index wins.
            for (int i = 0; i < options.length; i++) {
                if (options[i].equals(this.form.option)) {
                    selectedIndex = i;
                }
            }
            // An empty organization overrides the result of the loop and sets both selectedIndex
            // and form.option to entry 13.
            if (TextUtils.isEmpty(this.form.organization)) {
                this.form.option = options[selectedIndex = 13];
            }

        }

        isOnline = !type.equals("O");
    }

    /**
     * Only plays the tap sound; tapping a button already dismisses the AlertDialog, so nothing is
     * submitted.
     */
    private void onCancelDialog(DialogInterface dialog, int which) {
        context.playTapSound();
    }

    /**
     * Any mode other than Lottery or Campaign, CouponGift included, falls through to submitCoupon.
     */
    private void onConfirmDialog(DialogInterface dialog, int which) {
        context.playTapSound();
        switch (mode) {
            case Lottery:
                submitLottery();
                break;
            case Campaign:
                submitCampaign();
                break;
            default:
                submitCoupon();
                break;
        }
    }

    private void onCancelCoupon(DialogInterface dialog, int which) {
        context.playTapSound();
    }

    /**
     * Lottery and Campaign send the email through sendVerificationCode; every other mode goes
     * through verifyCode with giftCode.
     */
    private void onConfirmCoupon(DialogInterface dialog, int which) {
        context.playTapSound();

        switch (mode) {
            case Lottery:
            case Campaign:
                sendVerificationCode();
                break;
            default:
                verifyCode();
                break;
        }
    }

    /**
     * Writes uuid and campaignId into the shared form before wrapping it, so the fragment shown on
     * success carries those values. Success requires a body of exactly "true".
     */
    private void submitCampaign(){
        RegistrationRequest request = new RegistrationRequest();
        form.uuid = user.getUuid();
        form.campaignId = campaignValue;

        request.data = form;

        AccountApi.getService().registerCampaign(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A 2xx response with a null body falls to the generic error toast. The 503 branch
                // is reached only when the response is unsuccessful.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().equals("true")) {
                        ToastUtils.showToast(context, R.string.k3);

                        RegistrationFragment.RegistrationType type = mode;
                        RegistrationFragment.FormType edit = RegistrationFragment.FormType.Update;
                        RegistrationFragment fragment = RegistrationFragment.newInstance(type, edit, form, registrationType, campaignValue);
                        navigator.showFragment(fragment);
                    } else {
                        ToastUtils.showToast(context, R.string.i3);
                    }
                } else if (response.code() == 503) {
                    ToastUtils.showServiceUnavailable(context);
                } else {
                    ToastUtils.showToast(context, R.string.i3);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                ToastUtils.showToast(context, R.string.i3);
            }
        });
    }

    /**
     * Unlike the lottery and campaign paths, this one posts the form itself rather than a
     * RegistrationRequest wrapper.
     */
    private void submitCoupon(){
        form.uuid = user.getUuid();
        form.coupon = couponValue;

        AccountApi.getService().registerCoupon(form).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A numeric body such as "3" counts as success and is parsed into the user's
                    // ticket count. "coupon_shortage" gets its own message, while the two named
                    // error codes and any other text all get the generic message.
                    if (StringUtils.isNumeric(response.body())) {
                        ToastUtils.showToast(context, R.string.k3);

                        RegistrationFragment.RegistrationType type = mode;
                        RegistrationFragment.FormType edit = RegistrationFragment.FormType.Update;
                        RegistrationFragment fragment = RegistrationFragment.newInstance(type, edit, form, registrationType, giftCode);

                        navigator.showFragment(fragment);

                        // Runs after the navigation call, on the same user object that supplied
                        // the uuid.
                        user.setTicket(Integer.valueOf(response.body()));
                    } else if (response.body().equals("coupon_shortage")) {
                        ToastUtils.showToast(context, R.string.l1);
                    } else if (response.body().equals("coupon_error_user") || response.body().equals("coupon_invalid")) {
                        ToastUtils.showToast(context, R.string.i3);
                    } else {
                        ToastUtils.showToast(context, R.string.i3);
                    }
                } else if (response.code() == 503) {
                    ToastUtils.showServiceUnavailable(context);
                } else {
                    ToastUtils.showToast(context, R.string.i3);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                ToastUtils.showToast(context, R.string.i3);
            }
        });
    }

    /**
     * Same flow as submitCampaign, but it sets lotteryId and, on success, opens a dialog before
     * navigating.
     */
    private void submitLottery() {
        RegistrationRequest request = new RegistrationRequest();
        form.uuid = user.getUuid();
        form.lotteryId = lotteryValue;
        request.data = form;

        AccountApi.getService().registerLottery(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().equals("true")) {
                        // Request code 100 triggers the review prompt in onCloseDialog
                        new DialogCallbacks.Builder(context)
                                .setMessage(R.string.k3)
                                .setPositiveButton(R.string.f1)
                                .setRequestCode(100)
                                .setListener(RegistrationViewModel2.this)
                                .show();

                        // Navigation happens right after the dialog is shown, without waiting for
                        // it to close. onCloseDialog still runs on this instance because it was
                        // registered as the listener.
                        RegistrationFragment.RegistrationType type = mode;
                        RegistrationFragment.FormType edit = RegistrationFragment.FormType.Update;
                        RegistrationFragment fragment = RegistrationFragment.newInstance(type, edit, form, registrationType, lotteryValue);

                        navigator.showFragment(fragment);
                    } else {
                        ToastUtils.showToast(context, R.string.i3);
                    }
                } else if (response.code() == 503) {
                    ToastUtils.showServiceUnavailable(context);
                } else {
                    ToastUtils.showToast(context, R.string.i3);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                ToastUtils.showToast(context, R.string.i3);
            }
        });
    }

    /**
     * Sends the user's uuid, giftCode and the typed emailInput. The response counts as success
     * only when the body equals the submitted email exactly, using case-sensitive String.equals.
     */
    private void verifyCode() {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.uuid = user.getUuid();
        request.giftCode = giftCode;
        request.email = emailInput;

        AccountApi
                .getService()
                .updateGiftEmail(request)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Timber.d("response %s", response.body());
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().equals(request.email)) {
                                ToastUtils.showToast(context, R.string.r3);

                                // form.email changes only after the server confirms, so the next
                                // fragment shows the accepted address.
                                form.email = emailInput;

                                RegistrationFragment.RegistrationType type = mode;
                                RegistrationFragment.FormType edit = RegistrationFragment.FormType.Update;
                                RegistrationFragment fragment = RegistrationFragment.newInstance(type, edit, form, registrationType, giftCode);

                                navigator.showFragment(fragment);
                            } else {
                                ToastUtils.showToast(context, R.string.i3);
                            }
                        } else if (response.code() == 503) {
                            ToastUtils.showServiceUnavailable(context);
                        } else {
                            ToastUtils.showToast(context, R.string.i3);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                        ToastUtils.showToast(context, R.string.i3);
                    }
                });
    }

    /**
     * Both ids are filled, but in the two modes that reach this method only one of them is
     * non-empty. For example, in Campaign mode with value "c1", campaignId is "c1" and
     * updateCampaignEmail is called; in Lottery mode campaignValue is "" and updateLotteryEmail is
     * called.
     */
    private void sendVerificationCode() {
        String value;

        CouponRequest request = new CouponRequest();
        request.body.uuid = user.getUuid();
        request.body.lotteryId = lotteryValue;
        // Chained assignment: value ends up holding campaignValue, which picks the endpoint below.
        value = request.body.campaignId = campaignValue;
        request.body.email = emailInput;

        if(!value.equals("")){
            AccountApi
                    .getService()
                    .updateCampaignEmail(request)
                    .enqueue(couponCallback);
        } else {
            AccountApi
                    .getService()
                    .updateLotteryEmail(request)
                    .enqueue(couponCallback);
        }

    }

    /**
     * One callback instance serves both email endpoints. It is built as a field initializer, but
     * it reads the final value fields only when a response arrives, after the constructor has set
     * them.
     */
    private Callback<String> couponCallback = new Callback<String>() {
        @Override
        public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
            if (response.isSuccessful() && response.body() != null) {
                if (response.body().equals("true")) {
                    ToastUtils.showToast(context, R.string.r3);

                    // Picks the same non-empty value that chose the endpoint in
                    // sendVerificationCode, so the next fragment gets the lottery or campaign id
                    // that was used.
                    String newValue = campaignValue.equals("")
                            ? lotteryValue
                            : campaignValue;

                    form.email = emailInput;

                    RegistrationFragment.RegistrationType type = mode;
                    RegistrationFragment.FormType edit = RegistrationFragment.FormType.Update;
                    RegistrationFragment fragment = RegistrationFragment.newInstance(type, edit, form, registrationType, newValue);

                    navigator.showFragment(fragment);
                } else {
                    ToastUtils.showToast(context, R.string.i3);
                }
            } else if (response.code() == 503) {
                ToastUtils.showServiceUnavailable(context);
            } else {
                ToastUtils.showToast(context, R.string.i3);
            }
        }

        @Override
        public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
            ToastUtils.showToast(context, R.string.i3);
        }
    };

    /**
     * Re-runs the setters on the current form values so that error messages appear even for fields
     * the user never touched. Every setter in an active branch is called before isValid is
     * narrowed, so all failing fields show their errors at once. The base check covers four
     * fields; Lottery mode adds name and address, and the offline type adds code, organization and
     * zip.
     */
    private boolean validateForm() {
        setLastName(form.lastName);
        setFirstName(form.firstName);
        setPhone(form.phone);
        setEmail(form.email);

        boolean isValid = TextUtils.isEmpty(lastNameError)
                && TextUtils.isEmpty(firstNameError)
                && TextUtils.isEmpty(phoneError)
                && TextUtils.isEmpty(emailError);

        if(mode == RegistrationFragment.RegistrationType.Lottery) {
            setName(form.name);
            setAddress(form.address);

            if (isValid) {
                isValid = TextUtils.isEmpty(nameError)
                        && TextUtils.isEmpty(addressError);
            }
        }

        // Uses the same "O" test as the constructor's isOffline rather than reading that public
        // field, which can be changed from outside.
        if (registrationType.equals("O")) {
            setCode(form.code);
            setOrganization(form.organization);
            setZip(form.zip);


            if (isValid) {
                isValid = TextUtils.isEmpty(codeError)
                        && TextUtils.isEmpty(organizationError)
                        && TextUtils.isEmpty(zipError);
            }
        }

        return isValid;
    }

    @Bindable
    public String getName() {
        return form.name;
    }

    public String getNameError() {
        return nameError;
    }

    @Bindable
    public String getLastName() {
        return form.lastName;
    }

    public String getLastNameError() {
        return lastNameError;
    }

    @Bindable
    public String getFirstName() {
        return form.firstName;
    }

    public String getFirstNameError() {
        return firstNameError;
    }

    @Bindable
    public String getPhone() {
        return form.phone;
    }

    public String getPhoneError() {
        return phoneError;
    }

    @Bindable
    public String getEmail() {
        return form.email;
    }

    public String getEmailError() {
        return emailError;
    }

    @Bindable
    public String getAddress() {
        return form.address;
    }

    public String getAddressError() {
        return addressError;
    }

    @Bindable
    public String getCode() {
        return form.code;
    }

    public String getCodeError() {
        return codeError;
    }

    @Bindable
    public String getOrganization() {
        return form.organization;
    }

    public String getOrganizationError() {
        return organizationError;
    }

    @Bindable
    public String getZip() {
        return form.zip;
    }

    public String getZipError() {
        return zipError;
    }

    @Bindable
    public String getSelection() {
        return form.selection;
    }

    @Bindable
    public String getOption() {
        return form.option;
    }

    public String[] getOptions() {
        return options;
    }

    public String getOptionLabel() {
        return optionLabel;
    }

    public String getEmailInput() {
        return emailInput;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Validation runs first. The network call happens only after the positive button of the
     * confirmation dialog, through onConfirmDialog.
     */
    public void onSubmitClicked() {
        context.playTapSound();

        if (validateForm()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(context.getString(R.string.l3));
            builder.setNegativeButton(R.string.e1, (dialog, which) -> onCancelDialog(dialog, which));
            builder.setPositiveButton(R.string.f1, (dialog, which) -> onConfirmDialog(dialog, which));
            builder.show();
        } else {
            ToastUtils.showToast(context, R.string.h3);
        }
    }

    public void openAppSettings() {
        context.playTapSound();
        ToastUtils.openAppPage(context, context.getPackageName());
    }

    /**
     * Implemented by the host. showFragment receives the fragment built after each successful
     * call; onBack, onNext and onPolicy come from the matching click handlers; submitForm is
     * reached only after validateForm passes.
     */
    interface Navigator {
        void onBack();

        void showFragment(Fragment fragment);

        void onNext();

        void submitForm(RegistrationData form);

        void onPolicy();
    }

    /**
     * Every field setter follows the same order: store the value, notify it, compute the error,
     * then notify the error. Checks run in priority order and the first failure wins; for example
     * "abc" is non-empty, fails isValidEmail and gets R.string.d3, and isAllowedEmail is never
     * consulted.
     */
    public void setEmail(String email) {
        form.email = email;
        notifyPropertyChanged(BR.email);

        if (TextUtils.isEmpty(form.email)) {
            emailError = context.getString(R.string.W2);
        } else if (!TextValidator.isValidEmail(form.email)) {
            emailError = context.getString(R.string.d3);

        } else if (!TextValidator.isAllowedEmail(form.email)) {
            emailError = context.getString(R.string.e3);

        } else {
            emailError = "";
        }

        notifyPropertyChanged(BR.emailError);
    }

    public void setName(String name) {
        form.name = name;
        notifyPropertyChanged(BR.name);

        if (TextUtils.isEmpty(form.name)) {
            nameError = context.getString(R.string.Z2);
        } else {
            nameError = "";
        }

        notifyPropertyChanged(BR.nameError);
    }

    public void setLastName(String lastName) {
        form.lastName = lastName;
        notifyPropertyChanged(BR.lastName);

        if (TextUtils.isEmpty(form.lastName)) {
            lastNameError = context.getString(R.string.X2);
        } else {
            lastNameError = "";
        }

        notifyPropertyChanged(BR.lastNameError);
    }

    public void setFirstName(String firstName) {
        form.firstName = firstName;
        notifyPropertyChanged(BR.firstName);

        if (TextUtils.isEmpty(form.firstName)) {
            firstNameError = context.getString(R.string.Y2);
        } else {
            firstNameError = "";
        }

        notifyPropertyChanged(BR.firstNameError);
    }

    public void setPhone(String phone) {
        form.phone = phone;
        notifyPropertyChanged(BR.phone);

        // isDigitsOnly rejects any separator or sign, so "090-1234" or "+81..." gets R.string.c3.
        if (TextUtils.isEmpty(form.phone)) {
            phoneError = context.getString(R.string.U2);
        } else if (!TextUtils.isDigitsOnly(form.phone)) {
            phoneError = context.getString(R.string.c3);
        } else {
            phoneError = "";
        }

        notifyPropertyChanged(BR.phoneError);
    }

    public void setAddress(String address) {
        form.address = address;
        notifyPropertyChanged(BR.address);

        if (TextUtils.isEmpty(form.address)) {
            addressError = context.getString(R.string.V2);
        } else {
            addressError = "";
        }

        notifyPropertyChanged(BR.addressError);
    }

    public void setCode(String code) {
        form.code = code;
        notifyPropertyChanged(BR.code);

        if (TextUtils.isEmpty(form.code)) {
            codeError = context.getString(R.string.b3);
        } else if (!TextValidator.isValidCode(form.code)) {
            codeError = context.getString(R.string.g3);
        } else {
            codeError = "";
        }

        notifyPropertyChanged(BR.codeError);
    }

    public void setOrganization(String organization) {
        form.organization = organization;
        notifyPropertyChanged(BR.organization);

        if (TextUtils.isEmpty(form.organization)) {
            organizationError = context.getString(R.string.T2);
        } else {
            organizationError = "";
        }

        notifyPropertyChanged(BR.organizationError);
    }

    public void setZip(String zip) {
        form.zip = zip;
        notifyPropertyChanged(BR.zip);

        if (TextUtils.isEmpty(form.zip)) {
            zipError = context.getString(R.string.a3);
        } else if(!TextValidator.isValidZip(form.zip)){
            zipError = context.getString(R.string.f3);
        } else {
            zipError = "";
        }

        notifyPropertyChanged(BR.zipError);
    }

    /**
     * index must be non-null and within options, or the unboxing or the array access throws. It
     * sends no property notification.
     */
    public void setSelectedIndex(Integer index) {
        selectedIndex = index;
        form.option = options[index];
    }

    /**
     * value must be non-null. The label is recomputed with the same rule the constructor uses, and
     * both the selection and the label are notified.
     */
    public void setSelection(String value) {
        context.playTapSound();

        form.selection = value;

        if (value.equals(context.getResources().getString(R.string.p3))) {
            optionLabel = defaultLabel;
        } else {
            optionLabel = alternateLabel;
        }
        notifyPropertyChanged(BR.selection);
        notifyPropertyChanged(BR.optionLabel);
    }

    /**
     * Runs the same checks as setEmail but writes the shared emailError field. The displayed email
     * error therefore reflects whichever of the two setters ran last, and form.email is left
     * unchanged.
     */
    public void setEmailInput(String value) {
        emailInput = value;
        notifyPropertyChanged(BR.emailInput);

        if (TextUtils.isEmpty(emailInput)) {
            emailError = context.getString(R.string.W2);
        } else if (!TextValidator.isValidEmail(emailInput)) {
            emailError = context.getString(R.string.d3);

        } else if (!TextValidator.isAllowedEmail(emailInput)) {
            emailError = context.getString(R.string.e3);

        } else {
            emailError = "";
        }

        notifyPropertyChanged(BR.emailError);
    }

    public void onBackClicked() {
        context.playTapSound();

        navigator.onBack();
    }

    /**
     * Only request code 100 is handled. Two resource booleans choose one of three paths: j and m
     * both true shows RatingDialog, j true with m false shows RatingPrompt, and j false goes to
     * ReviewRequester.
     */
    @Override
    public void onCloseDialog(int requestCode, Bundle dialogExtras) {
        if (requestCode == 100) {
            if (context.getResources().getBoolean(R.bool.j)) {
                if (context.getResources().getBoolean(R.bool.m)) {
                    new RatingDialog(context).show(context);
                } else {
                    RatingPrompt.show(context);
                }
            } else {
                ReviewRequester.getInstance(context).requestReview(context);
            }
        }
    }

    public boolean isNotOffline() {
        return isOnline;
    }

    /**
     * Re-applying the current emailInput forces validation even if the user never typed. A null
     * emailInput counts as empty and produces the R.string.W2 error.
     */
    public void onSubmitCoupon() {
        context.playTapSound();
        setEmailInput(emailInput);

        if (TextUtils.isEmpty(emailError)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(context.getString(R.string.m3));
            builder.setNegativeButton(R.string.e1, (dialog, which) -> onCancelCoupon(dialog, which));
            builder.setPositiveButton(R.string.f1, (dialog, which) -> onConfirmCoupon(dialog, which));
            builder.show();
        } else {
            ToastUtils.showToast(context, R.string.h3);
        }
    }

    public void onTermsClicked() {
        context.playTapSound();

        navigator.onNext();
    }

    public void onPolicyClicked() {
        context.playTapSound();

        navigator.onPolicy();
    }

    /**
     * Uses the same validation as onSubmitClicked, but on success hands the form to the navigator
     * instead of opening a confirmation dialog.
     */
    public void onNextClicked() {
        context.playTapSound();

        if (validateForm()) {
            navigator.submitForm(form);
        } else {
            ToastUtils.showToast(context, R.string.h3);
        }
    }
}
