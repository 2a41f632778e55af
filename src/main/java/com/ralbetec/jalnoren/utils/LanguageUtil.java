package com.ralbetec.jalnoren.utils;

import java.util.Locale;

/**
 * The device language.
 */
public class LanguageUtil {

    /** The language code of the default locale, such as "en", "vi" or "ar". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
