// Stand-in for Drake Net's Method (com.drake.net, not served): the HTTP method of a request.
package com.drake.net.request

enum class Method {
    POST
}
