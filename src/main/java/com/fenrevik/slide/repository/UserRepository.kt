/*
 * Keeps the app's single local user record and exposes it through the UserAccount interface, with
 * most reads and writes going through one in-memory copy. Reads call getUser, which returns the
 * cached record or loads the latest one from UserDao, creating and storing a default user when
 * none exists. Writes build a changed copy with a fresh updatedDate, replace the cache at once and
 * insert the copy through UserDao on a main-thread coroutine, then notify the matching listener if
 * one is set. The flows and getUserAsync read the DAO directly and skip the cache. registerUser
 * fetches an invite code from the server and stores it through the same write path, and
 * getInstance hands out one shared instance.
 */
package com.fenrevik.slide.repository

import account.User as UserAccount
import app.adapters.generateDeviceId
import app.adapters.packageInfo
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenrevik.slide.MigrationUserInfo
import com.fenrevik.slide.database.PuzzleFlags
import com.fenrevik.slide.database.User
import com.fenrevik.slide.database.UserDao
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import sync.InviteCodeRequest
import api.ServerAccessClient
import app.util.PreferenceStore
import app.util.ToastUtils

class UserRepository private constructor(private val userDao: UserDao
                                         , private val applicationContext: Context
                                         , private val serverAccessClient: ServerAccessClient
                                         , private val prefHandler: PreferenceStore
) : UserAccount {
    /**
     * Read from the package manager on first use only, then reused for version checks and new
     * records.
     */
    private val packageInfo: PackageInfo by lazy { applicationContext.packageInfo }

    /**
     * Volatile so a record cached by one thread is seen by getUser on another without locking.
     */
    @Volatile
    private var memoryCachedUser : User? = null

    /**
     * Each listener slot holds at most one listener; its setter replaces it, and null clears it.
     */
    private var inviteCodeListener : UserAccount.InviteCodeListener? = null
    private var pointChangeListener : UserAccount.PointChangeListener? = null
    private var hintChangeListener : UserAccount.HintChangeListener? = null

    private val userRepositoryJob = Job()
    /**
     * Every updateUser insert is launched here, so the inserts queue on the main thread in the
     * order the writes were made.
     */
    private val mainScope = CoroutineScope(
        Dispatchers.Main + userRepositoryJob
    )

    /**
     * Builds the first record: id 1, zero counts and empty text fields, the current app and OS
     * versions, and a last login at the epoch start, so isMoreThanADaySinceLastLogin treats any
     * later date as a new day.
     */
    private fun createDefaultUser() : User {
        val now = ToastUtils.convertDateToString(Calendar.getInstance())
        val uuid = generateDeviceId(applicationContext)
        val pushSetting = PuzzleFlags(
            true
            , true
            , true
            , false
            , true
            , true
        )

        return User(1
            , uuid
            , 0
            , 0
            , 0
            , ""
            , pushSetting
            , "1970-01-01 00:00:00"
            , packageInfo.versionName ?: ""
            , packageInfo.versionCode
            , ""
            , 0
            , now
            , Build.VERSION.RELEASE
            , Build.MODEL
            , ""
            , ""
            , now
        )
    }

    /**
     * Replaces the cache with a fresh default record whatever is stored now, and points
     * Crashlytics at its uuid.
     */
    suspend fun recreateUser() {
        val newUser = createDefaultUser()
        this.memoryCachedUser = newUser
        userDao.insertUser(newUser)
        FirebaseCrashlytics.getInstance().setUserId(newUser.uuid)
    }

    suspend fun resetUser(from : MigrationUserInfo) {
        val user = getUser()
        val now = ToastUtils.convertDateToString(Calendar.getInstance())
        // from.notification must hold at least three characters, or substring throws. Only those
        // three characters are kept, followed by a fixed suffix.
        val pushSettings = PuzzleFlags.parse("${from.notification.substring(0, 3)}NSS")
        // Takes the next id above the current record, carries over the registration id and last
        // version fields from the current record, and takes uuid, point, hint, last login and
        // invite code from the migration data; ticket restarts at 0.
        val newUser = User(user.id + 1
            , from.uuid
            , from.point
            , from.hint
            , 0
            , user.registrationId
            , pushSettings
            , from.lastLogin
            , packageInfo.versionName ?: ""
            , packageInfo.versionCode
            , user.lastAppVersion
            , user.lastAppVersionCode
            , now
            , Build.VERSION.RELEASE
            , Build.MODEL
            , ""
            , from.inviteCode
            , now
        )
        this.memoryCachedUser = newUser
        userDao.insertUser(newUser)
        FirebaseCrashlytics.getInstance().setUserId(newUser.uuid)
    }

    suspend fun getUserAsync() : User? {
        // Reads straight from the DAO and returns null when no record exists; no default is
        // created and the cache is not filled.
        return userDao.getLatestUser()
    }

    val userFlow : Flow<User?>
        get() = userDao.observeLatestUser()

    val hintPointFlow : Flow<Int>
        get() = userFlow.map { user -> user?.hint ?: 0 }

    val userDeletedInfo : Boolean
        get() = prefHandler.getBoolean("deleted_user", false)

    private fun getStringTimestamp() : String {
        return ToastUtils.convertDateToString(Calendar.getInstance())
    }

    /**
     * Every UserAccount getter and setter ends here, so the first call on a cold cache blocks its
     * thread until the DAO read finishes.
     */
    private fun getUser() : User {
        if (this.memoryCachedUser != null) {
            return this.memoryCachedUser!!
        }

        return runBlocking {
            val user = userDao.getLatestUser();
            if (user != null) {
                this@UserRepository.memoryCachedUser = user
                FirebaseCrashlytics.getInstance().setUserId(user.uuid)
                return@runBlocking user
            }

            val newUser = createDefaultUser()
            this@UserRepository.memoryCachedUser = newUser
            // runBlocking waits for this child before returning, so the default record is already
            // stored when getUser returns.
            launch { userDao.insertUser(newUser) }
            // The Crashlytics user id is set each time a record is loaded or created into the
            // cache, so reports carry the current uuid.
            FirebaseCrashlytics.getInstance().setUserId(newUser.uuid)
            return@runBlocking newUser
        }
    }

    private fun updateUser(toUpdateUser : User) {
        // The cache changes at once, so a getter called right after sees the new value before the
        // queued insert has run.
        this.memoryCachedUser = toUpdateUser
        mainScope.launch {
            userDao.insertUser(toUpdateUser)
        }
    }


    override fun setPointChangeListener(pointChangeListener: UserAccount.PointChangeListener?) {
        this.pointChangeListener = pointChangeListener
    }
    fun setHintChangeListener(hintChangeListener: UserAccount.HintChangeListener?) {
        this.hintChangeListener = hintChangeListener
    }

    override fun addPoint(amount: Int, callback: UserAccount.OperationCallback?) {
        TODO("Not yet implemented")
    }


    /**
     * Synchronized so two concurrent adds can't both read the same old point count, which would
     * lose one of them.
     */
    @Synchronized
    override fun addPoint(amount: Int) {
        val user = getUser()
        val newPoint = user.point + amount
        val updatedUser = user.copy(
            point = newPoint
            , updatedDate = getStringTimestamp()
        )
        updateUser(updatedUser)
        // The listener gets the new total, not the amount added.
        pointChangeListener?.onPointChanged(updatedUser.point)
    }

    override fun subtractPoint(amount: Int) {
        //Do nothing.
    }

    override fun addTicket(amount: Int) {
        //Do nothing
    }

    override fun subtractTicket(amount: Int) {
        //Do nothing.
    }

    @Synchronized
    override fun addHint(amount : Int) {
        val user = getUser()
        val newHint = user.hint + amount
        val updatedUser = user.copy(
            hint = newHint
            , updatedDate = getStringTimestamp()
        )
        updateUser(updatedUser)
        hintChangeListener?.onHintChanged(updatedUser.hint)
    }

    /**
     * Clamps at zero: hint 2 minus 5 gives -3, which is stored as 0 and sent to the listener.
     */
    fun subtractHint(amount: Int) {
        val user = getUser()
        val resultHint = user.hint - amount
        val newHint = if (resultHint < 0) 0 else resultHint
        val updatedUser = user.copy(
            hint = newHint
            , updatedDate = getStringTimestamp()
        )
        updateUser(updatedUser)
        hintChangeListener?.onHintChanged(updatedUser.hint)
    }

    override fun getId(): Int {
        return getUser().id
    }

    override fun getEmail(): String {
        return getUser().email
    }

    override fun setEmail(email: String) {
        val user = getUser()
        updateUser(user.copy(
            email = email
            , updatedDate = getStringTimestamp()
        ))
    }

    override fun getUuid(): String {
        return getUser().uuid
    }

    override fun getTicket() : Int {
        return getUser().ticket
    }

    override fun setTicket(ticket: Int) {
        val user = getUser()
        updateUser(user.copy(
            ticket = ticket
            , updatedDate = getStringTimestamp()
        ))
    }

    override fun getPoint() : Int {
        return getUser().point
    }

    /**
     * Unlike addPoint, the new value replaces the count and is sent to the listener as given.
     */
    override fun setPoint(point: Int) {
        val user = getUser()
        updateUser(user.copy(
            point = point
            , updatedDate = getStringTimestamp()
        ))
        pointChangeListener?.onPointChanged(point)
    }

    override fun getHint() : Int {
        return getUser().hint
    }

    override fun getNotification(): String {
        return getUser().pushSettings.toString()
    }

    override fun getNotificationLottery(): Boolean {
        return getUser().pushSettings.flag2
    }

    override fun getNotificationPuzzle(): Boolean {
        return getUser().pushSettings.flag5
    }

    override fun getNotificationPrize(): Boolean {
        return getUser().pushSettings.flag4
    }

    override fun getNotificationFlash(): Boolean {
        return getUser().pushSettings.flag1
    }

    override fun getNotificationSpecialPrize(): Boolean {
        return getUser().pushSettings.flag6
    }

    override fun getNotificationNotice(): Boolean {
        return getUser().pushSettings.flag3
    }

    /**
     * The six flags are passed to PuzzleFlags in this order; the getters above read each one back
     * by its own field.
     */
    override fun setNotification(
        flash: Boolean,
        lottery: Boolean,
        notice: Boolean,
        prize: Boolean,
        puzzle: Boolean,
        specialPrize: Boolean
    ) {
        val pushSettings = PuzzleFlags(
            flash
            , lottery
            , notice
            , prize
            , puzzle
            , specialPrize
        )
        val user = getUser()
        updateUser(user.copy(
            pushSettings = pushSettings
            , updatedDate = getStringTimestamp()
        ))
    }

    override fun getLastLogin(): String {
        return getUser().lastLogin
    }

    override fun setLastLogin(now: String) {
        val user = getUser()
        updateUser(user.copy(
            lastLogin = now
            , updatedDate = getStringTimestamp()
        ))
    }

    override fun setInviteCodeIssueListener(inviteCodeListener: UserAccount.InviteCodeListener?) {
        this.inviteCodeListener = inviteCodeListener
    }


    override fun getInviteCode(): String {
        return getUser().inviteCode
    }

    @Synchronized
    override fun setInviteCode(inviteCode: String) {
        val currentUser = getUser()
        if (!TextUtils.isEmpty(inviteCode) && inviteCode != currentUser.inviteCode) {
            updateUser(currentUser.copy(
                inviteCode = inviteCode
                , updatedDate = getStringTimestamp()
            ))
            inviteCodeListener?.onInviteCodeIssued(inviteCode)
        }
    }

    val lastAppVersion : String
        get() {
            return getUser().lastAppVersion
        }
    val lastAppVersionCode : Int
        get() { return getUser().lastAppVersionCode }

    override fun getAppVersion() : String {
        return getUser().appVersion
    }

    override fun getAppVersionCode() : Int {
        return getUser().appVersionCode
    }

    override fun getAppUpdatedDate(): String {
        return getUser().appUpdatedDate
    }

    override fun getDeviceVersion() : String {
        return getUser().deviceVersion
    }

    override fun getDeviceModel() : String {
        return getUser().deviceModel
    }

    override fun getRegistrationId(): String {
        return getUser().registrationId
    }
    override fun setRegistrationId(registrationId: String) {
        val user = getUser()
        updateUser(user.copy(registrationId = registrationId, updatedDate = getStringTimestamp()))
    }

    override fun getUpdatedDate(): String {
        return getUser().updatedDate
    }

    /**
     * Runs on Dispatchers.IO, so setInviteCode's listener is called on an IO thread. A 2xx
     * response with a body gives Success. A 503 gives Busy. Any other outcome, including a 2xx
     * with no body, gives Idle. A thrown exception gives ExceptionFailure.
     */
    suspend fun registerUser() : Result<Unit> {
        // execute() makes a synchronous network call, so the request runs on the IO dispatcher
        // rather than the caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                // The request is built from this repository as the UserAccount.
                val params = InviteCodeRequest(this@UserRepository)
                val response = serverAccessClient.requestInviteCode(params).execute()
                val result = response.body()
                if (response.isSuccessful && result != null) {
                    setInviteCode(result.inviteCode)
                    // Saved only on success, next to the new invite code.
                    prefHandler.putJson("affiliate_config", result.affiliateConfig)
                    return@withContext Success(Unit)
                }

                if (response.code() == 503) {
                    return@withContext Busy
                }
                return@withContext Idle
            } catch (e : Exception) {
                return@withContext ExceptionFailure(e);
            }
        }
    }

    /**
     * Returns false when no record exists or when calendar is not later than the stored last
     * login.
     */
    suspend fun isMoreThanADaySinceLastLogin(calendar : Calendar) : Boolean {
        val user = getUserAsync() ?: return false
        val lastLoginDate = ToastUtils.convertStringToDate(user.lastLogin)
        val result = calendar.compareTo(lastLoginDate)

        return if (result <= 0) {
            false
        } else{
            // Compares calendar dates, not elapsed time: a last login at 23:50 on the 3rd and a
            // check at 00:10 on the 4th gives true, while 00:10 and 23:50 on the same day gives
            // false.
            if (calendar.get(Calendar.DAY_OF_MONTH) == lastLoginDate.get(Calendar.DAY_OF_MONTH)
                && calendar.get(Calendar.MONTH) == lastLoginDate.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == lastLoginDate.get(Calendar.YEAR)) {
                false
            } else {
                true
            }
        }
    }

    /**
     * Stored as formatted text, the same form isMoreThanADaySinceLastLogin parses back.
     */
    fun updateLastLogin(now : Calendar) {
        setLastLogin(ToastUtils.convertDateToString(now))
    }

    fun saveUserDeletedInfo(value : Boolean) {
        prefHandler.putBoolean("deleted_user", value)
    }

    fun updateVersionDataIfNeeded() {
        // Compares the stored version code with the installed one. For example, stored 41 and
        // installed 42 moves 41 into lastAppVersionCode, stores 42 and takes the next id; equal
        // codes leave the record unchanged.
        val user = getUser()
        if (getAppVersionCode() != packageInfo.versionCode) {
            val updatedDate = getStringTimestamp()
            updateUser(user.copy(
                    id = user.id + 1
                    , appVersion = packageInfo.versionName ?: ""
                    , appVersionCode = packageInfo.versionCode
                    , lastAppVersion = user.appVersion
                    , lastAppVersionCode = user.appVersionCode
                    , appUpdatedDate = updatedDate
                    , updatedDate = updatedDate
            ))
        }
    }

    /**
     * Writes through the DAO only; memoryCachedUser is left unchanged, so getRegistrationId keeps
     * returning the cached value until the cache is loaded again.
     */
    fun saveRegistrationId(registrationId: String) {
        GlobalScope.launch {
            userDao.updateLatestUserRegistrationId(registrationId)
        }
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: UserRepository? = null

        fun getInstance(
            userDao: UserDao
            , context: Context
            , serverAccessClient: ServerAccessClient
            , pref: PreferenceStore
        ): UserRepository {
            // Double-checked: the unlocked read serves later calls, and the second check inside
            // the lock stops two threads that both found null from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: UserRepository(
                    userDao
                    , context
                    , serverAccessClient
                    , pref
                    ).also { instance = it }
            }
        }
    }
}
