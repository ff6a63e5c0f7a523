/*
 * Runs a test stack widget whose items come from GirdWidgetService and which shows a short toast
 * when an item is tapped. onUpdate links each widget's stack to the service and sets one broadcast
 * template for item taps. Taps come back to this provider as actionItemClick and are handled in
 * onReceive.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

class StackWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Only the tap action is handled here; every intent, this one included, then goes on to
        // the base class.
        if (intent.action == actionItemClick) {
            val widgetId =
                intent.getIntExtra(
                    StringDecoder.decode(""),
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
            // Falls back to index 0 when no item index was merged into the intent.
            val viewIndex = intent.getIntExtra(extraItemIndex, 0)
            Toast.makeText(
                context, StringDecoder.decode("") + viewIndex,
                Toast.LENGTH_SHORT
            ).show()
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (i in appWidgetIds.indices) {
            val intent = Intent(context, GirdWidgetService::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                appWidgetIds[i]
            )
            // Intent equality ignores extras, so turning the intent into its own data URI keeps
            // each widget's service intent, and so its factory, apart from the others.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val rv = RemoteViews(context.packageName, R.layout.test_widget_layout)
            rv.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, intent)
            // The empty view is shown while the adapter has no items.
            rv.setEmptyView(R.id.stack_view, R.id.empty_view)
            val clickIntent = Intent(context, StackWidgetProvider::class.java)
            clickIntent.action = actionItemClick
            clickIntent.putExtra(StringDecoder.decode(""), appWidgetIds[i])
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            // Request code 0 and the same action give every widget the same PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces its extras with those from this pass.
            val clickPI = PendingIntent.getBroadcast(
                context, 0,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Each item's fill-in intent, where one is set, is merged into this template, which is
            // how onReceive gets the item index.
            rv.setPendingIntentTemplate(R.id.stack_view, clickPI)
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        @JvmField
        val actionItemClick: String = StringDecoder.decode("")
        @JvmField
        val extraItemIndex: String = StringDecoder.decode("")
    }
}
