/*
 * Fills eight TextView tiles, each with a title and text colour taken from AppStoreTiles. Tapping
 * a tile calls that tile's open…Store method. setTiles subscribes to nothing and only requests a
 * single rebind. The tile values are therefore read when setTiles or another invalidateAll runs,
 * and later changes to AppStoreTiles fields stay unseen until then.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenrevik.R;
import com.fenrevik.main.settings.detail.account.AppStoreTiles;

/** Binds account_reg_apps: one tile per app of the series, with its state and store button. */
public class AccountRegAppsBinding extends ObservingBinding {

    private final TextView numpl;
    private final TextView logic;
    private final TextView cross;
    private final TextView link;
    private final TextView coloring;
    private final TextView jigsaw;
    private final TextView slide;
    private final TextView solitaire;
    /**
     * Null until setTiles is called; bindViews does nothing while it is null.
     */
    private AppStoreTiles tiles;

    public AccountRegAppsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        numpl = root.findViewById(R.id.tile_numpl);
        logic = root.findViewById(R.id.tile_logic);
        cross = root.findViewById(R.id.tile_cross);
        link = root.findViewById(R.id.tile_link);
        coloring = root.findViewById(R.id.tile_coloring);
        jigsaw = root.findViewById(R.id.tile_jigsaw);
        slide = root.findViewById(R.id.tile_slide);
        solitaire = root.findViewById(R.id.tile_solitaire);
        // Each listener reads the tiles field when clicked, so it always uses the object from the
        // latest setTiles.
        numpl.setOnClickListener(v -> tiles.openNumplStore());
        logic.setOnClickListener(v -> tiles.openLogicStore());
        cross.setOnClickListener(v -> tiles.openCrossStore());
        link.setOnClickListener(v -> tiles.openLinkStore());
        coloring.setOnClickListener(v -> tiles.openColoringStore());
        jigsaw.setOnClickListener(v -> tiles.openJigsawStore());
        slide.setOnClickListener(v -> tiles.openSlideStore());
        solitaire.setOnClickListener(v -> tiles.openSolitaireStore());
    }

    public static AccountRegAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.account_reg_apps, parent, attachToParent);
    }

    public void setTiles(AppStoreTiles tiles) {
        this.tiles = tiles;
        // Called with no arguments, observe drops any earlier subscriptions and just marks the
        // binding dirty and requests a rebind.
        observe();
    }

    @Override
    protected void bindViews() {
        // The binding starts dirty, so a rebind can run before setTiles; this guard covers that
        // first pass.
        if (tiles == null) {
            return;
        }
        bindTile(numpl, tiles.numplTitle, tiles.numplColor);
        bindTile(logic, tiles.logicTitle, tiles.logicColor);
        bindTile(cross, tiles.crossTitle, tiles.crossColor);
        bindTile(link, tiles.linkTitle, tiles.linkColor);
        bindTile(coloring, tiles.coloringTitle, tiles.coloringColor);
        bindTile(jigsaw, tiles.jigsawTitle, tiles.jigsawColor);
        bindTile(slide, tiles.slideTitle, tiles.slideColor);
        bindTile(solitaire, tiles.solitaireTitle, tiles.solitaireColor);
    }

    /**
     * setText skips a title that is already shown, while the colour is written on every bind.
     */
    private static void bindTile(TextView tile, String title, int color) {
        setText(tile, title);
        tile.setTextColor(color);
    }
}
