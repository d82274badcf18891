/*
 * Closed set of web pages, each holding its URL string resource id; Serializable.
 */
package app.web

import java.io.Serializable

sealed class WebInfoPage(val urlResId: Int) : Serializable
