/*
 * Checks LocaleUtils' ordered list of engine locales and how locales map to engine language codes:
 * a listed country variant keeps its region, a listed language drops its country, and an unlisted
 * variant falls back to en.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleUtilsTest {

	@Test
	void engineLanguagesAreEnglishAndTheEngineLocalizations() {
		assertArrayEquals(new Locale[] { LocaleUtils.LOCALE_EN, LocaleUtils.LOCALE_RU, LocaleUtils.LOCALE_DE,
				LocaleUtils.LOCALE_IT, LocaleUtils.LOCALE_ZH, LocaleUtils.LOCALE_PT_BR }, LocaleUtils.getEngineLocales());
		assertEquals("pt_BR", LocaleUtils.getEngineLanguageCode(new Locale("pt", "BR")));
		assertEquals("de", LocaleUtils.getEngineLanguageCode(Locale.GERMANY));
		assertEquals("en", LocaleUtils.getEngineLanguageCode(new Locale("pt", "PT")));
	}
}
