/*
 * Maps free-text platform and service names to drawable resource ids from the app's generated R
 * class, so list rows can show a logo and a service icon. Each method runs an ordered chain of
 * case-sensitive substring tests and returns the drawable for the first keyword found, or a
 * generic drawable when none matches. The two methods share no state and can be called in any
 * order.
 */
package app.icons;

import kotlin.jvm.internal.Intrinsics;

import com.follownix.social.R;

import kotlin.text.StringsKt;

/**
 * Holds only static lookups, so callers use the class without creating an instance.
 */
public final class ServiceIcons {

    // Picks the app logo for a platform name, matching Persian or English spellings.
    public static final int getAppIcon(String str) {
        return StringsKt.contains(str, "اینستاگرام", false) || StringsKt.contains(str, "instagram", false) ? R.drawable.img_app_instagram : StringsKt.contains(str, "تلگرام", false) || StringsKt.contains(str, "telegram", false) ? R.drawable.img_app_telegram : StringsKt.contains(str, "توییتر", false) || StringsKt.contains(str, "توئیتر", false) || StringsKt.contains(str, "twitter", false) ? R.drawable.img_app_twitter : StringsKt.contains(str, "یوتیوب", false) || StringsKt.contains(str, "یوتوب", false) || StringsKt.contains(str, "youtube", false) ? R.drawable.img_app_youtube : StringsKt.contains(str, "آپارات", false) || StringsKt.contains(str, "aparat", false) ? R.drawable.img_app_aparat : StringsKt.contains(str, "فیس بوک", false) || StringsKt.contains(str, "facebook", false) ? R.drawable.img_app_facebook : StringsKt.contains(str, "تیک تاک", false) || StringsKt.contains(str, "tiktok", false) ? R.drawable.img_app_tiktok : StringsKt.contains(str, "کلاب هاوس", false) || StringsKt.contains(str, "club house", false) ? R.drawable.img_app_clubhouse : StringsKt.contains(str, "اسپاتیفای", false) || StringsKt.contains(str, "spotify", false) ? R.drawable.img_app_spotify : StringsKt.contains(str, "دیسکورد", false) || StringsKt.contains(str, "discord", false) ? R.drawable.img_app_discrod : StringsKt.contains(str, "لایکی", false) || StringsKt.contains(str, "likee", false) ? R.drawable.img_app_likee : StringsKt.contains(str, "لینکدین", false) || StringsKt.contains(str, "linkedin", false) ? R.drawable.img_app_linkedin : (StringsKt.contains(str, "ساند کلاد", false) || StringsKt.contains(str, "ساندکلاد", false) || StringsKt.contains(str, "ساند کلود", false) || StringsKt.contains(str, "ساندکلود", false) || StringsKt.contains(str, "soundcloud", false)) ? R.drawable.img_app_soundcloud : StringsKt.contains(str, "فری فایر", false) || StringsKt.contains(str, "freefire", false) ? R.drawable.img_app_freefire : StringsKt.contains(str, "پابجی", false) || StringsKt.contains(str, "pubg", false) ? R.drawable.img_app_pubg : R.drawable.img_app_other;
    }

