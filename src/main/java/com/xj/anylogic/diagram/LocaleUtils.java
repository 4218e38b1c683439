/*
 * Keeps a fixed list of editor locales with their labels and builds the engine locale list from
 * ClassPathManager.ENGINE_LOCALIZATIONS, with English always first. One matching rule compares
 * language, and country only when the required locale has one; matchesLocale and
 * getEngineLanguageCode use it, and getLocalizedName repeats it inline. setOsgiLocale writes the
 * chosen locale as osgi.nl into config.ini in the OSGi configuration area.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.support.ClassPathManager;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Utility class for locale-specific details
 */
public class LocaleUtils {
	
	/**
	 * These constants have no country, so matching against them compares the language alone;
	 * LOCALE_PT_BR is the only one whose country must also match.
	 */
	public static final Locale LOCALE_EN = new Locale("en");
	public static final Locale LOCALE_RU = new Locale("ru");
	public static final Locale LOCALE_ZH = new Locale("zh");
	public static final Locale LOCALE_IT = new Locale("it");
	public static final Locale LOCALE_DE = new Locale("de");
	public static final Locale LOCALE_PT_BR = new Locale("pt", "BR");
	
	/**
	 * List of supported editor locales. If this list
	 * is changed, LOCALE_NAMES should be updated as well
	 */
	private static final Locale[] SUPPORTED_LOCALES = {
		LOCALE_EN,
		LOCALE_RU,
		LOCALE_ZH,
		LOCALE_IT,
		LOCALE_DE,
		LOCALE_PT_BR
	};
	
	/**
	 * Names for SUPPORTED_LOCALES
	 */
	private static final Map<Locale, String> LOCALE_NAMES;
	static {
		// Keys must equal the entries of SUPPORTED_LOCALES, because getLocalizedName looks labels
		// up with those very locales; the map is wrapped unmodifiable before it is published.
		Map<Locale, String> localeNames = new HashMap<Locale, String>();
		localeNames.put(LOCALE_EN, LocaleLabels.english);
		localeNames.put(LOCALE_RU, LocaleLabels.russian);
		localeNames.put(LOCALE_ZH, LocaleLabels.chinese);
		localeNames.put(LOCALE_IT, LocaleLabels.italian);
		localeNames.put(LOCALE_DE, LocaleLabels.german);
		localeNames.put(LOCALE_PT_BR, LocaleLabels.portugueseBrazil);
		LOCALE_NAMES = Collections.unmodifiableMap(localeNames);
	}
	
	public static Locale[] getSupportedLocales() {
		// The shared array itself is returned, so callers must not write into it.
		return SUPPORTED_LOCALES;
	}
	
	/**
	 * @return English followed by the locales of the engine localizations
	 */
	public static Locale[] getEngineLocales() {
		// One slot larger than the localization list so English can take index 0; two
		// localizations give an array of three.
		Locale[] engineLocales = new Locale[ClassPathManager.ENGINE_LOCALIZATIONS.size() + 1];
		engineLocales[0] = LOCALE_EN;
		for (int i = 0; i < ClassPathManager.ENGINE_LOCALIZATIONS.size(); i++) {
			engineLocales[i + 1] = ClassPathManager.ENGINE_LOCALIZATIONS.get(i).getFirst();
		}
		return engineLocales;
	}
	
	/**
	 * @return true only if language and country of "requiredLocale"
	 * are equal to the same of "locale". If the country of "requiredLocale"
	 * is null or empty, then only language of "locale" and 
	 * "requiredLocale" are checked
	 */
	public static boolean matchesLocale(Locale locale, Locale requiredLocale) {
		// A required locale without a country matches any country: required ru against ru_RU is
		// true, while required pt_BR against plain pt is false because "BR" differs from the empty
		// country.
		if ((requiredLocale.getCountry() == null || requiredLocale.getCountry().length() == 0 || requiredLocale.getCountry().equals(locale.getCountry())) &&
			 requiredLocale.getLanguage().equals(locale.getLanguage())) {
			 return true;
		}
		return false;
	}
	
	public static String getEngineLanguageCode(Locale locale) {
		// The first entry in list order that matches wins; when none matches, the English language
		// code "en" is returned.
		for (Pair<Locale, String> localeData: ClassPathManager.ENGINE_LOCALIZATIONS) {
			if (matchesLocale(locale, localeData.getFirst())) {
				return localeData.getSecond();
			}
		}
		return LOCALE_EN.getLanguage();
	}
	
	/**
	 * Returns display name for locale without country specifier
	 */
	public static String getDisplayName(Locale locale) {
		Locale defaultLocale = Locale.getDefault();
		StringBuilder nameBuilder = new StringBuilder();
		// The first part is the language named in its own language; the default locale's name
		// follows only when the languages differ, e.g. German shown under an English default gives
		// "Deutsch (German)".
		nameBuilder.append(locale.getDisplayLanguage(locale));
		if (!locale.getLanguage().equals(defaultLocale.getLanguage())) {
			nameBuilder.append(" (");
			nameBuilder.append(locale.getDisplayLanguage(defaultLocale));
			nameBuilder.append(")");
		}
		return nameBuilder.toString();
	}
	
	/**
	 * Returns the name stored for the matching supported locale
	 */
	public static String getLocalizedName(Locale locale) {
		// Same rule as matchesLocale with the supported locale as the required one: only pt_BR
		// needs a matching country. Returns null when no supported language matches.
		for (Locale l: SUPPORTED_LOCALES) {
			if (l.getLanguage().equals(locale.getLanguage())) {
				if (l.getCountry() == null || l.getCountry().length() == 0 || l.getCountry().equals(locale.getCountry())) {
					return LOCALE_NAMES.get(l);
				}
			}
		}
		return null;
	}
	
	public static void setOsgiLocale(String locale) {
		try {
			// The property holds a URL, so its path part locates config.ini; a missing or
			// malformed property ends in the outer catch.
			String configurationPath = new URL(System.getProperty("osgi.configuration.area")).getPath();
			Properties osgi = new Properties();
			File configPropertiesFile = new File(configurationPath + File.separator + "config.ini");
			// A missing file is created empty so the load below has something to read; if creation
			// fails, the FileInputStream that follows throws and the outer catch logs it.
			if (!configPropertiesFile.exists()) {
				try {
					configPropertiesFile.createNewFile();
				} catch (IOException e) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
				}
			}
			FileInputStream propertiesFileInputStream = new FileInputStream(configPropertiesFile);
			// Existing entries are loaded first, so only osgi.nl is replaced and every other
			// setting survives the rewrite.
			osgi.load(propertiesFileInputStream);
			propertiesFileInputStream.close();
			osgi.setProperty("osgi.nl", locale);
			FileOutputStream propertiesFileOutputStream = new FileOutputStream(configPropertiesFile);
			osgi.store(propertiesFileOutputStream, null);
			propertiesFileOutputStream.close();
		} catch (Throwable e) {
			// Any failure, runtime errors included, is only logged; the caller gets no sign that
			// the locale was not written.
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}
	
}
