package com.navercorp.android.mail.data.repository

import app.account.AppPreferences
import androidx.annotation.WorkerThread
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.Status
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource
import com.navercorp.android.mail.domain.DateUtils
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.apache.commons.text.StringEscapeUtils

@Singleton
class EnvironmentRepository @Inject constructor(
	private val environmentDataSource: EnvironmentDataSource,
	private val appPreferences: AppPreferences,
) {

	private val _useSignature = MutableStateFlow(false)
	private val _pop3AccountList = MutableStateFlow<List<Pop3Account>>(emptyList())
	private var _fontSize: MutableStateFlow<FontSize> = MutableStateFlow(FontSize.fromValue(appPreferences.getFontSize()))

	/**
	 * These URLs are read once, at construction.
	 */
	private val urlFolderManagement: String = environmentDataSource.urlFolderManagement()
	private val urlHelpCenter: String = environmentDataSource.urlHelpCenter()
	private val urlErrorReporting: String = environmentDataSource.urlErrorReporting()

	fun toggleUseSignature() {
		// Does nothing when there is no account data.
		appPreferences.getAccountData()?.apply {
			isUseSignature = !isUseSignature
			appPreferences.saveAccountData()
			_useSignature.update { isUseSignature }
		}
	}

	@WorkerThread
    fun loadFontSize(): FontSize {
        val fontSize = FontSize.fromValue(appPreferences.getFontSize())
        _fontSize.update { fontSize }
        return fontSize
    }

	fun getUrlFolderManagement(): String {
		return urlFolderManagement
	}

	fun getUrlHelpCenter(): String {
		return urlHelpCenter
	}

	fun getUrlErrorReporting(): String {
		return urlErrorReporting
	}

	suspend fun updatePop3AccountList(): Status {
		val action = MailActionType.Environment_UpdatePop3AccountList
		return try {
			// Inner try catches only MailException, so handleInvalidAccount runs just for those
			// cases; API, IO and other errors fall through to the outer handlers.
			try {
				// The outer let yields null when there is no account data or the fetch returns
				// null, and either case throws MailException.
				appPreferences.getAccountData()?.let { accountData ->

					val externalMailInfo = environmentDataSource.fetchExternalMailInfo()
					externalMailInfo?.let {
						val pop3AccountList = mutableListOf<Pop3Account>()

						// A null option list still stores and publishes an empty list, replacing
						// the previous one. Address unescapes HTML entities, then keeps the text
						// before the first "/", e.g. "a&amp;b/x" gives "a&b".
						externalMailInfo.extPop3OptionList?.forEach { extFolderInfo ->
							pop3AccountList.add(
								Pop3Account(
									accountNo = extFolderInfo.accountNo,
									isClosed = extFolderInfo.isClosedValue,
									serviceName = extFolderInfo.serviceName,
									serviceId = extFolderInfo.userId,
									address = StringEscapeUtils.unescapeHtml4(extFolderInfo.folderName).substringBefore("/"),
									folderSn = extFolderInfo.folderSn,
									lastRetrieveTime = DateUtils.reformatTimestamp(extFolderInfo.lastRetrieveTime),
									lastStatusResult = extFolderInfo.lastStatus?.result,
									lastStatusMessage = extFolderInfo.lastStatus?.message,
								)
							)
						}

						// Saved before publishing, so collectors see a list already persisted.
						accountData.setPop3AccountList(pop3AccountList)
						appPreferences.saveAccountData()

						_pop3AccountList.update { pop3AccountList }
					}
				} ?: throw MailException()
				Status.Success(action)
			} catch (e: MailException) {
				// No account data or no server result
				handleInvalidAccount()
				Status.Failure(action)
			}
		} catch (e: ApiResponseFailedException) {
			e.printStackTrace()
			Status.ApiError(action, e.response)
		} catch (e: IOException) {
			e.printStackTrace()
			Status.NetworkError(action)
		} catch (e: Exception) {
			e.printStackTrace()
			Status.Failure(action)
		}
	}

	companion object {
		const val MODE_PRIMARY = 1
		const val MODE_SECONDARY = 2
	}

}
