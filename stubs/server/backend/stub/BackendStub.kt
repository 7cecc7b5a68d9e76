// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's API under /charging/app/.
package backend.stub

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's backend, run in-process for tests and the start run. State lives in memory and starts
 * from the reference data in /backend-data.json; no account is seeded.
 *
 * Start with `BackendStub.start()`, point the app at [baseUrl], and call [stop] when done. The other
 * public members are the outside world a test may play: the SMS a phone receives, a payment
 * provider confirming a recharge, the passing of time, and what a person would read off an account.
 */
class BackendStub private constructor() {

    private val backend = Backend(Seed.load())
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "backend-stub").apply { isDaemon = true }
    }
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** "http://127.0.0.1:<port>/charging/app/" */
    val baseUrl: String

    init {
        server.createContext(PREFIX) { exchange -> serve(exchange) }
        server.executor = executor
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}$PREFIX"
        backend.baseUrl = baseUrl
    }

    companion object {
        private const val PREFIX = "/charging/app/"

        /** Starts a server with fresh state on a free port. */
        @JvmStatic
        fun start(): BackendStub = BackendStub()
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** The last verification code "sent" by SMS to [phone] by basic/getVerify, or null if none. */
    fun smsCode(phone: String): String? = backend.smsCode(phone)

    /** Confirms payment of a recharge order made by home/addMoney: credits the wallet once and records it. */
    fun markPaid(orderNo: String) = backend.markPaid(orderNo)

    /** Order numbers of the recharge orders of the user with [phone] that are still unpaid, oldest first. */
    fun unpaidOrders(phone: String): List<String> = backend.unpaidOrders(phone)

    /** Registers a user as basic/regist would (welcome coupon and message included) and returns a login token. */
    fun createUser(phone: String, password: String): String = backend.createUser(phone, password)

    /** Wallet balance in yuan of the user with [phone], or null if there is no such user. */
    fun balance(phone: String): Double? = backend.balance(phone)

    /** Moves the server's clock forward; running charges, SMS codes and tokens age accordingly. */
    fun advanceTime(minutes: Long) = backend.advanceTime(minutes)

    private fun serve(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.rawPath.removePrefix(PREFIX)
            val method = exchange.requestMethod.uppercase()
            if (method == "GET" && path.startsWith(Backend.UPLOAD_PATH)) {
                val upload = backend.upload(path.removePrefix(Backend.UPLOAD_PATH))
                if (upload == null) send(exchange, 404, "text/plain", "not found".toByteArray()) else send(exchange, 200, upload.contentType, upload.bytes)
                return
            }
            val route = backend.route(path)
            if (route == null) {
                send(exchange, 404, "text/plain", "no such endpoint: $path".toByteArray())
                return
            }
            if (route.method != method) {
                send(exchange, 405, "text/plain", "use ${route.method} for $path".toByteArray())
                return
            }
            val body = exchange.requestBody.readBytes()
            val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val fields = LinkedHashMap<String, String>()
            val files = ArrayList<Upload>()
            parseForm(exchange.requestURI.rawQuery, fields)
            if (contentType.startsWith("multipart/form-data", ignoreCase = true)) {
                parseMultipart(body, contentType, fields, files)
            } else if (body.isNotEmpty()) {
                parseForm(String(body, Charsets.UTF_8), fields)
            }
            val reply = backend.call(route, Request(path, fields, files))
            val envelope = LinkedHashMap<String, Any?>()
            envelope["status"] = reply.status
            envelope["msg"] = reply.msg
            envelope["data"] = reply.data
            send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(envelope).toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, "text/plain", (e.toString()).toByteArray())
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.responseHeaders.set("Cache-Control", "no-store")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val key = if (eq < 0) pair else pair.substring(0, eq)
            val value = if (eq < 0) "" else pair.substring(eq + 1)
            into[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
    }

    private fun parseMultipart(body: ByteArray, contentType: String, fields: MutableMap<String, String>, files: MutableList<Upload>) {
        val boundary = headerParam(contentType, "boundary") ?: return
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
        val text = String(body, Charsets.ISO_8859_1)
        val delimiter = "--$boundary"
        var pos = text.indexOf(delimiter)
        while (pos >= 0) {
            val afterDelimiter = pos + delimiter.length
            if (text.startsWith("--", afterDelimiter)) break
            val lineEnd = text.indexOf("\r\n", afterDelimiter)
            if (lineEnd < 0) break
            val start = lineEnd + 2
            val next = text.indexOf("\r\n$delimiter", start)
            if (next < 0) break
            val part = text.substring(start, next)
            val split = part.indexOf("\r\n\r\n")
            if (split >= 0) {
                val headers = String(part.substring(0, split).toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
                val content = part.substring(split + 4).toByteArray(Charsets.ISO_8859_1)
                var name: String? = null
                var fileName: String? = null
                var type = "application/octet-stream"
                for (line in headers.split("\r\n")) {
                    val colon = line.indexOf(':')
                    if (colon < 0) continue
                    val key = line.substring(0, colon).trim().lowercase()
                    val value = line.substring(colon + 1).trim()
                    if (key == "content-disposition") {
                        name = headerParam(value, "name")
                        fileName = headerParam(value, "filename")
                    } else if (key == "content-type") {
                        type = value
                    }
                }
                if (name != null) {
                    if (fileName != null) files += Upload(name, fileName, type, content)
                    else fields[name] = String(content, Charsets.UTF_8)
                }
            }
            pos = next + 2
        }
    }

    private fun headerParam(header: String, key: String): String? =
        header.split(';').map { it.trim() }.firstOrNull { it.startsWith("$key=", ignoreCase = true) }
            ?.substring(key.length + 1)?.trim()?.trim('"')
}
