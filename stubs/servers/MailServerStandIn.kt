/*
 * Stand-in for the mail API server (and the contact, profile, big-file and translator hosts), which can't
 * be reached from here. It is not the real server: a small in-memory replacement, written from
 * the Retrofit interfaces in data/network/api and their models, that answers the calls the app
 * makes on one local address (ApiBaseUrls reads it from the system property "mail.api.host").
 * It keeps accounts, folders, mails, contacts, options, search history and read receipts in
 * memory and does the work each call names: a move moves, a delete deletes, a search searches,
 * a send delivers to each recipient's inbox and to the sender's sent folder, a recall takes back
 * unread copies, attachments and big files are served by their download URLs, and the counts
 * follow. Tests start it with start().
 */
package stubs.mailserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class MailServerStandIn(private val owner: String) {
    class Folder(val folderSN: Int, var name: String, val type: String, var parentFolderSN: Int = 0, var order: Int = 0)
    class Mail(
        val mailSN: Int,
        var folderSN: Int,
        val from: String,
        val to: List<String>,
        val subject: String,
        val body: String,
        val receivedTime: Long,
        var read: Boolean = false,
        var marked: Boolean = false,
        var spam: Boolean = false,
        /** For a sent mail: each recipient's address and the number of the copy delivered to them. */
        val copies: MutableMap<String, Int> = mutableMapOf(),
        var readTime: Long = 0,
        /** Attached files, numbered by their place in the list (contentSN / attachIndex). */
        val attachments: List<Attachment> = emptyList(),
    )
    /** A file attached to a mail; a big file is kept on the big-file host under its file id. */
    class Attachment(val fileName: String, val bytes: ByteArray, val bigFileFid: String? = null)
    class Contact(var name: String?, val email: String, var important: Boolean = false, val groupIds: MutableSet<Long> = mutableSetOf())
    class Mailbox(val address: String) {
        val contacts = mutableListOf<Contact>()
        val folders = linkedMapOf<Int, Folder>()
        val mails = linkedMapOf<Int, Mail>()
        val options = mutableMapOf<String, String>()
        /** Sender names by their serial number (fromSN). */
        val fromNames = linkedMapOf<String, String>()
        var nextFromSN = 1
        val searchHistory = mutableListOf<Pair<Int, JsonObject>>()
        var nextHistorySN = 1
        val lastMoves = mutableMapOf<Int, Int>()
        var nextFolderSN = 100

        init {
            listOf(0 to "Inbox", 1 to "Sent", 2 to "Draft", 3 to "Spam", 4 to "Trash", 5 to "Me")
                .forEach { (sn, name) -> folders[sn] = Folder(sn, name, "S", order = sn) }
        }
    }

    private val gson = Gson()

    /** Words the translator stand-in knows, per "source:target" language pair. */
    val glossary = mutableMapOf<String, MutableMap<String, String>>()
    private val boxes = linkedMapOf<String, Mailbox>()
    private var nextMailSN = 1
    private var server: HttpServer? = null

    /** Each request it answered: path and headers, in order (what a server's access log keeps). */
    val requests = mutableListOf<Pair<String, Map<String, List<String>>>>()

    init {
        mailbox(owner)
    }

    fun mailbox(address: String): Mailbox = synchronized(boxes) { boxes.getOrPut(address) { Mailbox(address) } }

    val ownerBox: Mailbox get() = mailbox(owner)

    /** Puts a mail into a mailbox's folder, as if it had arrived. */
    fun deliver(
        to: String, from: String, subject: String, body: String, folderSN: Int = 0,
        attachments: List<Attachment> = emptyList(),
    ): Mail = synchronized(boxes) {
        val mail = Mail(nextMailSN++, folderSN, from, listOf(to), subject, body, System.currentTimeMillis(), attachments = attachments)
        mailbox(to).mails[mail.mailSN] = mail
        mail
    }

    /** Starts on a free local port and returns the address to put in "mail.api.host". */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val isJson = exchange.requestHeaders.getFirst("Content-Type")?.contains("json") == true
        val fields = parseForm(exchange.requestURI.rawQuery) + (if (isJson) jsonFields(text) else parseForm(text))
        val reply: Reply = synchronized(boxes) {
            requests.add(path to exchange.requestHeaders.mapKeys { it.key.lowercase() })
            contactReply(path, exchange.requestMethod, fields) ?: translateReply(path, exchange.requestURI.rawQuery, fields)
                ?: downloadReply(path, exchange.requestURI.rawQuery)
                ?: answer(path, fields)?.let { Reply(200, it) } ?: Reply(404, null)
        }
        val bytes = reply.bytes ?: reply.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", if (reply.bytes != null) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { if (bytes.isNotEmpty()) it.write(bytes) }
    }

    private class Reply(val status: Int, val body: com.google.gson.JsonElement?, val bytes: ByteArray? = null)

    private fun jsonFields(text: String): Map<String, String> =
        if (text.isBlank()) emptyMap()
        else gson.fromJson(text, JsonObject::class.java).entrySet()
            .filter { !it.value.isJsonNull }.associate { it.key to it.value.asString }

    /** The contact host: /v3/mobile/mail/... on the owner's address book. */
    private fun contactReply(path: String, method: String, f: Map<String, String>): Reply? {
        val book = ownerBox.contacts
        fun json(c: Contact) = JsonObject().apply {
            addProperty("name", c.name)
            addProperty("email", c.email)
            addProperty("important", c.important)
            addProperty("isVip", c.important)
        }
        return when (path) {
            "/v3/mobile/mail/contact" -> {
                val email = f["email"] ?: return Reply(400, null)
                if (book.any { it.email == email && it.name == f["name"] }) return Reply(200, null)
                book.add(Contact(f["name"], email))
                Reply(204, null)
            }
            "/v3/mobile/mail/contact/by-email" -> {
                val found = book.firstOrNull { it.email == f["email"] } ?: return Reply(404, null)
                Reply(200, json(found))
            }
            "/v3/mobile/mail/important/insert", "/v3/mobile/mail/important/delete" -> {
                val email = f["email"] ?: return Reply(400, null)
                val contact = book.firstOrNull { it.email == email } ?: Contact(f["name"], email).also { book.add(it) }
                contact.important = path.endsWith("insert")
                Reply(204, null)
            }
            "/v3/mobile/mail/autocomplete" -> {
                val keyword = f["keyword"] ?: ""
                val page = (f["contactPage"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val count = f["contactCount"]?.toIntOrNull() ?: 20
                val matches = book.filter { it.email.contains(keyword, true) || it.name?.contains(keyword, true) == true }
                Reply(200, JsonObject().apply {
                    add("contacts", JsonArray().apply { matches.drop((page - 1) * count).take(count).forEach { add(json(it)) } })
                    add("groups", JsonArray())
                })
            }
            "/v3/mobile/mail/contacts/search/by-group" -> {
                val group = f["groupId"]?.toLongOrNull() ?: return Reply(400, null)
                val page = (f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val max = f["maxResults"]?.toIntOrNull() ?: 100
                val members = book.filter { group in it.groupIds }
                Reply(200, JsonObject().apply {
                    addProperty("totalCount", members.size)
                    add("contacts", JsonArray().apply {
                        members.drop((page - 1) * max).take(max).forEach {
                            add(JsonObject().apply { addProperty("name", it.name ?: ""); addProperty("email", it.email) })
                        }
                    })
                })
            }
            else -> null
        }
    }

    /**
     * The translator: a signed URL (msgpad and md, checked with the key in "mail.api.mac.key")
     * is required; the text is translated word by word from the glossary, unknown words stay.
     */
    private fun translateReply(path: String, rawQuery: String?, f: Map<String, String>): Reply? {
        if (path != "/naver_mailandroid/papago/n2mt/translate") return null
        val query = parseForm(rawQuery)
        val msgpad = query["msgpad"] ?: return Reply(401, JsonObject().apply { addProperty("errorMessage", "unsigned") })
        val url = "http://" + (server?.address?.let { "127.0.0.1:${it.port}" } ?: "") + path
        if (query["md"] != com.naver.api.security.client.MacManager.digest(url, msgpad)) {
            return Reply(401, JsonObject().apply { addProperty("errorMessage", "bad signature") })
        }
        val words = glossary["${f["source"]}:${f["target"]}"] ?: emptyMap()
        val translated = (f["text"] ?: "").split(" ").joinToString(" ") { words[it] ?: it }
        return Reply(200, JsonObject().apply {
            add("message", JsonObject().apply {
                add("data", JsonObject().apply {
                    addProperty("srcLangType", f["source"])
                    addProperty("tarLangType", f["target"])
                    addProperty("translatedText", translated)
                })
            })
        })
    }

    /**
     * Attachment downloads: "/file/download/each/?mailSN=..&attachIndex=.." on the mail host and
     * "/download?fid=.." on the big-file host. A signed URL (msgpad, md) must carry a valid
     * signature over the URL without them.
     */
    private fun downloadReply(path: String, rawQuery: String?): Reply? {
        if (path != "/file/download/each/" && path != "/download") return null
        val query = parseForm(rawQuery)
        query["msgpad"]?.let { msgpad ->
            val unsigned = rawQuery!!.split("&").filter { !it.startsWith("msgpad=") && !it.startsWith("md=") }.joinToString("&")
            val url = "http://127.0.0.1:${server?.address?.port}$path" + (if (unsigned.isEmpty()) "" else "?$unsigned")
            if (query["md"] != com.naver.api.security.client.MacManager.digest(url, msgpad)) return Reply(401, null)
        }
        val file = if (path == "/download") {
            boxes.values.flatMap { it.mails.values }.flatMap { it.attachments }.firstOrNull { it.bigFileFid != null && it.bigFileFid == query["fid"] }
        } else {
            ownerBox.mails[query["mailSN"]?.toIntOrNull()]?.attachments?.getOrNull(query["attachIndex"]?.toIntOrNull() ?: -1)
        }
        return file?.let { Reply(200, null, it.bytes) } ?: Reply(404, null)
    }

    private fun parseForm(text: String?): Map<String, String> {
        if (text.isNullOrEmpty()) return emptyMap()
        return text.split("&").filter { it.isNotEmpty() }.associate { pair ->
            val key = URLDecoder.decode(pair.substringBefore("="), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
            key to value
        }
    }

    private fun ok(): JsonObject = JsonObject().apply { addProperty("Result", "OK") }

    private fun fail(message: String): JsonObject = JsonObject().apply {
        addProperty("Result", "FAIL")
        addProperty("Message", message)
    }

    private fun mailSNs(fields: Map<String, String>): List<Int> =
        (fields["mailSNList"] ?: "").split(";", ",").mapNotNull { it.trim().toIntOrNull() }

    private fun answer(path: String, f: Map<String, String>): JsonObject? {
        val box = ownerBox
        return when (path) {
            "/json/folder/list" -> folderList(box)
            "/json/unreadCount" -> ok().apply { addProperty("unreadCount", box.mails.values.count { !it.read && it.folderSN == 0 }) }
            "/json/folder/add" -> {
                val name = f["folderName"] ?: return fail("folderName")
                if (box.folders.values.any { it.name == name }) return fail("exists")
                val sn = box.nextFolderSN++
                box.folders[sn] = Folder(sn, name, "U", order = sn)
                ok().apply { addProperty("folderSN", sn) }
            }
            "/json/folder/delete" -> {
                val sn = f["folderSN"]?.toIntOrNull() ?: return fail("folderSN")
                val folder = box.folders[sn] ?: return fail("no folder")
                if (folder.type != "U") return fail("system folder")
                box.mails.values.filter { it.folderSN == sn }.forEach { it.folderSN = 4 }
                box.folders.remove(sn)
                ok()
            }
            "/json/folder/setOrder" -> {
                val folder = box.folders[f["folderSN"]?.toIntOrNull()] ?: return fail("no folder")
                folder.order = f["folderOrder"]?.toIntOrNull() ?: folder.order
                ok()
            }
            "/json/folder/setRead" -> {
                val sn = f["folderSN"]?.toIntOrNull() ?: return fail("folderSN")
                box.mails.values.filter { it.folderSN == sn }.forEach { it.read = true }
                ok()
            }
            "/json/folder/empty/all" -> {
                val sn = f["folderSN"]?.toIntOrNull() ?: return fail("folderSN")
                box.mails.values.removeAll { it.folderSN == sn }
                ok()
            }
            "/json/select/setStatus/read", "/json/select/setStatus/mark" -> {
                val read = path.endsWith("read")
                val on = f["status"] == (if (read) "read" else "mark")
                mailSNs(f).mapNotNull { box.mails[it] }.forEach {
                    if (read) {
                        it.read = on
                        if (on && it.readTime == 0L) it.readTime = System.currentTimeMillis()
                    } else {
                        it.marked = on
                    }
                }
                folderList(box).apply { addProperty("totalUnreadMail", box.mails.values.count { !it.read }) }
            }
            "/json/select/move" -> {
                val target = f["targetFolderSN"]?.toIntOrNull() ?: return fail("targetFolderSN")
                if (target !in box.folders) return fail("no folder")
                box.lastMoves.clear()
                mailSNs(f).mapNotNull { box.mails[it] }.forEach {
                    box.lastMoves[it.mailSN] = it.folderSN
                    it.folderSN = target
                }
                ok()
            }
            "/json/select/move_undo" -> {
                // "mailSN:folderSN;..." names where each mail goes back to.
                (f["mailSNFolderList"] ?: "").split(";").forEach { pair ->
                    val mail = box.mails[pair.substringBefore(":").toIntOrNull()]
                    val folder = pair.substringAfter(":", "").toIntOrNull() ?: box.lastMoves[mail?.mailSN]
                    if (mail != null && folder != null) mail.folderSN = folder
                }
                ok()
            }
            "/json/select/delete" -> {
                mailSNs(f).mapNotNull { box.mails[it] }.forEach {
                    if (it.folderSN == 4 || it.folderSN == 3) box.mails.remove(it.mailSN) else it.folderSN = 4
                }
                ok()
            }
            "/json/spam/report" -> {
                mailSNs(f).mapNotNull { box.mails[it] }.forEach { it.folderSN = 3; it.spam = true }
                ok()
            }
            "/json/spam/cancel" -> {
                mailSNs(f).mapNotNull { box.mails[it] }.forEach { it.folderSN = 0; it.spam = false }
                ok()
            }
            "/json/list/preview", "/json/search/preview" -> mailList(box, f)
            "/json/list/thread" -> mailList(box, f, thread = threadKey(box, box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail("no mail")))
            "/json/list/specificSender" -> mailList(box, f, sender = f["sender"] ?: return fail("sender"))
            "/json/list/sender" -> senderList(box, f)
            "/json/write/send" -> {
                val recipients = listOf("to", "cc", "bcc").flatMap { key ->
                    (f[key] ?: "").split(",", ";").map { it.trim().substringAfter("<").substringBefore(">") }
                }.filter { it.isNotEmpty() }
                if (recipients.isEmpty()) return fail("no recipient")
                val subject = f["subject"] ?: ""
                val body = f["body"] ?: ""
                val copies = recipients.associateWith { deliver(it, owner, subject, body, 0).mailSN }
                if (f["saveSentBox"] != "false") {
                    val sent = Mail(nextMailSN++, 1, owner, recipients, subject, body, System.currentTimeMillis(), read = true)
                    sent.copies.putAll(copies)
                    box.mails[sent.mailSN] = sent
                }
                ok()
            }
            "/json/list/readReceipt" -> ok().apply {
                val page = (f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val sent = box.mails.values.filter { it.copies.isNotEmpty() }.sortedByDescending { it.mailSN }
                add("mailData", JsonArray().apply {
                    sent.drop((page - 1) * 30).take(30).forEach { mail ->
                        val states = mail.copies.map { (to, sn) -> receipt(to, sn) }
                        add(JsonObject().apply {
                            addProperty("mailSN", mail.mailSN)
                            addProperty("subject", mail.subject)
                            addProperty("sentTime", mail.receivedTime / 1000)
                            addProperty("receiverCount", mail.copies.size)
                            addProperty("readCount", states.count { it.first == "read" })
                            addProperty("rcptAddress", mail.copies.keys.first())
                            addProperty("status", states.first().first)
                        })
                    }
                })
            }
            "/json/list/receiptReceiversList" -> {
                val mail = box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail("no mail")
                JsonObject().apply {
                    addProperty("Result", "OK")
                    addProperty("MailSN", mail.mailSN)
                    addProperty("MailCount", mail.copies.size)
                    add("RcptList", JsonArray().apply {
                        mail.copies.forEach { (to, sn) ->
                            val (status, readTime) = receipt(to, sn)
                            add(JsonObject().apply {
                                addProperty("rcptAddress", to)
                                addProperty("readStatus", status)
                                addProperty("readTime", readTime / 1000)
                                addProperty("availableCancel", if (status == "unread") "Y" else "N")
                            })
                        }
                    })
                }
            }
            "/json/readReceipt/retrieve" -> {
                // Recalls the copies not read yet, or only the named receiver's copy.
                val mail = box.mails[f["mailSN"]?.toIntOrNull()] ?: return fail("no mail")
                val targets = mail.copies.filter { (to, _) -> f["receiver"].isNullOrEmpty() || f["receiver"] == to }
                if (targets.none { (to, sn) -> receipt(to, sn).first == "unread" }) return fail("nothing to recall")
                targets.forEach { (to, sn) -> if (receipt(to, sn).first == "unread") mailbox(to).mails.remove(sn) }
                ok()
            }
            "/json/readReceipt/reserve/cancel" -> fail("not reserved")
            "/json/searchHistory/list" -> ok().apply {
                add("list", JsonArray().apply {
                    box.searchHistory.forEach { (sn, elements) ->
                        add(JsonObject().apply { addProperty("sn", sn); add("elements", elements) })
                    }
                })
            }
            "/json/searchHistory/add" -> { f["body"]?.let { addHistory(box, historyElements(it)) }; ok() }
            "/json/searchHistory/delete" -> { box.searchHistory.removeAll { it.first == f["sn"]?.toIntOrNull() }; ok() }
            "/json/searchHistory/deleteAll" -> { box.searchHistory.clear(); ok() }
            "/json/option/read/set" -> { f["firstFolderSN"]?.let { box.options["firstFolderSN"] = it }; ok() }
            "/json/option/read/get" -> ok().apply { box.options["firstFolderSN"]?.let { addProperty("firstFolderSN", it) } }
            "/json/option/mobileNoti/set" -> {
                f["notiType"]?.let { box.options["notiType"] = it }
                f["notiMailBox"]?.let { box.options["notiMailBox"] = it }
                ok()
            }
            "/json/option/mobileNoti/get" -> ok().apply {
                box.options["notiType"]?.let { addProperty("notiType", it) }
                box.options["notiMailBox"]?.let { addProperty("notiMailBox", it) }
            }
            "/json/option/senderName/add" -> {
                val name = f["fromName"]?.takeIf { it.isNotEmpty() } ?: return fail("fromName")
                if (name !in box.fromNames.values) box.fromNames["${box.nextFromSN++}"] = name
                box.options.getOrPut("selectedFromName") { name }
                writeOptions(box)
            }
            "/json/option/senderName/delete" -> {
                val removed = box.fromNames.remove(f["fromSN"]) ?: return fail("no sender name")
                if (box.options["selectedFromName"] == removed) box.options.remove("selectedFromName")
                ok()
            }
            "/json/option/write/get" -> writeOptions(box)
            "/json/option/write/set" -> { f["selectedFromName"]?.let { box.options["selectedFromName"] = it }; ok() }
            "/json/option/app/getInit" -> writeOptions(box).apply {
                addProperty("userName", box.options["userName"] ?: box.address.substringBefore("@"))
                addProperty("userEmail", box.address)
                addProperty("primaryEmailAddr", box.address)
                addProperty("useMultidepth", if (box.folders.values.any { it.parentFolderSN != 0 }) "Y" else "N")
                box.options["spamMoveType"]?.let { addProperty("spamMoveType", it) }
            }
            "/getProfile" -> JsonObject().apply { box.options["profileImageUrl"]?.let { addProperty("profileImageUrl", it) } }
            else -> null
        }
    }

    /** A recipient's copy: "read" with its time, "unread", or "retrieved" once recalled. */
    private fun receipt(to: String, copySN: Int): Pair<String, Long> {
        val copy = mailbox(to).mails[copySN] ?: return "retrieved" to 0L
        return if (copy.read) "read" to copy.readTime else "unread" to 0L
    }

    /** A history entry's elements: the JSON object the app sends, or a plain keyword. */
    private fun historyElements(body: String): JsonObject =
        runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
            ?: JsonObject().apply { addProperty("subjectBody", body) }

    private fun addHistory(box: Mailbox, elements: JsonObject) {
        box.searchHistory.removeAll { it.second == elements }
        box.searchHistory.add(0, box.nextHistorySN++ to elements)
    }

    private fun writeOptions(box: Mailbox): JsonObject = ok().apply {
        add("FromNameList", JsonArray().apply {
            box.fromNames.forEach { (sn, name) ->
                add(JsonObject().apply { addProperty("fromName", name); addProperty("fromSN", sn); addProperty("deleteKey", "Y") })
            }
        })
        box.options["selectedFromName"]?.let { addProperty("selectedFromName", it) }
    }

    private fun folderList(box: Mailbox): JsonObject = ok().apply {
        add("folderList", JsonArray().apply {
            box.folders.values.sortedBy { it.order }.forEach { folder ->
                val inFolder = box.mails.values.filter { it.folderSN == folder.folderSN }
                add(JsonObject().apply {
                    addProperty("folderSN", folder.folderSN)
                    addProperty("parentFolderSN", folder.parentFolderSN)
                    addProperty("folderName", folder.name)
                    addProperty("mailCount", inFolder.size)
                    addProperty("unreadMailCount", inFolder.count { !it.read })
                    addProperty("folderType", folder.type)
                    addProperty("folderDepth", 0)
                    addProperty("hasChildFolder", if (box.folders.values.any { it.parentFolderSN == folder.folderSN && it !== folder && folder.folderSN != 0 }) 1 else 0)
                })
            }
        })
    }

    /**
     * A page of a folder's mails, newest first, each entry under the keys of the app's MailRawData
     * (app.mail.model): its property names are the JSON keys, and the entity it builds (toRawData)
     * takes them in MailEntity's column order, so attachCount carries the mail number,
     * priorityLevel the folder, receivedTime the status bits, createdTime / updatedTime the
     * received / sent time, syncTime the time the mail was placed in its folder, threadCount the
     * attachment count and read whether the mail was written to oneself.
     * Paging as the app asks: "firstLocatedTime" and "mailSN4SeeMore" give the last mail seen (the
     * next page starts below it), "startOffset" a one-based place, "page" a page number, and
     * "pageSize" the page's length. "type" is the box filter (mark, attach, tome, important).
     * With "viewMode" conversation each thread is listed once (its newest mail, the thread's
     * count in flags and its unread count in importance, as toRawData stores them); the thread
     * and specific-sender calls list one thread's or one sender's mails.
     */
    private fun mailList(box: Mailbox, f: Map<String, String>, thread: String? = null, sender: String? = null): JsonObject {
        val folderSN = f["folderSN"]?.toIntOrNull().takeIf { thread == null }
        val keyword = f["body"]
        val pageSize = f["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val vips = box.contacts.filter { it.important }.map { it.email }
        var mails = box.mails.values.filter { folderSN == null || folderSN == -1 || it.folderSN == folderSN }
            .filter { it.folderSN !in excludedFolders(f) }
        if (thread != null) mails = mails.filter { threadKey(box, it) == thread }
        if (sender != null) mails = mails.filter { it.from == sender }
        if (f["isUnread"] == "true" || f["isUnread"] == "Y") mails = mails.filter { !it.read }
        when (f["type"]) {
            "mark" -> mails = mails.filter { it.marked }
            "attach" -> mails = mails.filter { it.attachments.isNotEmpty() }
            "tome" -> mails = mails.filter { it.from == box.address && it.to == listOf(box.address) }
            "important" -> mails = mails.filter { it.from in vips }
        }
        if (!keyword.isNullOrEmpty()) mails = mails.filter { it.subject.contains(keyword, true) || it.body.contains(keyword, true) }
        f["from"]?.takeIf { it.isNotEmpty() }?.let { from -> mails = mails.filter { it.from.contains(from, true) } }
        f["to"]?.takeIf { it.isNotEmpty() }?.let { to -> mails = mails.filter { m -> m.to.any { it.contains(to, true) } } }
        if ((f["useSearchHistory"] == "Y" || f["useSearchHistory"] == "true") && !keyword.isNullOrEmpty()) {
            addHistory(box, JsonObject().apply { addProperty("subjectBody", keyword) })
        }
        fun seconds(mail: Mail) = mail.receivedTime / 1000
        mails = mails.sortedWith(compareByDescending<Mail> { seconds(it) }.thenByDescending { it.mailSN })
        // A conversation list shows each thread once, by its newest mail, with the thread's counts.
        val threads = mails.groupBy { threadKey(box, it) }
        val conversation = f["viewMode"] == "conversation"
        if (conversation) mails = mails.distinctBy { threadKey(box, it) }
        val after = f["firstLocatedTime"]?.toLongOrNull()?.takeIf { it > 0 }
        val pageMails = when {
            after != null -> {
                val belowSN = f["mailSN4SeeMore"]?.toIntOrNull() ?: Int.MAX_VALUE
                mails.filter { seconds(it) < after || (seconds(it) == after && it.mailSN < belowSN) }
            }
            f["startOffset"] != null -> mails.drop(((f["startOffset"]?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0))
            else -> mails.drop(((f["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * pageSize)
        }.take(pageSize)
        return ok().apply {
            addProperty("currentTime", System.currentTimeMillis() / 1000)
            addProperty("folderName", folderSN?.let { box.folders[it]?.name })
            addProperty("totalCount", mails.size)
            addProperty("unreadCount", mails.count { !it.read })
            addProperty("pageSize", pageSize)
            addProperty("listCount", pageMails.size)
            addProperty("lastPage", (mails.size + pageSize - 1) / pageSize)
            add("importantAddressList", JsonArray().apply { vips.forEach { add(it) } })
            add("mailData", JsonArray().apply {
                pageMails.forEach { mail ->
                    add(mailEntry(box, mail, vips).apply {
                        if (conversation) {
                            val inThread = threads.getValue(threadKey(box, mail))
                            addProperty("flags", inThread.size)
                            addProperty("importance", inThread.count { !it.read })
                        }
                    })
                }
            })
        }
    }

    /** Folders the app leaves out of a list ("excludeFolderSN", e.g. "1;2;-4;3;5;4"). */
    private fun excludedFolders(f: Map<String, String>): Set<Int> =
        (f["excludeFolderSN"] ?: "").split(";", ",").mapNotNull { it.trim().toIntOrNull() }.toSet()

    /** A thread: the mails of one subject once "Re:" / "Fwd:" are taken off, named by its first mail. */
    private fun threadKey(box: Mailbox, mail: Mail): String {
        fun topic(m: Mail) = m.subject.replace(Regex("^(\\s*(re|fw|fwd)\\s*:\\s*)+", RegexOption.IGNORE_CASE), "").trim().lowercase()
        val root = box.mails.values.filter { topic(it) == topic(mail) }.minOf { it.mailSN }
        return "<thread.$root@stand-in>"
    }

    /** One mail of a list under MailRawData's keys (see mailList). */
    private fun mailEntry(box: Mailbox, mail: Mail, vips: List<String>): JsonObject = JsonObject().apply {
        val toMe = mail.from == box.address && mail.to == listOf(box.address)
        fun seconds(mail: Mail) = mail.receivedTime / 1000
        addProperty("threadId", threadKey(box, mail))
        addProperty("attachCount", mail.mailSN)
        addProperty("priorityLevel", mail.folderSN)
        addProperty("folderName", box.folders[mail.folderSN]?.name)
        addProperty("subject", mail.subject)
        addProperty("preview", mail.body.take(100))
        // Status bits: 0x4 read, 0x20 flagged, 0x100 sent, 0x1000 big file, 0x200000 to me.
        val status = (if (mail.read) 0x4L else 0L) or (if (mail.marked) 0x20L else 0L) or
            (if (mail.folderSN == 1) 0x100L else 0L) or
            (if (mail.attachments.any { it.bigFileFid != null }) 0x1000L else 0L) or
            (if (toMe) 0x200000L else 0L)
        addProperty("receivedTime", status)
        addProperty("statusHex", status.toString(16))
        addProperty("createdTime", seconds(mail))
        addProperty("updatedTime", seconds(mail))
        addProperty("syncTime", seconds(mail))
        addProperty("read", toMe)
        addProperty("vip", mail.from in vips)
        addProperty("dataSize", mail.body.length + mail.attachments.sumOf { it.bytes.size })
        addProperty("threadCount", mail.attachments.size)
        if (mail.spam) addProperty("spamType", "USER_REPORT")
        add("fromAddress", JsonObject().apply { addProperty("email", mail.from); addProperty("name", mail.from.substringBefore("@")) })
        add("toList", JsonArray().apply { mail.to.forEach { to -> add(JsonObject().apply { addProperty("email", to) }) } })
        add("attachRawDataList", JsonArray().apply {
            mail.attachments.forEachIndexed { index, file ->
                add(JsonObject().apply {
                    addProperty("mailSN", mail.mailSN)
                    addProperty("contentSN", index)
                    addProperty("filename", file.fileName)
                    addProperty("contentSize", file.bytes.size)
                    addProperty("decodedContentSize", file.bytes.size)
                    file.bigFileFid?.let { addProperty("bigFileFid", it) }
                })
            }
        })
    }

    /**
     * The senders of a folder, newest first, paged by "startOffset" (one-based) and "pageSize":
     * each sender's counts under SenderListModel.Info's keys, and their mails in "mailListMap".
     */
    private fun senderList(box: Mailbox, f: Map<String, String>): JsonObject {
        val folderSN = f["folderSN"]?.toIntOrNull()
        val pageSize = f["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val offset = ((f["startOffset"]?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0)
        val vips = box.contacts.filter { it.important }.map { it.email }
        val bySender = box.mails.values
            .filter { (folderSN == null || folderSN == -1 || it.folderSN == folderSN) && it.folderSN !in excludedFolders(f) }
            .sortedWith(compareByDescending<Mail> { it.receivedTime }.thenByDescending { it.mailSN })
            .groupBy { it.from }
        val page = bySender.entries.drop(offset).take(pageSize)
        return ok().apply {
            addProperty("lastOffset", offset + page.size)
            add("senderInfoList", JsonArray().apply {
                page.forEach { (from, mails) ->
                    add(JsonObject().apply {
                        addProperty("totalCount", mails.size)
                        addProperty("unreadCount", mails.count { !it.read })
                        add("from", JsonObject().apply { addProperty("email", from); addProperty("name", from.substringBefore("@")) })
                        addProperty("lastReceivedTime", mails.first().receivedTime / 1000)
                        addProperty("importantContactYn", if (from in vips) "Y" else "N")
                    })
                }
            })
            add("mailListMap", JsonObject().apply {
                page.forEach { (from, mails) -> add(from, JsonArray().apply { mails.forEach { add(mailEntry(box, it, vips)) } }) }
            })
        }
    }
}
