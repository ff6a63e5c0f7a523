package com.dalritro.pipi.wallpaper

import java.io.Closeable
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** A local server that holds one PNG [image] back: a page asks for it under [url], and [send] lets it go and waits until it has gone. */
class HeldBackImage(private val image: ByteArray) : Closeable {
    private val server = ServerSocket(0)
    private val answer = CountDownLatch(1)
    private val answered = CountDownLatch(1)

    init {
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val request = socket.getInputStream().bufferedReader()
                while (!request.readLine().isNullOrEmpty()) {}
                answer.await()
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: ${image.size}\r\nConnection: close\r\n\r\n".toByteArray() + image)
            }
            answered.countDown()
        }
    }

    fun url(name: String) = "http://127.0.0.1:${server.localPort}/$name"

    fun send() {
        answer.countDown()
        answered.await(5, TimeUnit.SECONDS)
    }

    override fun close() = server.close()
}
