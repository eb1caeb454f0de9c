/*
 * Exercises the proxy and networking code against real loopback sockets. serve starts an
 * in-process HTTP server whose body is built from the request URI. viaProxy starts a proxy on a
 * free port, writes a raw request head and reads until the proxy closes the connection. The tests
 * check relaying through the Host header, a relay thread ending at end of stream, an unreachable
 * host, the request communicate sends to port 777, and the paths the Api fetches.
 */
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class NetTest {
    // 本地 HTTP 服务, 回应由路径生成
    private fun serve(reply: (String) -> String): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val body = reply(ex.requestURI.toString()).toByteArray()
            // The declared length equals the body size, so the client reads exactly this body.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        return http.address.port
    }

    private fun viaProxy(head: String): String {
        val proxy = ProxyServer(0)
        proxy.start()
        val socket = Socket("127.0.0.1", proxy.serverSocket.localPort)
        socket.soTimeout = 10000
        socket.getOutputStream().write(head.toByteArray())
        // readBytes returns only once the proxy closes the socket; the ten-second soTimeout bounds
        // that wait by raising an exception instead.
        return String(socket.getInputStream().readBytes())
    }

    @Test
    fun proxyRelaysToHostHeaderAndBack() {
        val port = serve { "zone $it" }
        val reply = viaProxy("GET http://127.0.0.1:$port/zone HTTP/1.1\r\nHost: 127.0.0.1:$port\r\n\r\n")
        assertTrue(reply.startsWith("HTTP/1.1 200") && reply.endsWith("zone http://127.0.0.1:$port/zone"), reply)
    }

    @Test
    fun relayStopsAtEndOfStream() {
        val relay = ProxyHandleThread("ab".byteInputStream(), ByteArrayOutputStream(), "")
        relay.start()
        // The input holds only two bytes, so the thread should finish by itself within the
        // two-second join.
        relay.join(2000)
        assertTrue(!relay.isAlive)
    }

    @Test
    fun proxyClosesClientWithoutReachableHost() {
        // Binding port 0 and closing the socket at once yields a port with no listener, so
        // connecting to it is refused and the proxy should send nothing.
        val refused = ServerSocket(0).use { it.localPort }
        assertEquals("", viaProxy("GET / HTTP/1.1\r\nHost: 127.0.0.1:$refused\r\n\r\n"))
    }

    @Test
    fun communicateAsksPort777AndPrintsReply() {
        val fake = ServerSocket(777)
        var head = ""
        val t = thread {
            fake.accept().use {
                val r = it.getInputStream().bufferedReader()
                // Collects header lines up to the blank line, joined with "|".
                head = generateSequence(r::readLine).takeWhile { it != "" }.joinToString("|")
                it.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\nhello".toByteArray())
            }
        }
        val out = ByteArrayOutputStream()
        val old = System.out
        // communicate prints to System.out, so it is captured here and restored afterwards.
        System.setOut(PrintStream(out))
        communicate()
        System.setOut(old)
        // Joining first makes the head written by the server thread visible before it is compared.
        t.join()
        fake.close()
        assertEquals("GET http://api.bilibili.com/x/web-interface/zone HTTP/1.1|Host: api.bilibili.com|Connection: close", head)
        assertEquals("HTTP/1.1 200 OK\r\n\r\nhello", out.toString().trim())
    }

    @Test
    fun apiGivesBothListsAsRawText() {
        // The server echoes the path, so each body starting with "/book/..." shows which path was
        // appended to the base URL.
        val api = Api.create("http://127.0.0.1:${serve { "$it\n127.0.0.1:80\n" }}/")
        assertEquals("/book/proxies.txt\n127.0.0.1:80\n", api.getProxies().execute().body())
        assertEquals("/book/bj_ip.txt\n127.0.0.1:80\n", api.getIPs().execute().body())
    }
}
