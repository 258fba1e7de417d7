/*
 * Holds one on/off flag for each of fifteen genres, with Gson names matching the property names
 * and every flag defaulting to true, so a default instance lets all genres through. hasGenre turns
 * a genre label into its flag, and isAnyEnabled reports whether at least one flag is set. ALL and
 * NONE are the two extreme presets, and copy can derive variants from them.
 */
package app.filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GenreCondition(
    @SerializedName("animal") @Expose
    val animal: Boolean = true,
    @SerializedName("pet") @Expose
    val pet: Boolean = true,
    @SerializedName("landscape") @Expose
    val landscape: Boolean = true,
    @SerializedName("cityscape") @Expose
    val cityscape: Boolean = true,
    @SerializedName("nature") @Expose
    val nature: Boolean = true,
    @SerializedName("famousSpot") @Expose
    val famousSpot: Boolean = true,
    @SerializedName("worldHeritage") @Expose
    val worldHeritage: Boolean = true,
    @SerializedName("flower") @Expose
    val flower: Boolean = true,
    @SerializedName("fruitAndVegetable") @Expose
    val fruitAndVegetable: Boolean = true,
    @SerializedName("foodAndDrink") @Expose
    val foodAndDrink: Boolean = true,
    @SerializedName("event") @Expose
    val event: Boolean = true,
    @SerializedName("sport") @Expose
    val sport: Boolean = true,
    @SerializedName("painting") @Expose
    val painting: Boolean = true,
    @SerializedName("play") @Expose
    val play: Boolean = true,
    @SerializedName("others") @Expose
    val others: Boolean = true,
) {
    /**
     * Evaluated once when the object is constructed as the OR of all fifteen flags, so it is false
     * only when every flag is false, as in NONE. It is not a constructor parameter, so equals,
     * hashCode and copy ignore it, and copy builds a new instance that computes it again.
     */
    private val anyEnabled: Boolean = animal || pet || landscape || cityscape || nature
        || famousSpot || worldHeritage || flower || fruitAndVegetable || foodAndDrink
        || event || sport || painting || play || others

    fun isAnyEnabled(): Boolean = anyEnabled

    // Maps a Japanese genre label to its flag; unknown labels count as "others".
    fun hasGenre(genreName: String): Boolean {
        // Labels are matched exactly, so an unknown or differently spelled label falls to else and
        // returns the others flag. For example, with only others set to false, an unknown label
        // returns false while each listed label returns true.
        return when (genreName) {
            "\u52d5\u7269" -> animal
            "\u30da\u30c3\u30c8" -> pet
            "\u666f\u8272" -> landscape
            "\u8857\u4e26\u307f" -> cityscape
            "\u81ea\u7136" -> nature
            "\u540d\u6240" -> famousSpot
            "\u4e16\u754c\u907a\u7523" -> worldHeritage
            "\u82b1" -> flower
            "\u679c\u7269\u30fb\u91ce\u83dc" -> fruitAndVegetable
            "\u98df\u3079\u7269\u30fb\u98f2\u307f\u7269" -> foodAndDrink
            "\u30a4\u30d9\u30f3\u30c8" -> event
            "\u30b9\u30dd\u30fc\u30c4" -> sport
            "\u7d75\u753b" -> painting
            "\u904a\u3073" -> play
            "\u305d\u306e\u4ed6" -> others
            else -> others
        }
    }

    companion object {
        /**
         * Every default is kept, so hasGenre returns true for any label.
         */
        val ALL = GenreCondition()

        /**
         * All fifteen flags are off, so isAnyEnabled is false and hasGenre returns false for every
         * label, known or not.
         */
        val NONE = GenreCondition(
            animal = false,
            pet = false,
            landscape = false,
            cityscape = false,
            nature = false,
            famousSpot = false,
            worldHeritage = false,
            flower = false,
            fruitAndVegetable = false,
            foodAndDrink = false,
            event = false,
            sport = false,
            painting = false,
            play = false,
            others = false,
        )
    }
}
