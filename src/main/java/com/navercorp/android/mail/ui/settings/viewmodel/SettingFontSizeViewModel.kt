/*
 * Exposes the repository's fontSize and sends loads and changes to that repository. The load
 * starts on construction. Each update launches its own coroutine on Dispatchers.Default within
 * viewModelScope, so unfinished work is cancelled when the view model is cleared.
 */
package com.navercorp.android.mail.ui.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SettingFontSizeViewModel @Inject constructor(
  val environmentRepository: EnvironmentRepository,
) : ViewModel() {
  /**
   * Refers to the repository's own value rather than a copy.
   */
  val fontSize = environmentRepository.fontSize

  init {
    viewModelScope.launch(Dispatchers.Default) {
      environmentRepository.loadFontSize()
    }
  }

  fun updateFontSize(fontSize: FontSize) {
    viewModelScope.launch(Dispatchers.Default) {
      environmentRepository.setFontSize(fontSize)
    }
  }
}
