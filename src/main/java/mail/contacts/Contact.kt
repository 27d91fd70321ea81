/*
 * Declares kotlinx-serializable contact models: ContactInfoModel with nested Organization and
 * Telephone, and Contact with nested EmailAddress and Organization. Properties with defaults are
 * optional when decoding; only Telephone has required ones.
 */
package mail.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serial name, so renaming or moving the class leaves it unchanged.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.contacts.ContactInfoModel")
data class ContactInfoModel(
  var contactId: Long = 0L,
  var name: String? = null,
  var email: String? = null,
  var important: Boolean = false,
  var telephones: List<Telephone>? = null,
  var organization: List<Organization>? = null,
  var groups: List<String>? = null
) {
  /**
   * The serialization plugin puts serializer() on this companion.
   */
  companion object

  @Serializable
  @SerialName("com.navercorp.android.mail.data.network.model.contacts.ContactInfoModel.Organization")
  data class Organization(
    var name: String? = null,
    var department: String? = null,
    var title: String? = null
  ) {
    companion object
  }

  /**
   * telephone and isDefault have no defaults, so decoding fails when either key is missing;
   * isDefault is read from the key "default".
   */
  @Serializable
  @SerialName("com.navercorp.android.mail.data.network.model.contacts.ContactInfoModel.Telephone")
  open class Telephone(
    var telephone: String,
    @SerialName("default") var isDefault: Boolean,
    var typeCode: String? = null
  ) {
    companion object
  }
}

/**
 * One contact: the contact host's answer for an address (by-email), and the device contact that
 * ContactLocalDataSource fills. Every field has a default, so any key may be absent.
 */
@Serializable
data class Contact(
  var name: String? = null,
  var email: String? = null,
  var isVip: Boolean = false,
  var profileImageUrl: String? = null,
  var emailAddresses: MutableList<EmailAddress>? = null,
  var organizations: MutableList<Organization>? = null,
) {
  @Serializable
  data class EmailAddress(
    var email: String? = null,
    var primaryFlag: Boolean = false,
    var type: String? = null,
  )

  /**
   * Uses company and position, where ContactInfoModel.Organization uses name and title, so the two
   * types are not interchangeable.
   */
  @Serializable
  data class Organization(
    var company: String? = null,
    var department: String? = null,
    var position: String? = null,
  )
}
