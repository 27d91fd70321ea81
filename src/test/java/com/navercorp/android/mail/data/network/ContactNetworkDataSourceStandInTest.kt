package com.navercorp.android.mail.data.network

import app.exceptions.NoContactException
import com.navercorp.android.mail.data.network.api.ContactApi
import com.navercorp.android.mail.data.network.datasource.ContactNetworkDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mailserver.MailServerStandIn

/** Adding a sender as a contact stores it on the contact host, where lookup and search find it. */
@RunWith(RobolectricTestRunner::class)
class ContactNetworkDataSourceStandInTest {
    private val server = MailServerStandIn("me@example.com")

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY)
    }

    @Test
    fun addedContactIsFoundByEmailAndSearch() = runBlocking {
        System.setProperty(ApiBaseUrls.HOST_OVERRIDE_PROPERTY, server.start())
        val dataSource = ContactNetworkDataSource(programServiceFactory().createService(ContactApi::class.java))

        assertThrows(NoContactException::class.java) { runBlocking { dataSource.getContact("kim@example.com", "Kim") } }
        dataSource.addContact("kim@example.com", "Kim")

        assertEquals("Kim", dataSource.getContact("kim@example.com", "Kim").name)
        assertEquals(listOf("kim@example.com"), dataSource.autoComplete("kim", 1, 10).contacts!!.map { it.email })
    }
}
