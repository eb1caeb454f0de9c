import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.Socket

fun main(args : Array<String>) {
	communicate()
}

fun communicate() {
    val socket = Socket()
    // An HTTP proxy expects the absolute URL in the request line; the empty line ends the headers.
    val sb = StringBuffer("GET http://api.bilibili.com/x/web-interface/zone HTTP/1.1\r\n")
    sb.append("Host: api.bilibili.com\r\n")
    sb.append("\r\n")
    try {
        socket.connect(InetSocketAddress("127.0.0.1", 777), 2000)
        socket.getOutputStream().write(sb.toString().toByteArray())
        val `is` = socket.getInputStream()
        var len = 0
        val bos = ByteArrayOutputStream()
        val bytes = ByteArray(1024)
        // Collects the reply until the peer closes the connection.
        while (`is`.read(bytes).also { len = it } != -1) {
            bos.write(bytes, 0, len)
        }
        val res: String = String(bos.toByteArray())
        println(res)
        socket.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
