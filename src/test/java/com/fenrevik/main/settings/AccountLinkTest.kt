/*
 * Tests linking this device to an account held by another device, and logging in and signing up
 * from the account screen, against the game server at root_url. post sends raw JSON and requires
 * HTTP 200. otherDevice uses it to register a fresh uuid, sync points and one completed puzzle for
 * it, and register an email with the shared password. The tests drive the settings screens through
 * the SettingsScreens helpers. They then check the application user, the puzzle database and the
 * preferences after each flow, or that nothing was sent when input is invalid.
 */
package com.fenrevik.main.settings

import android.app.Activity
import android.view.View
import android.app.Dialog
import android.widget.TextView
import app.adapters.RepositoryProvider
import app.util.PreferenceStore
import com.fenrevik.main.settings.SettingsScreens.*
import com.fenrevik.main.settings.detail.SettingsDetailActivity.SettingsDetailType
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.database.PuzzleStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Linking an account, taking over its data, login and sign-up, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountLinkTest {
    /**
     * Shared by otherDevice and the tests, so the password typed on screen matches the one the
     * server holds.
     */
    private val password = "secret1"

    @Before
    fun setUp() = PhoneHost.prepare(app())

    private fun post(path: String, json: String) {
        // Plain HTTP lets the request sync data for a uuid other than this device's user, which
        // AccountApi calls here do not do.
        val connection = URL(app().getString(R.string.root_url) + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // use closes the output stream once the body is written, even if write throws.
        connection.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }

    /** Another device that played puzzle 101 to the end and registered email. */
    private fun otherDevice(email: String): String {
        // nanoTime makes each call's uuid different, so every test registers a new device on the
        // server.
        val uuid = "device-a-" + System.nanoTime()
        post("user/register", """{"uuid":"$uuid"}""")
        // The values synced here are the ones the link test expects on this device afterwards:
        // point 120, puzzle 101 completed with 42 moves.
        post("user/sync", """{"uuid":"$uuid","point":120,"hint":3,"push_settings":"SSSNSS","puzzles":[{"puzzle_id":101,
            "moves_count":42,"status":"1","play_time":90,"first_play_time":90,"top_play_time":90,"complete_count":1,
            "start_datetime":"2026-01-01 10:00:00","end_datetime":"2026-01-01 10:01:30"}]}""")
        register(uuid, email, password)
        return uuid
    }

    private fun openLink(): Activity {
        // The Login detail type opens the link screen; null means no link uri.
        val activity = open(SettingsDetailType.Login, null).get()
        awaitView(activity, R.id.link_button)
        return activity
    }

    @Test
    fun linkingAnotherDevicesAccountTakesOverItsPuzzlesAndUserThenAsksForTheRestart() {
        val email = newEmail()
        val otherUuid = otherDevice(email)
        val activity = openLink()
        // On the link screen the sign-up fields are hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sign_up_group)!!.visibility)
        type(activity, R.id.email, email)
        type(activity, R.id.password, password)
        click(activity, R.id.link_button)

        // The first dialog is confirmed with its positive button before any user data changes.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmLatestDialog()
        // The completion dialog ends the migration.
        await { completionDialog() != null }
        val user = app().user
        assertEquals(otherUuid, user.uuid)
        assertEquals(120, user.point)
        assertEquals(email, user.email)
        // Every puzzle stays, the other device's solved one solved.
        assertEquals(6, runBlocking { AppDatabase.getInstance(app()).getPuzzleDao().observeAll().first() }.size)
        val puzzle = runBlocking { RepositoryProvider.providePuzzleRepository(app()).getPuzzle(101) }
        assertEquals(PuzzleStatus.COMPLETED, puzzle.status)
        assertEquals(42, puzzle.movesCount)
        val prefs = PreferenceStore.getPuzzleStore(app())
        assertEquals(otherUuid, prefs.getString("uuid", ""))
        assertEquals(1700000000L, prefs.getLong("post_timestamp", 0))

        completionDialog()!!.dismiss()
        await { activity.isFinishing }
        // Dismissing the completion dialog finishes the screen with RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).resultCode)
    }

    /**
     * Matches by message text, so while the earlier confirm dialog is still the latest one, this
     * returns null.
     */
    private fun completionDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf {
        it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
            string(R.string.migration_complete_message)
    }

    @Test
    fun linkingWithAnEmptyEmailSendsNothing() {
        val activity = openLink()
        type(activity, R.id.password, password)
        click(activity, R.id.link_button)
        awaitToast(string(R.string.toast_invalid_input))
        // The email field gets an error and no dialog was ever shown, so no link request started.
        assertTrue(error(activity, R.id.email).isNotEmpty())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun loggingInWithAWrongPasswordMarksItThenTheRightOneLogsIn() {
        val email = newEmail()
        register("device-b-" + System.nanoTime(), email, password)
        val activity = open(SettingsDetailType.Account, null).get()
        awaitView(activity, R.id.login_button)
        click(activity, R.id.login_button)
        // The first click on login_button opens the login form; confirm_password appearing shows
        // the switch happened.
        awaitView(activity, R.id.confirm_password)
        type(activity, R.id.email, email)
        type(activity, R.id.password, "wrong12")
        type(activity, R.id.confirm_password, "wrong12")
        click(activity, R.id.login_button)
        awaitToast(string(R.string.error_invalid_password))
        // The toast and the field error can arrive at different times, so the error is polled on
        // its own.
        await { string(R.string.error_invalid_password) == error(activity, R.id.password)?.toString() }

        type(activity, R.id.password, password)
        type(activity, R.id.confirm_password, password)
        click(activity, R.id.login_button)
        awaitToast(string(R.string.message_login_complete))
        // Login pops back to the account screen.
        awaitView(activity, R.id.register_button)
    }

    @Test
    fun signingUpSendsTheMailAndShowsThePendingAccountAndRefusesATakenAddress() {
        val taken = newEmail()
        // The address is registered under another uuid, so the server refuses it for this device.
        register("device-c-" + System.nanoTime(), taken, password)
        val activity = open(SettingsDetailType.Account, null).get()
        awaitView(activity, R.id.sign_up_button)
        click(activity, R.id.sign_up_button)
        awaitView(activity, R.id.confirm_password)
        type(activity, R.id.email, taken)
        type(activity, R.id.password, password)
        type(activity, R.id.confirm_password, password)
        click(activity, R.id.register_button)
        awaitToast(string(R.string.toast_email_exist))

        val email = newEmail()
        // Only the email changes; the passwords typed earlier stay in their fields.
        type(activity, R.id.email, email)
        click(activity, R.id.register_button)
        awaitToast(string(R.string.toast_registration_success))
        // Polls until GameServer holds a mail for the new address, showing the server sent it.
        await { gameserver.GameServer.mailTo(email) != null }
        awaitView(activity, R.id.remove_data_button)
        await { activity.findViewById<View>(R.id.register_button) == null }
    }
}
