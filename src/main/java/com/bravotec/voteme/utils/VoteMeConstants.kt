/*
 * Holds the app's fixed values: a server base address read once from the voteme.server system
 * property with a default, the API endpoint addresses built from it, ballot link lengths, local
 * intent names, alert tags and selfie size and face limits.
 */
package com.bravotec.voteme.utils

import kotlin.text.Regex

object VoteMeConstants
{
    // Matches a space and parenthesized text at the very end of a string; the atomic group does
    // not backtrack once it has matched.
    val skuTitleAppNameRegex = Regex("(?> \\(.+?\\))\$")

    const val SHARE_URL = "https://ballots.example/b/"
    const val BALLOT_URL_PREFIX = SHARE_URL
    // A full ballot link is the prefix plus exactly 36 more characters.
    const val BALLOT_URL_LEN = BALLOT_URL_PREFIX.length + 36
    const val BALLOT_QUICK_ACCESS_CODE_LEN = 6

    const val WELCOME_VIDEO_URL = "https://media.example/videos/demo_hi.mp4"

    // A setting: the system property voteme.server points the app at another server (a run or a
    // test points it at the stand-in on 127.0.0.1:<port>).
    val WWW_SERVER_URL: String = System.getProperty("voteme.server") ?: "https://ballots.example"
    // The base and endpoint addresses are computed once, when the object is first used, so setting
    // the property afterwards does not change them.
    val API_SERVER_URL = WWW_SERVER_URL + "/api"

    val DEVICE_ACTIVATE = API_SERVER_URL + "/device/activate"
    val DEVICE_REGISTER = API_SERVER_URL + "/device/register"
    val DEVICE_REGISTER_PUSHNOTIFICATION = API_SERVER_URL + "/device/registerpushnotification"
    val BALLOT_CREATE = API_SERVER_URL + "/ballot/create"
    // Ends with a slash so that a caller can append to it.
    val BALLOT_INFO = API_SERVER_URL + "/ballot/"
    val BALLOT_QUESTIONS = API_SERVER_URL + "/ballot/questions"
    val BALLOT_MEMBERS = API_SERVER_URL + "/ballot/members"
    val BALLOT_JOIN = API_SERVER_URL + "/ballot/join"
    val BALLOT_LIST = API_SERVER_URL + "/ballot/list"
    val STORE_PRICES = API_SERVER_URL + "/store/prices"
    val STORE_RESULTS = API_SERVER_URL + "/store/results"
    val STORE_ANSWERS = API_SERVER_URL + "/store/answers"
    val VOTES_CAST = API_SERVER_URL + "/vote/add"
    val VOTES_DISCARD = API_SERVER_URL + "/vote/discard"
    val VOTE_CAST = API_SERVER_URL + "/vote/cast"
    val VOTE_UNCAST = API_SERVER_URL + "/vote/uncast"

    const val DISPLAY_BALLOT_LOCAL_INTENT = "DISPLAY_BALLOT"
    const val NEW_MEMBER_JOIN_BALLOT_LOCAL_INTENT = "NEW_MEMBER_JOIN_BALLOT"

    const val VOTEMEAPP_REVERSE_DNS = "com.bravotec.voteme"

    const val VOTEME_SUPPORT_EMAIL = "support@ballots.example"

    const val DEVICE_OS_NAME = "Android"
    const val PUSH_NOTIFICATION_DEVICE_OS_NAME = "Android/Firebase"

    const val ALERT_1DAY_TAG = "1day"
    const val ALERT_1HOUR_TAG = "1hour"
    const val ALERT_FINISED_TAG = "finished"

    const val BUY_SELF_POSITION_TOP = -1

    const val SELFIE_WIDTH_HEIGHT = 640.0
    const val SELFIE_CENTER_MAX_DIFF = 0.3
    const val SELFIE_FACE_BIG = 0.6
    const val SELFIE_FACE_SMALL = 0.1

}
