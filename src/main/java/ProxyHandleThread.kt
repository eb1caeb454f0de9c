/*
 * Copies bytes from one stream to another on its own thread, forming one direction of a proxied
 * connection. Each pass reads into a 1 KB buffer and writes every chunk out until end of stream,
 * then flushes and sleeps briefly. Both streams are closed on exit, whether the stream ended, a
 * read timed out or another I/O error occurred.
 */
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.SocketTimeoutException

class ProxyHandleThread(private val input: InputStream, private val output: OutputStream, private val host: String) : Thread() {
    override fun run() {
        var len = 0
        try {
            // The outer loop ends once the inner loop has left len at -1, so it normally runs only
            // once.
            while (len != -1) {
                val bis = BufferedInputStream(input)
                val buffer = ByteArray(1024)
                while (bis.read(buffer).also { len = it } != -1) {
                    output.write(buffer, 0, len)
                }
                output.flush()
                try {
                    sleep(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } catch (e: SocketTimeoutException) {
            try {
                input.close()
                output.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        } catch (e: IOException) {
            println(e)
        } finally {
            try {
                input.close()
                output.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
