/*
 * Runs a local HTTP proxy on port 777 and then sends one test request through it. The server
 * accepts clients forever, reads each request head, connects to the host named in the Host header,
 * and starts two ProxyHandleThread copiers, one for each direction.
 */
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

fun main(args : Array<String>) {
    ProxyServer(777).start()
	communicate()
}

/**
 * 本地 HTTP 代理: 创建时绑定端口, 每个客户端一个线程.
 */
class ProxyServer(port: Int) : Thread() {
    val serverSocket = ServerSocket(port)

    override fun run() {
        while (true) {
            val client = serverSocket.accept()
            Thread { handle(client) }.start()
        }
    }

    private fun handle(client: Socket) {
        try {
            // 空闲超时后 ProxyHandleThread 关闭连接
            client.soTimeout = 2000
            val input = client.getInputStream()
            // 读请求头直到空行
            val head = ByteArrayOutputStream()
            // The head is re-read as a string after every byte, so reading stops right after the
            // blank line that ends the headers, or at end of stream.
            while (!head.toString().endsWith("\r\n\r\n")) {
                val b = input.read()
                if (b == -1) break
                head.write(b)
            }
            // For example, "Host: example.com:8080" splits into [example.com, 8080], and without a
            // port the remote port is 80. If there is no Host line, first throws, and the catch
            // closes the client.
            val host = head.toString().lines().first { it.startsWith("Host:", true) }.substring(5).trim().split(":")
            val remote = Socket(host[0], host.getOrElse(1) { "80" }.toInt())
            // The head bytes were already consumed from input, so they must be sent before the
            // copier forwards the rest.
            remote.getOutputStream().write(head.toByteArray())
            ProxyHandleThread(input, remote.getOutputStream(), host[0]).start()
            ProxyHandleThread(remote.getInputStream(), client.getOutputStream(), host[0]).start()
        } catch (e: Exception) {
            // 出错时关闭客户端
            println(e)
            client.close()
        }
    }
}

fun communicate() {
    val socket = Socket()
    val sb = StringBuffer("GET http://api.bilibili.com/x/web-interface/zone HTTP/1.1\r\n")
    sb.append("Host: api.bilibili.com\r\n")
    sb.append("Connection: close\r\n")
    sb.append("\r\n")
    try {
        // Because of "Connection: close", the server ends the response, so the read loop below
        // reaches -1.
        socket.connect(InetSocketAddress("127.0.0.1", 777), 2000)
        socket.getOutputStream().write(sb.toString().toByteArray())
        val input = socket.getInputStream()
        var len = 0
        val bos = ByteArrayOutputStream()
        val bytes = ByteArray(1024)
        while (input.read(bytes).also { len = it } != -1) {
            bos.write(bytes, 0, len)
        }
        println(String(bos.toByteArray()))
        socket.close()
    } catch (e: Exception) {
        e.printStackTrace()
        socket.close()
    }
}
