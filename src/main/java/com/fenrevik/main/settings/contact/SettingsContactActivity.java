/*
 * Shows a contact screen with an expandable list of help topics and an email button. onCreate
 * loads two parallel string arrays from resources, titles and texts, which the inner adapter
 * serves as groups with one child each. The email button opens a mail composer prefilled with
 * device and app details, and shows a toast if building or sending the message fails. The activity
 * sets an OK result as soon as it is created, so every way of closing it reports RESULT_OK.
 */
package com.fenrevik.main.settings.contact;

import databinding.SettingsContactBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.util.ToastUtils;

import account.User;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.ad.AppOpenManager;
import com.fenrevik.base.BaseActivity;

public class SettingsContactActivity extends BaseActivity {

    private SettingsContactBinding binding;
    private String[] groupTitles;
    private String[] childItems;

    /**
     * Any exception while building or sending the intent, such as a null user or no app handling
     * the send action, ends in an error toast instead of a crash.
     */
    private void sendEmail() {
        try {
            User user = getFenrevikApplication().getUser();

            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_email_address)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject, getAppName()));
            // The body fills the contact_email_body format with a label, the device model, the OS
            // release, the app version name and code, and the user's uuid, in that argument order.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_email_body,
                    getString(R.string.contact_email_label),
                    Build.MODEL, Build.VERSION.RELEASE,
                    user.getAppVersion(), user.getAppVersionCode(),
                    user.getUuid()));
            logAndStartActivity(this, intent);
        } catch (Exception e) {
            ToastUtils.showToast(this, R.string.contact_email_error);
        }
    }

    private void onEmailClick(View view) {
        AppOpenManager.Companion.setEnabled(true);
        playTapSound();
        sendEmail();
    }

    private void onBackClick(View view) {
        playTapSound();
        finish();
    }

    /**
     * Request code 7 is passed through logAndStartBaseActivity.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingsContactActivity.class);
        logAndStartBaseActivity(activity, intent, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring exists only from Lollipop on, so older versions keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.settings_status_bar));
        }
        // Set before anything else so the system back key, the close button and the back button
        // all return RESULT_OK.
        setResult(Activity.RESULT_OK);

        // The adapter indexes childItems by group position, so the texts array needs at least as
        // many entries as the titles array, or expanding a later group throws.
        groupTitles  = getResources().getStringArray(R.array.contact_group_titles);
        childItems   = getResources().getStringArray(R.array.contact_child_texts);

        binding = DataBindingUtil.setContentView(this, R.layout.settings_contact);

        binding.emailButton.setOnClickListener(this::onEmailClick);
        // Unlike the back button, close finishes without a tap sound.
        binding.closeButton.setOnClickListener(view -> finish());

        binding.contactList.setAdapter(new ContactAdapter(this));

        binding.backButton.setOnClickListener(this::onBackClick);
    }

    // Logs the call, then delegates to Activity.startActivity
    public static void logAndStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns here without starting anything.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call, then delegates to BaseActivity.startActivity
    public static void logAndStartBaseActivity(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BaseActivity.startActivity(activity, intent, requestCode);
    }

    private class ContactAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        public ContactAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return groupTitles.length;
        }

        @Override
        public int getChildrenCount(int i) {
            // Every topic has exactly one child, its text.
            return 1;
        }

        @Override
        public String getGroup(int i) {
            return groupTitles[i];
        }

        @Override
        public String getChild(int i, int i1) {
            // The child position is ignored; a group's single child is the text at the same index
            // as its title.
            return childItems[i];
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
            // Reuses convertView when the list offers one and inflates a new row only otherwise.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.contact_group_item, viewGroup, false);
            }
            TextView text = view.findViewById(R.id.contact_group_text);
            text.setText(getGroup(i));
            // The tag carries the group position; child rows use the child position instead, which
            // is always 0 here.
            view.setTag("GROUP" + i);
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.contact_child_item, viewGroup, false);
            }
            TextView text = view.findViewById(R.id.contact_child_text);
            text.setText(getChild(i, i1));
            view.setTag("CHILD" + i1);
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }
}