    // Picks the icon for a service type name, matching Persian or English spellings.
    public static final int getServiceIcon(String str) {
        // A null name throws here, before any matching starts, because the Kotlin null-check
        // intrinsic rejects it.
        Intrinsics.checkNotNullParameter(str, "name");
        // Branch order decides overlaps, because many keywords are substrings of others or of
        // ordinary words. "playlist" contains "play", so the playlist test must come before the
        // play test, or playlists would get ic_play. "igtv view" returns ic_view2 because views
        // are tested before IGTV. "follower like" returns ic_user3. Matching is case-sensitive,
        // which is why "IGTV" is listed beside "igtv". "Instagram Followers" contains none of the
        // lowercase keywords, so it reaches ic_other_service. Short keywords also match inside
        // longer words, so an unlisted name can still hit an earlier branch. Any text that matches
        // no branch returns ic_other_service.
        return StringsKt.contains(str, "فالوور", false) || StringsKt.contains(str, "فالو", false) || StringsKt.contains(str, "دنبال کننده", false) || StringsKt.contains(str, "follower", false) ? R.drawable.ic_user3 : StringsKt.contains(str, "لایک", false) || StringsKt.contains(str, "like", false) ? R.drawable.ic_like2 : StringsKt.contains(str, "ویو", false) || StringsKt.contains(str, "بازدید", false) || StringsKt.contains(str, "view", false) ? R.drawable.ic_view2 : StringsKt.contains(str, "آی جی تی وی", false) || StringsKt.contains(str, "آی جی تیوی", false) || StringsKt.contains(str, "igtv", false) || StringsKt.contains(str, "IGTV", false) ? R.drawable.ic_igtv2 : StringsKt.contains(str, "کامنت", false) || StringsKt.contains(str, "نظر", false) || StringsKt.contains(str, "comment", false) ? R.drawable.ic_comment2 : StringsKt.contains(str, "استوری", false) || StringsKt.contains(str, "story", false) ? R.drawable.ic_story2 : StringsKt.contains(str, "لایو", false) || StringsKt.contains(str, "live", false) ? R.drawable.ic_live2 : StringsKt.contains(str, "ریلز", false) || StringsKt.contains(str, "reel", false) ? R.drawable.ic_reel2 : StringsKt.contains(str, "اکسپلور", false) || StringsKt.contains(str, "explor", false) ? R.drawable.ic_explore2 : StringsKt.contains(str, "ممبر", false) || StringsKt.contains(str, "member", false) || StringsKt.contains(str, "یوزر", false) || StringsKt.contains(str, "user", false) || StringsKt.contains(str, "گروه", false) || StringsKt.contains(str, "کانال", false) ? R.drawable.ic_member : StringsKt.contains(str, "رای", false) || StringsKt.contains(str, "vote", false) ? R.drawable.ic_vote : (StringsKt.contains(str, "ری اکشن", false) || StringsKt.contains(str, "react", false) || StringsKt.contains(str, "reaction", false) || StringsKt.contains(str, "ری اکت", false)) ? R.drawable.ic_react : (StringsKt.contains(str, "ری توییت", false) || StringsKt.contains(str, "ریتوییت", false) || StringsKt.contains(str, "ریتوئیت", false) || StringsKt.contains(str, "ری توئیت", false) || StringsKt.contains(str, "retweet", false)) ? R.drawable.ic_retweet : (StringsKt.contains(str, "واچ تایم", false) || StringsKt.contains(str, "watch", false)) ? R.drawable.ic_watch : (StringsKt.contains(str, "سابسکرایب", false) || StringsKt.contains(str, "subscribe", false)) ? R.drawable.ic_subscribe : (StringsKt.contains(str, "پلی لیست", false) || StringsKt.contains(str, "playlist", false)) ? R.drawable.ic_playlist : (StringsKt.contains(str, "پلی", false) || StringsKt.contains(str, "play", false) || StringsKt.contains(str, "plays", false)) ? R.drawable.ic_play : (StringsKt.contains(str, "اشتراک گذاری", false) || StringsKt.contains(str, "share", false)) ? R.drawable.ic_share2 : (StringsKt.contains(str, "ری پست", false) || StringsKt.contains(str, "repost", false)) ? R.drawable.ic_repost : (StringsKt.contains(str, "یوسی", false) || StringsKt.contains(str, "uc", false)) ? R.drawable.ic_money : (StringsKt.contains(str, "جم", false) || StringsKt.contains(str, "gem", false)) ? R.drawable.ic_gem : (StringsKt.contains(str, "سیو", false) || StringsKt.contains(str, "save", false)) ? R.drawable.ic_save : (StringsKt.contains(str, "ایمپرشن", false) || StringsKt.contains(str, "ریچ", false)) ? R.drawable.ic_target : R.drawable.ic_other_service;
    }
}
