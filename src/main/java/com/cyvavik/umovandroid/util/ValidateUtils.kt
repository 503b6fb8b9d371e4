/*
 * Provides stateless Boolean checks for e-mail, zip code and geocoordinate text, location
 * completeness, locale codes, GPS availability, repeated digits and YouTube app URLs.
 */
package com.cyvavik.umovandroid.util

import android.text.TextUtils
import android.util.Patterns

import com.cyvavik.umovandroid.model.Location
import com.cyvavik.umovandroid.service.PhoneParametersService

import java.util.Locale
import java.util.regex.Pattern

object ValidateUtils {

    /**
     * Accepts either five digits, a hyphen and three digits, or eight plain digits.
     */
    private val zipCodePattern =
        Pattern.compile("^([0-9]{5}[-][0-9]{3})\$|^([0-9]{8})\$")

    /**
     * Two signed decimals separated by a comma and optional spaces, e.g. "-30.03, -51.2"; the ^
     * and $ anchors make find require the whole trimmed text to match.
     */
    private val geocoordinatePattern =
        Pattern.compile("^(\\-?\\d+(\\.\\d+)?),\\s*(\\-?\\d+(\\.\\d+)?)$")

    fun checkIfEmailValid(value: String): Boolean =
        if (TextUtils.isEmpty(value.trim()))
            false
        else
            Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()

    /**
     * The trim lambda strips every character up to and including space, so control characters at
     * the ends are removed too.
     */
    fun checkIfGeocoordinate(value: String): Boolean = geocoordinatePattern.matcher(value.trim { it <= ' ' }).find()

    fun checkLocationIfHasStreetAndCity(location: Location): Boolean =
        !TextUtils.isEmpty(location.street) && !TextUtils.isEmpty(location.city)

    fun inPtBrLocale(locale: String): Boolean = "pt_BR".equals(locale, ignoreCase = true)

    /**
     * Builds "en_US" from Locale.US and compares it ignoring case.
     */
    fun isEnUsLocale(locale: String): Boolean {
        val usLocale = Locale.US
        val enUs = "${usLocale.language}_${usLocale.country}"

        return enUs.equals(locale, ignoreCase = true)
    }

    fun isAllGpsProvidersDisabled(phoneParametersService: PhoneParametersService): Boolean =
        !phoneParametersService.isGPSEnabled() && !phoneParametersService.isNetworkEnabled()


    /**
     * Skips non-digits and is true when every digit equals the first one, so "11-11" and text with
     * no digits give true, while "121" gives false.
     */
    fun isOnlyOneDigit(value: String): Boolean {
        var lastDigit: Char = 0.toChar()

        value.toCharArray().forEach {
            if (it.isDigit()) {
                if (lastDigit == 0.toChar()) {
                    lastDigit = it
                } else if (lastDigit != it) {
                    return false
                }
            }
        }

        return true
    }

    private const val youtubeIntentScheme = "vnd.youtube"

    /**
     * Checks only the prefix: "vnd.youtube:abc" matches, but an https YouTube link does not.
     */
    fun isYoutubeUrlOpenInApp(url: String): Boolean {
        return url.startsWith(youtubeIntentScheme, ignoreCase = true)
    }

}
