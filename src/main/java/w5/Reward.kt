/*
 * Serializable holder whose fields Gson fills from the reward_type, point and error JSON keys;
 * only error can be read.
 */
package w5

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Reward(
    @SerializedName("reward_type") private var rewardType: String? = null,
    @SerializedName("point") private var point: Int = 0,
    @SerializedName("error") private var error: String? = null
): Serializable {
    fun getError(): String? {
        return error
    }
}
