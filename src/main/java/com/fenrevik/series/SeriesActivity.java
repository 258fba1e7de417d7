/*
 * Hosts the series screen for one game: start packs the game type's ordinal into the intent, and
 * onCreate turns it back into a GameType, inflates the layout and logs analytics events. GameType
 * maps each game to the colour and title resources the fragments use for tabs and the header. The
 * activity forwards its pause, resume and destroy callbacks to the banner ad view in the layout.
 */
package com.fenrevik.series;

import binding.SeriesActivityBinding;
import app.util.AnalyticsLogger;
import com.fenrevik.base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;

public class SeriesActivity extends BaseActivity {

	public enum GameType {
		NUMPL, LOGIC, CROSS, LINK, COLORING, JIGSAW, SLIDE, SOLITAIRE;

		/**
		 * Every constant has a case in both switches; the throwing default runs only if a constant
		 * is added without one.
		 */
		@ColorRes
		int getColorRes() {
			switch (this) {
			case NUMPL:
				return R.color.m;
			case LOGIC:
				return R.color.l;
			case CROSS:
				return R.color.g;
			case LINK:
				return R.color.k;
			case COLORING:
				return R.color.f;
			case JIGSAW:
				return R.color.j;
			case SLIDE:
				return R.color.n;
			case SOLITAIRE:
				return R.color.o;
			default:
				throw new IllegalStateException();
			}
		}

		@StringRes
		int getTitleRes() {
			switch (this) {
			case NUMPL:
				return R.string.I;
			case LOGIC:
				return R.string.H;
			case CROSS:
				return R.string.E;
			case LINK:
				return R.string.G;
			case COLORING:
				return R.string.D;
			case JIGSAW:
				return R.string.F;
			case SLIDE:
				return R.string.Q;
			case SOLITAIRE:
				return R.string.R;
			default:
				throw new IllegalStateException();
			}
		}
	}

	private SeriesActivityBinding binding;
	private GameType gameType;

	public static void start(Activity activity, GameType gameType) {
		Intent intent = new Intent(activity, com.fenrevik.series.SeriesActivity.class);
		// The type travels as its ordinal, so it decodes correctly only while GameType keeps the
		// same constant order.
		intent.putExtra("app_type", gameType.ordinal());
		startActivityLogged(activity, intent, 5);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra defaults to 0, which is NUMPL; an index outside the enum's range throws.
		int appType = getIntent().getIntExtra("app_type", 0);
		this.gameType = GameType.values()[appType];

		this.binding = DataBindingUtil.setContentView(this, R.layout.i0);
		setMainBackground();
		
    	AnalyticsLogger.logViewItem(this, "Series");
    	AnalyticsLogger.logEvent(this, "Series_Start");
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed and paused before the matching super call, but resumed only
		// after super.onResume.
		binding.adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		binding.adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		binding.adView.resume();
	}

	public void setStatusBarColor(int color) {
		// Window.setStatusBarColor exists from API 21; older devices keep their colour.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(color);
		}
	}

	public GameType getGameType() {
		return gameType;
	}

	// Logs the call before delegating the launch; a null intent is ignored.
	public static void startActivityLogged(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		BaseActivity.startActivity(activity, intent, requestCode);
	}
}
