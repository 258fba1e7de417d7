/*
 * Builds bindings straight from inflated views and checks which views their fields find, when
 * pending bindings run and how they observe a model. Each test inflates with the app theme and
 * passes a null component to the binding's constructor. The main looper is idled wherever a rebind
 * is scheduled rather than run at once.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

import binding.SettingsDetailBinding;
import settingsdetail.SettingsDetailViewModel;

/** The bindings find their views in the layouts and apply their values on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * The theme wrapper lets themed attributes resolve; no activity host is needed.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));

    @Test
    public void dialogBindingFindsItsViewsAndSetsItsText() {
        View root = inflater.inflate(2131558689, null, false);
        // A freshly constructed binding has pending bindings, which the checks below confirm
        // before and after the looper runs.
        CardTextButtonBinding binding = new CardTextButtonBinding(null, root);

        assertEquals(2131363035, binding.title.getId());
        assertEquals(2131363501, binding.actionButton.getId());
        assertNull(binding.subtitle.getTag());
        // Constructing the binding ties it to its root view, so getBinding returns this very
        // instance.
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertTrue(binding.hasPendingBindings());

        // Idling runs the scheduled rebind, which clears the pending flag and writes the subtitle
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
        assertEquals(root.getResources().getString(2131886378), binding.subtitle.getText().toString());
    }

    @Test
    public void variableChangeRebindsOnTheMainThread() {
        ImageTextBindingImpl binding = new ImageTextBindingImpl(null, inflater.inflate(2131558524, null, false));
        // Applies the default value at once, which leaves the rotation at 0.
        binding.executePendingBindings();
        assertEquals(0f, binding.icon.getRotation(), 0f);

        // The setter only schedules a rebind, so the looper must run before the icon shows 180.
        binding.setRotated(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(180f, binding.icon.getRotation(), 0f);

        // setVariable reports whether this binding has a variable with that id. Per the
        // assertions, 37 is accepted and its false value undoes the rotation, while 36 is refused.
        assertTrue(binding.setVariable(37, false));
        assertFalse(binding.setVariable(36, true));
        binding.executePendingBindings();
        assertEquals(0f, binding.icon.getRotation(), 0f);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePauseDialogGivesTheSameRolesOneSlotLater() {
        SwitchesCardAltBindingImpl binding = new SwitchesCardAltBindingImpl(null, inflater.inflate(2131558701, null, false));

        assertEquals(R.id.stop_mime_words, binding.firstSwitch.getId());
        assertEquals(R.id.listen_word_switch, binding.secondSwitch.getId());
        assertEquals(R.id.switch_icon1, binding.thirdSwitch.getId());
        assertEquals(R.id.switch2_container, binding.fourthButton.getId());
    }

    /**
     * Holds the first binding only weakly and the second strongly. It then requests garbage
     * collection up to 50 times, 10 ms apart, until the first binding is cleared.
     */
    @Test
    public void aModelThatOutlivesItsViewsNeitherKeepsTheirBindingNorMissesTheNewOne() throws Exception {
        SettingsDetailViewModel model = new SettingsDetailViewModel();
        WeakReference<SettingsDetailBinding> old = new WeakReference<>(bind(model));
        // The screen's views are rebuilt: a new binding observes the same model.
        SettingsDetailBinding current = bind(model);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && old.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        // The model must not keep the old binding reachable through its observers.
        assertNull(old.get());

        // The change must still reach the live binding, whose back button is then disabled.
        model.transitioning.set(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(current.backButton.isEnabled());
    }

    /**
     * The returned binding is the only strong reference the caller gets, which the weak-reference
     * check above relies on.
     */
    private SettingsDetailBinding bind(SettingsDetailViewModel model) {
        SettingsDetailBinding binding = new SettingsDetailBinding(null, inflater.inflate(R.layout.w0, null, false));
        binding.setViewModel(model);
        return binding;
    }
}
