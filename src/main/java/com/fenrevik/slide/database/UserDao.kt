/*
 * Room DAO that treats the user row with the highest id as the latest user: inserts replace any
 * row with the same id, the latest row can be read once or observed, and its registration id
 * updated.
 */
package com.fenrevik.slide.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUser(user: User)

    /**
     * One transaction covers the lookup and the update; with no user rows nothing is written.
     */
    @Transaction
    open suspend fun updateLatestUserRegistrationId(registrationId: String) {
        getLatestUser()?.let { user ->
            updateRegistrationId(user.id, registrationId)
        }
    }

    @Query("SELECT * FROM user ORDER BY id DESC LIMIT 1")
    abstract fun observeLatestUser(): Flow<User?>

    @Query("SELECT * FROM user ORDER BY id DESC LIMIT 1")
    abstract suspend fun getLatestUser(): User?

    @Query("UPDATE user SET registration_id = :registrationId WHERE id = :userId")
    abstract suspend fun updateRegistrationId(userId: Int, registrationId: String)
}
