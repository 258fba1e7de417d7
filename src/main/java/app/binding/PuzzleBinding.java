package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the landscape activity_puzzle, which holds the same views in the same slots as the portrait
 * layout, so the portrait binding's lookups and expressions apply unchanged.
 */
public class PuzzleBinding extends PuzzleFragmentBinding {
    public PuzzleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
