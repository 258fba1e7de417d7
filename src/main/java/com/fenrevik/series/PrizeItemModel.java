/*
 * Turns one SeriesItem into the strings, colours, drawables and visibility flags a prize card's
 * layout binds to, all fixed in the constructor from the item, the game type and a per-game stored
 * preference. Only observableTitle changes afterwards: refreshTitle re-reads the prize's time
 * text, and PrizeAdapter's timer calls it every second through its holders. The click handlers
 * play the tap sound, then either hand the prize id to the OpenAppListener or open the prize URL
 * with a view intent, and both set AppOpenManager to skip its next ad.
 */
package com.fenrevik.series;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.ToastUtils;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;
import com.fenrevik.ad.AppOpenManager;
import com.fenrevik.base.BaseActivity;

import java.util.HashMap;

import timber.log.Timber;

public class PrizeItemModel {
	/**
	 * Implemented by TabFragment, which launches the tab's game app or its store page.
	 */
	interface OpenAppListener {
		void openApp(String prizeId);
	}

	private BaseActivity context;
	private OpenAppListener listener;

	public final String prizeId;
	public final SeriesItem prize;
	public final String title;
	public final String url;
	public final String subtitle;
	public final String footerText;
	public final String statusText;
	public final int backgroundColor;
	public final int statusColor;
	public final Drawable activeIcon;
	public final Drawable inactiveIcon;
	public final Drawable statusDrawable;
	public final Drawable backgroundIcon;
	public final int badgeVisibility;
	public final int uuidVisibility;
	public final int lockVisibility;
	public final int claimVisibility;
	public final int openVisibility;
	public final int statusIconVisibility;
	/**
	 * The one bound value that changes after construction; it starts as the time text and is reset
	 * by refreshTitle.
	 */
	public final ObservableField<String> observableTitle = new ObservableField<>();

	PrizeItemModel(BaseActivity activity, OpenAppListener listener, SeriesItem prize, SeriesActivity.GameType gameType) {
		this.context = activity;
		this.listener = listener;
		this.prize = prize;

		prizeId = prize.prize.code;
		title = prize.prize.getTitle(context);
		url = prize.prize.getLinkText(context);
		subtitle = prize.prize.getSubtitle(context);
		observableTitle.set(prize.prize.getTimeText(context));

		// Items of type 2 always show the status icon and hide both the claim and open buttons;
		// status text and colour depend only on whether remainingCount is above zero, so a count
		// of 0 or below takes the second pair.
		if (prize.type == 2) {
			statusIconVisibility = View.VISIBLE;
			statusDrawable = ToastUtils.getDrawable(context, R.drawable.s);
			claimVisibility = openVisibility = View.GONE;
			if (prize.prize.remainingCount > 0) {
				statusText = activity.getString(R.string.e0);
				statusColor = ContextCompat.getColor(activity, R.color.E);
			} else {
				statusText = activity.getString(R.string.f0);
				statusColor = ContextCompat.getColor(activity, R.color.d);
			}
		} else {
			// For other types exactly one of the claim and open buttons is visible: open when
			// isAvailable is true, claim otherwise.
			statusIconVisibility = View.GONE;
			statusText = prize.prize.getStatusText(context);
			statusColor = ContextCompat.getColor(activity, R.color.E);
			if (prize.prize.isAvailable()) {
				statusDrawable = ToastUtils.getDrawable(context, R.drawable.t);
				claimVisibility = View.GONE;
				openVisibility = View.VISIBLE;
			} else {
				statusDrawable = ToastUtils.getDrawable(context, R.drawable.u);
				claimVisibility = View.VISIBLE;
				openVisibility = View.GONE;
			}
		}

		badgeVisibility = prize.prize.hasBadge() ? View.VISIBLE : View.GONE;
		lockVisibility = prize.prize.isLocked() ? View.VISIBLE : View.GONE;

		PreferenceStore pref = PreferenceStore.getPuzzleStore(context);
		String uuid;
		String gameName;
		// Each game type picks its own preference key, game name and pair of icons; SLIDE shares
		// the default branch, so any value without a case gets the SLIDE resources.
		switch (gameType) {
			case CROSS:
				uuid = pref.getString("uuid_cross", "");
				gameName = context.getString(R.string.K);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.w);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.k);
				break;
			case COLORING:
				uuid = pref.getString("uuid_coloring", "");
				gameName = context.getString(R.string.J);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.v);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.j);
				break;
			case JIGSAW:
				uuid = pref.getString("uuid_jigsaw", "");
				gameName = context.getString(R.string.L);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.x);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.l);
				break;
			case LINK:
				uuid = pref.getString("uuid_link", "");
				gameName = context.getString(R.string.M);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.y);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.m);
				break;
			case LOGIC:
				uuid = pref.getString("uuid_logic", "");
				gameName = context.getString(R.string.N);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.z);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.n);
				break;
			case NUMPL:
				uuid = pref.getString("uuid_numpl", "");
				gameName = context.getString(R.string.O);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.A);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.o);
				break;
			case SOLITAIRE:
				uuid = pref.getString("uuid_solitaire", "");
				gameName = context.getString(R.string.R);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.C);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.r);
				break;
			case SLIDE:
			default:
				uuid = pref.getString("uuid_slide", "");
				gameName = context.getString(R.string.P);
				activeIcon = ToastUtils.getDrawable(context, R.drawable.B);
				inactiveIcon = ToastUtils.getDrawable(context, R.drawable.q);
				break;
		}

		// The preference lookup defaults to an empty string, so a missing key hides the id view;
		// INVISIBLE rather than GONE keeps its space in the layout.
		uuidVisibility = uuid.equals("") ? View.INVISIBLE : View.VISIBLE;

		// Only SLIDE gets its own background drawable and colour; every other type uses the shared
		// pair.
		if (gameType == SeriesActivity.GameType.SLIDE) {
			backgroundIcon = ToastUtils.getDrawable(context, R.drawable.Y);
			backgroundColor = ContextCompat.getColor(context, R.color.D);
		} else {
			backgroundIcon = ToastUtils.getDrawable(context, R.drawable.i);
			backgroundColor = ContextCompat.getColor(context, R.color.d);
		}

		// The footer string is formatted with the game name chosen in the switch above.
		footerText = context.getString(R.string.R3, gameName);
	}

	public String getStatus() {
		return String.valueOf(prize.prize.getStatus());
	}

	/**
	 * Without a listener the tap sound still plays, but nothing opens and the ad flag is left
	 * unchanged. The listener receives prize.prize.id, not the code held in prizeId.
	 */
	public void onOpenClicked() {
		context.playTapSound();
		if (listener != null) {
			listener.openApp(prize.prize.id);
			AppOpenManager.Companion.setSkipNextAd(true);
		}
	}

	public void onDetailClicked() {
		Timber.d("PrizeID:%s url:%s", prize.prize.id, prize.prize.url);
		context.playTapSound();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prize.prize.url));
		startActivityLogged(context, intent);

		HashMap<String, Object> params = new HashMap<>();
		params.put("PrizeID", prize.prize.id);
		params.put("URL", prize.prize.url);
		AnalyticsLogger.logEventParams(context, "Prize_Detail", params);
		AppOpenManager.Companion.setSkipNextAd(true);
	}

	/**
	 * Re-reads the time-dependent text of the prize into the observable field.
	 */
	void refreshTitle() {
		observableTitle.set(prize.prize.getTimeText(context));
	}

	// Logs the call before delegating the launch; a null intent is ignored.
	public static void startActivityLogged(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
