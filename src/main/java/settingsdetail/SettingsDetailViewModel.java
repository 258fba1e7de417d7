package settingsdetail;

import androidx.databinding.ObservableBoolean;

/**
 * State of the settings detail screen: true while a fragment swap runs, when the back button is
 * disabled.
 */
public class SettingsDetailViewModel {

    public final ObservableBoolean transitioning = new ObservableBoolean(false);
}
