/*
 * Security question choices; key holds each question's text, and the constant names number them
 * one to six.
 */
package com.dalritro.pipi.wallpaper.lock.secret

enum class IssuesEnum(val key: String) {
    issues_1("What was the name of your first pet?"),
    issues_2("In which city were you born?"),
    issues_3("What was the name of your primary school?"),
    issues_4("What is your favourite film?"),
    issues_5("What was your childhood nickname?"),
    issues_6("What is your mother's first name?")
}
