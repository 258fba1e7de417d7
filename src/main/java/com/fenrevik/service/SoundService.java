/*
 * Plays background music from a started and bound Android service, with a foreground notification
 * on Android O and later. Static helpers decide whether to start, restart or stop it: startBgm
 * starts the service when it is not running, and otherwise restarts it when the playing keys
 * differ from the keys configured for the requested type. bindAndStart both starts and binds, and
 * the static connection stores the bound service in instance, which pause, resume, stopBgm and
 * stopIfBackground need. onStartCommand reads the music type from the intent and creates one
 * player per configured key.
 */
package com.fenrevik.service;

import sound.BackgroundMusic.BgmType2;
import sound.SoundPlayer;

import analytics.AnalyticsTracker;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.util.ToastUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevik.R;
import com.fenrevik.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class SoundService extends Service {
	/**
	 * Set only through the service connection and cleared by stopBgm. It is null until binding
	 * completes, and while it is null most static helpers do nothing.
	 */
	private static SoundService instance = null;
	/**
	 * Records whether startForeground has run for the current start, so stopSelfSafely can call it
	 * before stopping.
	 */
	private boolean foregroundStarted = false;
	private Intent currentIntent = null;
	private BgmType2 bgmType = BgmType2.PUZZLE;
	/**
	 * Players keyed by raw resource name; the map is set to null in onDestroy.
	 */
	private HashMap<String, SoundPlayer> players = new HashMap<>();

    /**
     * Example: players a and b with configured keys a and b give 2 matches, equal to both sizes,
     * so nothing changes. Configured keys a and c give 1 match, so the service is stopped and
     * started again with the new type.
     */
    private static void restartServiceIfNeeded(Context context, BgmType2 bgmType) {
		AnalyticsTracker gtrack = AnalyticsTracker.getInstance(context);

		if (!ToastUtils.isServiceRunning(context, SoundService.class)) {
			bindAndStart(context, bgmType);
			Timber.d("restartService() start service.");
		}
		else {
			if (instance != null) {
				List<String> numberList = new ArrayList<>();
				List<String> keyList;
				if (bgmType == BgmType2.PUZZLE) {
					keyList = gtrack.getPuzzleBgmKeys();
				}
				else {
					keyList = gtrack.getOtherBgmKeys();
				}
				List<String> playerKeyList = instance.getPlayerKeys();
				// 再生中の BGM キーと設定された BGM キーの一致を数える
				for (String playerKey : playerKeyList) {
					for (String setKey : keyList) {
						if (playerKey.equals(setKey)) {
							numberList.add(playerKey);
						}
					}
				}

				// The counts agree only when each key matches exactly once on both sides. A
				// duplicate in the configured list makes the counts differ and forces a restart.
				if (!(numberList.size() == playerKeyList.size() && numberList.size() == keyList.size())) {
					// BGM 変更があるので switch し直す
					stopBgm(context);
					Timber.d("restartService() stop service.");

					bindAndStart(context, bgmType);
					Timber.d("restartService() start service.");
				}
			}
		}
	}

	/**
	 * On O and later, a service started with startForegroundService must call startForeground, so
	 * a minimum-importance channel and an ongoing notification with id 1 are posted. Earlier
	 * versions only set the flag.
	 */
	private void showForegroundNotification(Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = getString(R.string.bgm_channel_name);
			String desc = getString(R.string.bgm_channel_description);
			NotificationManager manager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel("bgm_sound_service", name, NotificationManager.IMPORTANCE_MIN);
			channel.setDescription(desc);
			channel.setShowBadge(true);
			manager.createNotificationChannel(channel);
			// ユーザーが通知をタップすればこのアクティビティへ遷移する
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// With no launch intent, the notification has no tap action.
			PendingIntent contentIntent = launchIntent == null ? null
					: PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new NotificationCompat.Builder(this, "bgm_sound_service")
					.setContentIntent(contentIntent)
					.setSmallIcon(R.drawable.ic_notification)
					.setAutoCancel(true)
					.setContentTitle(getString(R.string.bgm_notification_title))
					.setContentText(getString(R.string.bgm_notification_text))
					.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(1, notification);
			this.foregroundStarted = true;
		}
		else {
			this.foregroundStarted = true;
		}
	}

	/**
	 * Replays the type of the bound service, or OTHER when nothing is bound.
	 */
	public static void startForCurrentType(Context context) {
		if (instance != null) {
			startBgm(context, instance.bgmType);
		}
		else {
			startBgm(context, BgmType2.OTHER);
		}
	}

	public static void startBgm(Context context, BgmType2 bgmType) {
		if (!ToastUtils.isServiceRunning(context, SoundService.class)) {
			bindAndStart(context, bgmType);
			Timber.d("startService() start service.");
		}
		else {
			restartServiceIfNeeded(context, bgmType);
		}
	}

	/**
	 * Nothing starts while the app is in the background or while the music for this type is turned
	 * off. The type is sent as its ordinal in the bgm_type extra, which onStartCommand decodes.
	 */
	private static void bindAndStart(Context context, BgmType2 bgmType) {
		if (BaseApplication.isApplicationInBackground()) { return; }

		boolean bgmOn;
		if (bgmType == BgmType2.PUZZLE) {
			bgmOn = AnalyticsTracker.getInstance(context).isPuzzleBgmEnabled();
		}
		else {
			bgmOn = AnalyticsTracker.getInstance(context).isOtherBgmEnabled();
		}
		if (bgmOn) {
			Intent intent = new Intent(context, SoundService.class);
			intent.putExtra("bgm_type", bgmType.ordinal());
			// On S and later, a refused foreground start is logged to Crashlytics, and the method
			// returns before binding.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				try {
					context.startForegroundService(intent);
				}
				catch (ForegroundServiceStartNotAllowedException e) {
					String message = String.format(	"SoundService#startForegroundService occurred IllegalStateException. hasActiveActivity:%b",
							!BaseApplication.isApplicationInBackground());
					Timber.w(message);
					FirebaseCrashlytics.getInstance().log(message);
					FirebaseCrashlytics.getInstance().recordException(e);
					return;
				}
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intent);
			}
			else {
				context.startService(intent);
			}
			// Binding with the static connection is what eventually sets instance, and
			// BIND_AUTO_CREATE keeps the service alive while it is bound.
			context.bindService(intent, connection, BIND_AUTO_CREATE);
		}
	}

	/**
	 * Calls startForeground first if this start has not done so yet, because a service started
	 * with startForegroundService must do that even when it stops at once.
	 */
	private void stopSelfSafely() {
		if (!this.foregroundStarted) { this.showForegroundNotification(this.currentIntent); }
		this.stopSelf();
	}

	/**
	 * Needs a bound instance. The connection is unbound before stopService, and instance is
	 * cleared here rather than waiting for onServiceDisconnected.
	 */
	public static void stopBgm(Context context) {
		if (ToastUtils.isServiceRunning(context, SoundService.class) && instance != null) {
			Intent intent = new Intent(context, SoundService.class);
			context.unbindService(connection);
			context.stopService(intent);
			instance = null;
			Timber.d("stopService() stop service.");
		}
	}

	/**
	 * When music is enabled for the type, the service stops only if the app is in the background.
	 * When it is disabled, the service stops only if it is playing that same type.
	 */
	public static void stopIfBackground(Context context, BgmType2 bgmType) {
		if (instance == null) { return; }

		boolean bgmOn;
		if (bgmType == BgmType2.PUZZLE) {
			bgmOn = AnalyticsTracker.getInstance(context).isPuzzleBgmEnabled();
		}
		else {
			bgmOn = AnalyticsTracker.getInstance(context).isOtherBgmEnabled();
		}

		if (bgmOn) {
			if (BaseApplication.isApplicationInBackground()) {
				stopBgm(context);
				Timber.d("stopServiceIfBackground() stop service application background.");
			}
		}
		else {
			if (instance.bgmType == bgmType) {
				stopBgm(context);
				Timber.d("stopServiceIfBackground() stop service.");
			}
		}
	}

	/**
	 * Pauses the playing music while something else has the sound (an ad); resume plays it on.
	 * Both do nothing until the binding has set instance.
	 */
	public static void pause(Context context) {
		if (instance != null && instance.players != null) {
			for (SoundPlayer player : instance.players.values()) { player.pause(); }
		}
	}

	public static void resume(Context context) {
		if (instance != null && instance.players != null) {
			for (SoundPlayer player : instance.players.values()) { player.resume(); }
		}
	}

	public static void pauseSound(Context context) { pause(context); }

	public static void resumeSound(Context context) { resume(context); }

	/**
	 * Returns a copy of the keys, and an empty list once onDestroy has run.
	 */
	public List<String> getPlayerKeys() {
		if (players == null) { return new ArrayList<>(); }
		return new ArrayList<>(players.keySet());
	}

	/**
	 * Shared by every bind and unbind, so stopBgm unbinds with the same object that bindAndStart
	 * bound with.
	 */
	private static ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// このメソッド内では接続したサービスの型にキャストする
			LocalBinder binder = (LocalBinder) service;
			setInstance(binder.getService());
		}
		public void onServiceDisconnected(ComponentName className) {
			setInstance(null);
		}
	};

	public class LocalBinder extends Binder {
		SoundService getService() {
			return SoundService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// コネクションの返却のために、ローカルバインダーを返却
		return new LocalBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Timber.d("onCreate()");
	}

	/**
	 * Releases every player, then nulls the map so pause, resume and getPlayerKeys see no players.
	 * stopSelfSafely makes sure startForeground has run for this start.
	 */
	@Override
	public void onDestroy() {
		Timber.d("onDestroy()");
		for (SoundPlayer player : players.values()) {
			if (player != null) { player.release(); }
		}
		players.clear();
		players = null;
		stopSelfSafely();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) { intent = new Intent(); }

		foregroundStarted = false;
		currentIntent = intent;

		showForegroundNotification(intent);

		int bgmTypePosition = intent.getIntExtra("bgm_type", BgmType2.OTHER.ordinal());
		bgmType = BgmType2.values()[bgmTypePosition];
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplicationContext());
		List<String> keys;
		if (bgmType == BgmType2.PUZZLE) {
			if (!tracker.isPuzzleBgmEnabled()) {
				stopSelfSafely();
				// When music for this type is off, the service stops itself right after showing
				// the notification.
				return START_REDELIVER_INTENT;
			}
			keys = tracker.getPuzzleBgmKeys();
		}
		else {
			if (!tracker.isOtherBgmEnabled()) {
				stopSelfSafely();
				return START_REDELIVER_INTENT;
			}
			keys = tracker.getOtherBgmKeys();
		}
		// Each key names a raw resource. Only players that report prepared are stored, so a key
		// without a playable resource adds nothing.
		for (String key : keys) {
			int id = getResources().getIdentifier(key, "raw", getPackageName());
			SoundPlayer player = SoundPlayer.create(getApplicationContext(), id);
			if (player.isPrepared()) { players.put(key, player); }
		}

		// START_NOT_STICKY: the system does not recreate the service after killing it unless a new
		// start arrives.
		return START_NOT_STICKY;
	}

	static void setInstance(SoundService instance) { SoundService.instance = instance; }
}
