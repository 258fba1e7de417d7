/*
 * Base screen class that tags each launched activity with a random id and a background-music type
 * carried in intent extras, then uses that id to register and unregister the screen with
 * BaseApplication as it resumes, pauses and is destroyed. The static startActivity helpers write
 * the extras and register the id at launch, and onCreate reads them back, making a fresh id when
 * none was passed. Starting and stopping music and playing sound effects are all delegated to the
 * application, which always gets the stored music type.
 */
package com.fenrevik.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.fenrevik.R;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import sound.BackgroundMusic;
import sound.BackgroundMusic.BgmType2;
import graphics.BackgroundDrawable;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Extra key for the random UUID string that identifies a launched screen; written by the
     * launch helpers and read in onCreate.
     */
    private static final String INTENT_KEY_ACTIVITY_ID = "activity_id";

    /**
     * Extra key for the music type, stored as the enum ordinal rather than the enum itself.
     */
    private static final String INTENT_KEY_BGM_TYPE = "bgm_type";

    /**
     * Key used in every addActiveActivity and removeActiveActivity call; onCreate makes sure it is
     * non-null.
     */
    private String mActivityId;

    /**
     * Music type for this screen, decoded in onCreate and passed to the application on music
     * start, stop and every sound effect.
     */
    public BackgroundMusic.BgmType2 mBgmType;

    /**
     * When false, onResume skips starting music; pause and destroy still call
     * stopMusicIfBackground.
     */
    public  Boolean mShouldPlayBgm = true;

    public String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Casts without a check, so the manifest's application class must be a BaseApplication or this
     * throws ClassCastException.
     */
    public BaseApplication getFenrevikApplication() {
        return (BaseApplication)getApplication();
    }

    /**************************************************************
     * 同期有無
     **************************************************************/
    public boolean isNeededSync() {
        // The sync flag lives in the application, so every screen shares it; these three methods
        // only forward to it.
        return getFenrevikApplication().isNeededSync();
    }

    public void setNeedSync() {
        getFenrevikApplication().setNeedSync();
    }

    public void sync() {
        getFenrevikApplication().sync();
    }

    //**********************************************************
    //* 遷移系
    //**********************************************************
    protected static void startActivity(final Fragment fragment, final Intent intent, int requestCode) {
        // Fragment launches carry only an id and no music type, so the started screen falls back
        // to OTHER in onCreate. The id is registered right after the start call, before the new
        // screen exists.
        String activityId = UUID.randomUUID().toString();
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        loggedFragmentStartForResult(fragment, intent, requestCode);
        BaseApplication.addActiveActivity(activityId);
    }

    /**
     * Routes through loggedStartActivity with OTHER, which then calls the four-argument overload
     * below.
     */
    protected static void startActivity(final Activity activity, final Intent intent, int requestCode) {
        loggedStartActivity(activity, intent, requestCode, BgmType2.OTHER);
    }
    protected static void startActivity(final Activity activity, final Intent intent, int requestCode, BgmType2 bgmType) {
        // Both extras go on the intent before it is started; the id is then registered at once, so
        // the screen counts as active before its own onResume adds it again.
        intent.putExtra(INTENT_KEY_BGM_TYPE, bgmType.ordinal());
        String activityId = UUID.randomUUID().toString();
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        loggedActivityStartForResult(activity, intent, requestCode);
        BaseApplication.addActiveActivity(activityId);
    }

    // Logs the call and skips it when there is no intent
    public static void loggedActivityStartForResult(Activity activity, Intent intent, int requestCode) {
        // Logs a fixed debug line through Logger before the null check, so the line is written
        // even when nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and skips it when there is no intent
    public static void loggedFragmentStartForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    // Logs the call and skips it when there is no intent
    public static void loggedStartActivity(Activity activity, Intent intent, int requestCode, BgmType2 bgmType) {
        // Unlike the two helpers above, this one goes back through the four-argument
        // startActivity, so the id and music extras are added before launch.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;ILa8/f$a;)V");
        if (intent == null) {
            return;
        }
        startActivity(activity, intent, requestCode, bgmType);
    }
    //**********************************************************

    @Override
    public void onBackPressed() {
        // The tap sound is requested before the default back handling, which may finish the
        // screen.
        playTapSound();
        super.onBackPressed();
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar colour can only be set from Lollipop on; older versions keep the theme
            // default.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        }
        Intent intent = getIntent();

        mActivityId = intent.getStringExtra(INTENT_KEY_ACTIVITY_ID);
        // A screen started without this extra, such as through the fragment helper, gets OTHER.
        int defaultValue = BgmType2.OTHER.ordinal();
        int bgmTypeOrdinal = intent.getIntExtra(INTENT_KEY_BGM_TYPE, defaultValue);

        // Without an id from the intent a fresh one is made, so the add and remove calls always
        // use a non-null key.
        if (mActivityId == null) {
            mActivityId = UUID.randomUUID().toString();
        }

        // Indexes values() directly, so the stored ordinal must come from this same enum.
        mBgmType = BgmType2.values()[bgmTypeOrdinal];
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers on every resume, so a screen removed in onPause is counted again when it
        // returns to the front.
        BaseApplication.addActiveActivity(mActivityId);
        if(mShouldPlayBgm) {
            getFenrevikApplication().startMusic(mBgmType);
        }

    }

    @Override
    protected void onPause() {
        // While finishing, removal and the music stop are left to onDestroy, so a closing screen
        // stays registered until it is destroyed.
        if (!isFinishing()) {
            BaseApplication.removeActiveActivity(mActivityId);
            getFenrevikApplication().stopMusicIfBackground(mBgmType);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Also runs when onPause already removed the id (a screen paused without finishing and
        // later destroyed), so the same id may be removed twice.
        BaseApplication.removeActiveActivity(mActivityId);
        getFenrevikApplication().stopMusicIfBackground(mBgmType);
        super.onDestroy();
    }

    public void playTapSound() {
        playSe(BaseApplication.SoundEffect.TAP);
    }

    protected void playClearSe() {
        playSe(BaseApplication.SoundEffect.CLEAR);
    }

    public void playSe(@NotNull BaseApplication.SoundEffect sound) {
        getFenrevikApplication().playSe(sound, mBgmType);
    }

    /**************************************************************
     * アプリメインの背景
     **************************************************************/
    protected void setMainBackground() {
        // A missing drawable leaves the view untouched.
        Drawable dw = ContextCompat.getDrawable(this,R.drawable.main_background);
        if(dw == null) {
            return;
        }

        ImageView queueImageView = null;
        // Only an ImageView with id main_background gets the wrapped drawable; layouts without it,
        // or with another view type under that id, are skipped silently.
        if(findViewById(R.id.main_background) instanceof ImageView) {
            queueImageView = (ImageView) findViewById(R.id.main_background);
            queueImageView.setImageDrawable(new BackgroundDrawable(dw));
        }
    }
}
