package legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.SettingsDetailActivity.LegalDocument;

/**
 * Shows one legal document (terms of use or privacy policy) as scrolling text.
 */
public class LegalFragment extends Fragment {

    private static final String ARG_DOCUMENT = "arg_legal_document";

    public static LegalFragment newInstance(LegalDocument document) {
        LegalFragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DOCUMENT, document.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.legal_fragment, container, false);
        LegalDocument document = LegalDocument.values()[requireArguments().getInt(ARG_DOCUMENT)];
        TextView text = root.findViewById(R.id.legal_text);
        text.setText(document == LegalDocument.Agreement ? R.string.legal_agreement_text : R.string.legal_policy_text);
        return root;
    }
}
