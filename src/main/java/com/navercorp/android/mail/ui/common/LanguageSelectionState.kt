/*
 * Records where the chosen source and target languages sit in their lists.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.ui.translate.Language

class LanguageSelectionState(
  val fromLanguage: List<Language>,
  val toLanguage: List<Language>,
  fromSelect: Language,
  toSelect: Language,
) {
  /**
   * Is -1 when the selection is absent from its list, and is fixed at construction.
   */
  val fromIndex = fromLanguage.indexOf(fromSelect)
  val toIndex = toLanguage.indexOf(toSelect)
}
