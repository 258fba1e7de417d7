/*
 * Binding model for eight app tiles. The constructor reads the puzzle preference store once and,
 * per app, picks one of two labels and colors. The first pair applies when a device uuid is stored
 * for that app and the user is not flagged as deleted; `AccountPresenter` writes those uuids when
 * the account is `Done`. The `open*Store` methods are click handlers that play a tap sound, show
 * the app's toast, log an `Open_Store` event naming the app, and call
 * `AppOpenManager.disableAppResumeWithActivity(true)`. All values are final, so a tile changes
 * only when a new instance is built.
 */
package com.fenrevik.main.settings.detail.account;

import androidx.core.content.ContextCompat;

import app.util.AnalyticsLogger;
import app.util.PreferenceStore;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.ad.AppOpenManager;
import com.fenrevik.base.BaseActivity;

public class AppStoreTiles {

	/**
	 * Kept only for the click handlers.
	 */
	private BaseActivity activity;

	/**
	 * Each title is either `R.string.a` or `R.string.b`.
	 */
	public final String numplTitle;
	public final String logicTitle;
	public final String crossTitle;
	public final String linkTitle;
	public final String coloringTitle;
	public final String jigsawTitle;
	public final String slideTitle;
	public final String solitaireTitle;

	/**
	 * Resolved color ints, not resource ids, ready for direct binding.
	 */
	public final int numplColor;
	public final int logicColor;
	public final int crossColor;
	public final int linkColor;
	public final int coloringColor;
	public final int jigsawColor;
	public final int slideColor;
	public final int solitaireColor;

	AppStoreTiles(BaseActivity activity) {
		this.activity = activity;
		PreferenceStore pref = PreferenceStore.getPuzzleStore(activity);
		String available = activity.getString(R.string.a);
		String coming = activity.getString(R.string.b);
		int availableColor = ContextCompat.getColor(activity, R.color.E);
		int comingColor = ContextCompat.getColor(activity, R.color.d);

		// The deleted flag overrides every uuid. For example, `uuid_numpl` stored with
		// `deleted_user` true still gives the second label and color.
		boolean isDeleted = pref.getBoolean("deleted_user", false);
		// A missing key reads as the default, so an app never registered and an app with an empty
		// stored value both get the second pair.
		if (!pref.getString("uuid_numpl", "").equals("") && !isDeleted) {
			numplTitle = available;
			numplColor = availableColor;
		} else {
			numplTitle = coming;
			numplColor = comingColor;
		}
		if (!pref.getString("uuid_logic", "").equals("") && !isDeleted) {
			logicTitle = available;
			logicColor = availableColor;
		} else {
			logicTitle = coming;
			logicColor = comingColor;
		}
		if (!pref.getString("uuid_cross", "").equals("") && !isDeleted) {
			crossTitle = available;
			crossColor = availableColor;
		} else {
			crossTitle = coming;
			crossColor = comingColor;
		}
		if (!pref.getString("uuid_link", "").equals("") && !isDeleted) {
			linkTitle = available;
			linkColor = availableColor;
		} else {
			linkTitle = coming;
			linkColor = comingColor;
		}
		if (!pref.getString("uuid_coloring", "").equals("") && !isDeleted) {
			coloringTitle = available;
			coloringColor = availableColor;
		} else {
			coloringTitle = coming;
			coloringColor = comingColor;
		}
		if (!pref.getString("uuid_jigsaw", "").equals("") && !isDeleted) {
			jigsawTitle = available;
			jigsawColor = availableColor;
		} else {
			jigsawTitle = coming;
			jigsawColor = comingColor;
		}
		if (!pref.getString("uuid_slide", "").equals("") && !isDeleted) {
			slideTitle = available;
			slideColor = availableColor;
		} else {
			slideTitle = coming;
			slideColor = comingColor;
		}
		if (!pref.getString("uuid_solitaire", "").equals("") && !isDeleted) {
			solitaireTitle = available;
			solitaireColor = availableColor;
		} else {
			solitaireTitle = coming;
			solitaireColor = comingColor;
		}
	}

	/**
	 * Every handler below repeats these four steps and differs only in the toast string and the
	 * logged app name.
	 */
	public void openNumplStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.f2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "numpl");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	public void openLogicStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.e2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "logic");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	public void openCrossStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.b2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "cross");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	public void openLinkStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.d2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "link");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	public void openColoringStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.a2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "coloring");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	public void openJigsawStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.c2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "jigsaw");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	public void openSlideStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.g2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "slide");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

	/**
	 * Last of the eight handlers. Each must match a tile binding in the layout.
	 */
	public void openSolitaireStore() {
		activity.playTapSound();
		ToastUtils.showToast(activity, activity.getString(R.string.h2));
		AnalyticsLogger.logEventParam(activity, "Open_Store", "App", "solitaire");
		AppOpenManager.Companion.disableAppResumeWithActivity(true);
	}

}
